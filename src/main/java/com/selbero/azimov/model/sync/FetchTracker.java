/*
 * Records in private preferences when data under a key was last fetched and when it expires. Each
 * key uses two entries: the key itself for the fetch time, and key + ".expires" for the expiry
 * time.
 */
package com.selbero.azimov.model.sync;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * When data was last fetched under a key, and until when it stays fresh.
 */
public class FetchTracker {

  private final SharedPreferences prefs;

  private FetchTracker(Context context) {
    prefs = context.getSharedPreferences("fetch_tracker", Context.MODE_PRIVATE);
  }

  public static FetchTracker getInstance(Context context) {
    return new FetchTracker(context);
  }

  public boolean hasFetched(String key) {
    // Looks only at the fetch-time entry, so it stays true after the data expires.
    return prefs.contains(key);
  }

  /** True when never fetched or the fetch is older than its lifetime. */
  public boolean isExpired(String key) {
    // A key that was never marked reads as expiring at 0, so it is always expired.
    return System.currentTimeMillis() >= prefs.getLong(key + ".expires", 0);
  }

  public void markFetched(String key, int seconds) {
    long now = System.currentTimeMillis();
    // Example: markFetched("events", 3600) at time t stores t and t + 3,600,000. The 1000L makes
    // the product long, so a large lifetime in seconds does not overflow int.
    prefs.edit().putLong(key, now).putLong(key + ".expires", now + seconds * 1000L).apply();
  }
}
