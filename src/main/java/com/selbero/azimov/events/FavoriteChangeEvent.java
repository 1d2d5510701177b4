package com.selbero.azimov.events;

/**
 * Posted on the bus when the user adds or removes a favourite.
 */
public class FavoriteChangeEvent {
}
