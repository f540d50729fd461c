package com.gallevo.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The Gallevo receivers' base: each broadcast goes to onIntent with whether the SDK is initialized.
 * Nothing in this tree sets the SDK up, so it never is, and subclasses take their fallback path.
 */
public abstract class BaseReceiver extends BroadcastReceiver {

  @Override
  public final void onReceive(Context context, Intent intent) {
    onIntent(context, intent, false);
  }

  protected abstract void onIntent(Context context, Intent intent, boolean initialized);

  /** The work done when the SDK is not initialized. */
  protected abstract void onFallbackIntent(Context context, Intent intent);
}
