/*
 * Stores the user's leaderboard opt-out as a boolean under one preferences key.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.data.Preferences;

/**
 * The user's leaderboard choice, kept in the preferences.
 */
public class LeaderboardService {

    static final String PREF_OPTED_OUT = "pref_leaderboard_opted_out";

    /** Whether the user keeps out of the leaderboard. */
    public static void setOptedOut(boolean optedOut) {
        // Overwrites any earlier choice; nothing is sent anywhere here.
        Preferences.getInstance().putBoolean(PREF_OPTED_OUT, optedOut);
    }
}
