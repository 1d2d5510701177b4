/*
 * Exposes view and menu item ids from R.id under their own names, so code outside this package can
 * use them through one class. Each value is a copy of the same-named R.id field, so it points at
 * the view or menu item the layouts and menus declare with that id.
 */
package com.selbero.azimov;

/** The ids of the game's views and menu items. */
public final class Ids {

    public static final int game_add_menu_btn = R.id.game_add_menu_btn;
    public static final int fab_expand_menu_button = R.id.fab_expand_menu_button;
    public static final int game_add_scan_btn = R.id.game_add_scan_btn;
    public static final int game_add_manual_btn = R.id.game_add_manual_btn;
    public static final int bbv_bottom_bar = R.id.bbv_bottom_bar;
    public static final int game_header = R.id.game_header;
    public static final int rv_game_actions_grid = R.id.rv_game_actions_grid;
    public static final int game_action_count_badge = R.id.game_action_count_badge;
    public static final int game_action_label = R.id.game_action_label;
    public static final int game_action_picture = R.id.game_action_picture;
    public static final int game_action_details_picture = R.id.game_action_details_picture;
    public static final int game_action_details_value_points = R.id.game_action_details_value_points;
    public static final int game_action_details_label = R.id.game_action_details_label;
    public static final int game_action_details_description = R.id.game_action_details_description;
    public static final int rv_game_action_details_children = R.id.rv_game_action_details_children;
    public static final int game_action_details_count_badge = R.id.game_action_details_count_badge;
    public static final int menu_item_share = R.id.menu_item_share;
}
