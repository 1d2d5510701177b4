/*
 * Exposes the share menu resource id from R.menu.
 */
package com.selbero.azimov;

/** The game's menus. */
public final class Menus {

    public static final int share_menu = R.menu.share_menu;
}
