/*
 * Stores which event the user chose, and its pid, in the app preferences under fixed keys, so the
 * choice outlasts a restart.
 */
package com.selbero.azimov.model;

import com.selbero.azimov.data.Preferences;

/**
 * The event the user has chosen to open, kept across starts.
 */
public class EventSelection {

  private static final String KEY_EVENT_ID = "selected_event_id";
  private static final String KEY_PID = "selected_event_pid";

  public static void setEventId(String id) {
    Preferences.getInstance().putString(KEY_EVENT_ID, id);
  }

  public static void setPid(String pid) {
    Preferences.getInstance().putString(KEY_PID, pid);
  }

  /**
   * Null when no event was ever chosen.
   */
  public static String getEventId() {
    return Preferences.getInstance().getString(KEY_EVENT_ID, null);
  }
}
