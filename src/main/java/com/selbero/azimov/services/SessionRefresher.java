/*
 * Moves the stored session expiry to one hour from now, or reports 401 through the callback when
 * no account is signed in.
 */
package com.selbero.azimov.services;

import android.app.Activity;

import com.selbero.azimov.data.Preferences;

import java.net.HttpURLConnection;

/**
 * Renews the session of the signed-in account for another hour; a signed-out user gets 401.
 */
public class SessionRefresher {

  /**
   * One hour: 60 × 60 × 1000 = 3,600,000 ms.
   */
  private static final long LIFETIME_MS = 60 * 60 * 1000L;

  public interface Callback {
    void onComplete(boolean success, int errorCode);
  }

  public static void refresh(Activity activity, Callback callback) {
    if (!SessionStore.hasToken()) {
      callback.onComplete(false, HttpURLConnection.HTTP_UNAUTHORIZED);
      return;
    }
    Preferences.getInstance().putString(SessionStore.KEY_EXPIRY,
        String.valueOf(System.currentTimeMillis() + LIFETIME_MS));
    // The callback runs synchronously on the calling thread, with 0 as the error code on success.
    callback.onComplete(true, 0);
  }
}
