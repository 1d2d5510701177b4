/*
 * Supplies the icon resource for an object's favourite button in a given state.
 */
package com.selbero.azimov.custom;

import com.selbero.azimov.favorites.FavoriteState;
import com.selbero.azimov.model.DataObject;

/**
 * The icon of an object's favourite button in each state.
 */
public interface FavoriteIconProvider {
    int getIconRes(FavoriteState state, DataObject displayObject);
}
