/*
 * Turns a configuration into the event list service, or null when the configuration has no events
 * URL.
 */
package com.selbero.azimov.model;

import android.text.TextUtils;

import com.selbero.azimov.services.ApiService;

/**
 * Builds the event list service of a configuration; null when it names no service.
 */
public class ServiceFactory {

  public static ApiService create(MultiEventConfig config) {
    // TextUtils.isEmpty treats null and "" alike, so both give no service.
    return TextUtils.isEmpty(config.eventsUrl) ? null : ApiService.create(config.context, config.eventsUrl);
  }
}
