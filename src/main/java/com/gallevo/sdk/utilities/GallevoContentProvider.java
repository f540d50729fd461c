package com.gallevo.sdk.utilities;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/*
 * A content provider that serves no data. It only exists to capture the
 * android.content.Context when the provider is created, so the SDK can reach
 * it without any initialization in the host application.
 */
public class GallevoContentProvider extends ContentProvider {

  // Note: Android guarantees that this will run on main thread.
  private static Context mContext;
  /**
   * Returns null until onCreate has run.
   */
  public static Context getAppContext() { return mContext; }

  /**
   * The system creates content providers during application startup. Returning true marks the
   * provider as successfully loaded.
   */
  @Override
  public boolean onCreate() {
    mContext = getContext();
    return true;
  }

  /**
   * Every data operation is a no-op: query, getType and insert return null, and delete and update
   * report zero rows.
   */
  @Override
  public Cursor query(Uri url, String[] projection, String selection,
                      String[] selectionArgs, String sortOrder) {
    return null;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection,
                    String[] selectionArgs) {

    return 0;
  }
}
