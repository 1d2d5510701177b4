/*
 * Maps the game's four route paths to the fragment classes the router opens. The rules and
 * leaderboard routes share GameInfoFragment, which tells them apart by path.
 */
package com.selbero.azimov.game;

import com.selbero.azimov.routing.Router;

/**
 * The routes of the game's screens, registered once by the product.
 */
public final class GameScreens {

    private GameScreens() {
    }

    public static void register() {
        Router.register("/game", GameFragment.class.getName());
        Router.register("/game_action", GameActionDetailsFragment.class.getName());
        Router.register("/game_rules", GameInfoFragment.class.getName());
        Router.register(GameInfoFragment.LEADERBOARD_PATH, GameInfoFragment.class.getName());
    }
}
