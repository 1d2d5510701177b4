/*
 * Exposes the game's screen and row layout ids from R.layout under the same names.
 */
package com.selbero.azimov;

/** The game's layouts. */
public final class Layouts {

    public static final int fragment_game = R.layout.fragment_game;
    public static final int fragment_game_actions = R.layout.fragment_game_actions;
    public static final int game_action = R.layout.game_action;
    public static final int fragment_game_action_details = R.layout.fragment_game_action_details;
}
