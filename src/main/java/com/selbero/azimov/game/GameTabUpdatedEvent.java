/*
 * Carries the one tab whose actions GameManager has just recounted.
 */
package com.selbero.azimov.game;

/**
 * Posted when the actions of a tab change.
 */
public class GameTabUpdatedEvent {

    private final GameTab tab;

    GameTabUpdatedEvent(GameTab tab) {
        this.tab = tab;
    }

    public GameTab getTab() {
        return tab;
    }
}
