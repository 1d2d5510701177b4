/*
 * Says whether an optional feature is on by reading a boolean setting named after the enum
 * constant. One shared instance serves all callers.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.Settings;

/**
 * The optional features of the event; the settings turn each on.
 */
public class FeatureService {

    private static final FeatureService INSTANCE = new FeatureService();

    public enum Feature {
        attendee_list
    }

    public static FeatureService getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled(Feature feature) {
        // attendee_list reads CONFIG_feature_attendee_list; an absent setting means off.
        return Settings.getBoolean("CONFIG_feature_" + feature.name(), false);
    }
}
