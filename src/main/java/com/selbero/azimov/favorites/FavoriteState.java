/*
 * Lists the three states an object's favourite button can take.
 */
package com.selbero.azimov.favorites;

/**
 * The state of an object's favourite button.
 */
public enum FavoriteState {
    UNFAVORITED,
    FAVORITED,
    UNFAVORITABLE
}
