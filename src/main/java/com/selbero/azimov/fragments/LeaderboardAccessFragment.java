/*
 * On success, signs in by email and runs onDone once sign-in calls back, whatever the signedIn
 * value; on failure neither happens.
 */
package com.selbero.azimov.fragments;

import android.app.Activity;

import com.selbero.azimov.services.AccountService;
import com.selbero.azimov.services.LoginSource;

/**
 * The end of a leaderboard access request: once access is granted, the user signs in and the
 * leaderboard step runs when the sign-in closes.
 */
public class LeaderboardAccessFragment {

    public static void handleResult(Activity activity, boolean success, Runnable onDone) {
        if (success) {
            AccountService.getInstance().signIn(activity, LoginSource.EMAIL, signedIn -> onDone.run());
        }
    }
}
