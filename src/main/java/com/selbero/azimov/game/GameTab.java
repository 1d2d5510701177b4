/*
 * Holds a tab's key and title, both fixed at creation; GameActionsTab adds the actions and parcels
 * both fields.
 */
package com.selbero.azimov.game;

/**
 * A tab of the game screen.
 */
public class GameTab {

    private final String key;
    private final String title;

    GameTab(String key, String title) {
        this.key = key;
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }
}
