/*
 * Exposes the points quantity-string id from R.plurals.
 */
package com.selbero.azimov;

/** The game's quantity texts. */
public final class Plurals {

    public static final int game_action_details_value_points = R.plurals.game_action_details_value_points;
}
