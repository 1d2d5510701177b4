/*
 * Exposes the game's add-button drawable id from R.drawable.
 */
package com.selbero.azimov;

/** The game's drawable resources. */
public final class Drawables {

    public static final int game_add_button = R.drawable.game_add_button;
}
