/*
 * Downloader that executes each load request through a client, passing the call through the
 * Firebase Performance OkHttp wrapper, and on shutdown closes the cache only when this object
 * built its own client.
 */
package com.pelsarix.sdk;

import Lb.B_2;
import Lb.D_2;
import Lb.c_2;
import Lb.e_2;
import Lb.z_2;

import android.content.Context;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.File;
import java.io.IOException;

final class OkHttp3Downloader implements Downloader {
  final e_2.a_2 client;
  private final c_2 cache;
  /**
   * Stays true for clients passed in; the cacheDir and maxSize constructor sets it false because
   * it creates the client and cache itself.
   */
  private boolean sharedClient = true;

  public OkHttp3Downloader(final Context context) {
    this(Utils.createDefaultCacheDir(context));
  }

  public OkHttp3Downloader(final Context context, final long maxSize) {
    this(Utils.createDefaultCacheDir(context), maxSize);
  }

  public OkHttp3Downloader(final File cacheDir) {
    this(cacheDir, Utils.calculateDiskCacheSize(cacheDir));
  }

  public OkHttp3Downloader(final File cacheDir, final long maxSize) {
    this(new z_2.a_2().c(new c_2(cacheDir, maxSize)).b());
    sharedClient = false;
  }

  public OkHttp3Downloader(final e_2.a_2 client) {
    this.client = client;
    // With this client type no cache is tracked, so shutdown has nothing to close.
    this.cache = null;
  }

  public OkHttp3Downloader(final z_2 client) {
    this.client = client;
    this.cache = client.g();
  }

  @Override
  public D_2 load(B_2 request) throws IOException {
    return FirebasePerfOkHttpClient.execute(client.a(request));
  }

  @Override
  public void shutdown() {
    if (!sharedClient && cache != null) {
      try {
        cache.close();
      } catch (IOException ignored) {
      }
    }
  }
}
