/*
 * Reads the events URL setting together with the app context that ServiceFactory needs to build
 * the list service.
 */
package com.selbero.azimov.model;

import android.content.Context;

import com.selbero.azimov.R;
import com.selbero.azimov.Settings;

/**
 * Where the multi-event app gets its list of events: the setting API_events_url.
 */
public class MultiEventConfig {

  /**
   * Package-visible so that ServiceFactory can read them; the only way to create a config is
   * load().
   */
  final Context context;
  final String eventsUrl;

  private MultiEventConfig(Context context, String eventsUrl) {
    this.context = context;
    this.eventsUrl = eventsUrl;
  }

  public static MultiEventConfig load(Context context) {
    return new MultiEventConfig(context, Settings.getString("API_events_url", R.string.API_events_url));
  }
}
