/*
 * Carries GameManager's own tab list rather than a copy, so a reader sees that list as it stands
 * at the time it is read.
 */
package com.selbero.azimov.game;

import java.util.ArrayList;

/**
 * Posted when the game's tabs are loaded or their actions change.
 */
public class GameTabsUpdatedEvent {

    private final ArrayList<GameTab> tabs;

    GameTabsUpdatedEvent(ArrayList<GameTab> tabs) {
        this.tabs = tabs;
    }

    public ArrayList<GameTab> getTabs() {
        return tabs;
    }
}
