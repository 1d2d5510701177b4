/*
 * Exposes the game's colour resource ids under the same names as their R.color fields, so other
 * code can refer to them through this one class.
 */
package com.selbero.azimov;

/** The game's colour resources. */
public final class Colors {

    public static final int game_add_menu_bgColor = R.color.game_add_menu_bgColor;
    public static final int game_add_menu_bgColor_pressed = R.color.game_add_menu_bgColor_pressed;
    public static final int game_action_label_textColor = R.color.game_action_label_textColor;
    public static final int game_action_count_badge_bgColor = R.color.game_action_count_badge_bgColor;
    public static final int game_action_count_badge_textColor = R.color.game_action_count_badge_textColor;
    public static final int game_action_details_value_points = R.color.game_action_details_value_points;
}
