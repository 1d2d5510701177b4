/*
 * Reports the session state from the account's sign-in status and from the expiry time that
 * SessionRefresher writes as text in preferences. Single sign-on uses the same token and the same
 * expiry.
 */
package com.selbero.azimov.services;

import android.content.Context;

import com.selbero.azimov.data.Preferences;

/**
 * The user's session with the events API: there while the account is signed in, and due for a
 * refresh at the time SessionRefresher last set (0 before the first refresh).
 */
public class SessionStore {

  /**
   * SessionRefresher writes this as milliseconds since the epoch in decimal text.
   */
  static final String KEY_EXPIRY = "session_expiry";

  public static boolean hasToken() {
    return AccountService.getInstance().isLoggedIn();
  }

  /** Single sign-on shares the account's session. */
  public static boolean hasSsoToken() {
    return hasToken();
  }

  /** The time in milliseconds at which the session must be refreshed. */
  public static long getTokenExpiry(Context context) {
    // Parses the stored text. Before any refresh the default "0" gives 0, an expiry already past.
    return Long.parseLong(Preferences.getInstance().getString(KEY_EXPIRY, "0"));
  }

  public static long getSsoExpiry() {
    return Long.parseLong(Preferences.getInstance().getString(KEY_EXPIRY, "0"));
  }
}
