package com.vmware.vmworld;

import com.selbero.azimov.multievent.MultiEventScreens;
import com.selbero.azimov.routing.Router;

/**
 * The routes of the product's screens that no feature of the product registers: the event
 * screens, and the screens of the other parts by class name.
 */
final class ProductScreens {

    private ProductScreens() {
    }

    static void register() {
        MultiEventScreens.register();
        Router.register("/venue_filter", "com.selbero.azimov.fragments.VenueFilterFragment");
        Router.register("/code_scanner", "com.selbero.azimov.fragments.BarcodeScannerFragment");
        Router.register("/badge_scanner", "com.selbero.azimov.fragments.BadgeScannerFragment");
        Router.register("/nearby_events", "com.selbero.azimov.fragments.LocationFragment");
        Router.register("/feedback", "com.selbero.azimov.fragments.FeedbackViewPagerFragment");
        Router.register("/video", "com.selbero.azimov.fragments.VideoPlayerFragment");
        Router.register("/game", "com.selbero.azimov.game.GameFragment");
        Router.register("/game_action", "com.selbero.azimov.game.GameActionDetailsFragment");
    }
}
