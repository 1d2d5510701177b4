/*
 * Keeps each ETag as a preference key whose value is its expiry in epoch milliseconds; every
 * getInstance call wraps the same private preferences file anew.
 */
package com.selbero.azimov.data.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ETags of downloaded content, each with the time until which that content stays fresh.
 */
public class CacheManager {

  private final SharedPreferences prefs;

  private CacheManager(Context context) {
    prefs = context.getSharedPreferences("cache_manager", Context.MODE_PRIVATE);
  }

  public static CacheManager getInstance(Context context) {
    return new CacheManager(context);
  }

  /** Keeps the ETag (none is kept when null) as fresh for the seconds given. */
  public void saveETag(String eTag, int seconds) {
    if (eTag != null) {
      // Multiplying by 1000L keeps the product a long, and saving an ETag again overwrites its
      // expiry.
      prefs.edit().putLong(eTag, System.currentTimeMillis() + seconds * 1000L).apply();
    }
  }
}
