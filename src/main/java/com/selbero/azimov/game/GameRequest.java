package com.selbero.azimov.game;

/**
 * What the game screen can ask of the game.
 */
public enum GameRequest {
    /** Asks the user to turn Bluetooth on. */
    ENABLE_BLUETOOTH
}
