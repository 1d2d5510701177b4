package com.selbero.azimov.fragments;

/**
 * The end of a leaderboard access request: the leaderboard step runs only once access is granted.
 */
public class LeaderboardAccessFragment {

    public static void handleResult(boolean success, Runnable onDone) {
        if (success) {
            onDone.run();
        }
    }
}
