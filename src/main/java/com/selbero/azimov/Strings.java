/*
 * Integer constants that repeat the resource ids of the game's texts under the same names, so code
 * can read them from here.
 */
package com.selbero.azimov;

/** The game's texts. */
public final class Strings {

    public static final int game_no_input_methods = R.string.game_no_input_methods;
    public static final int game_rules = R.string.game_rules;
    public static final int game_enter_button_title = R.string.game_enter_button_title;
    public static final int game_leaderboard = R.string.game_leaderboard;
}
