/*
 * Registers the multi-event and game screens, then ties each of seven paths to the fragment class
 * that shows it.
 */
package com.vmware.vmworld;

import com.selbero.azimov.custom.DetailsFragment;
import com.selbero.azimov.fragments.BadgeScannerFragment;
import com.selbero.azimov.fragments.BarcodeScannerFragment;
import com.selbero.azimov.fragments.FeedbackViewPagerFragment;
import com.selbero.azimov.fragments.LocationFragment;
import com.selbero.azimov.fragments.VenueFilterFragment;
import com.selbero.azimov.fragments.VideoPlayerFragment;
import com.selbero.azimov.game.GameScreens;
import com.selbero.azimov.multievent.MultiEventScreens;
import com.selbero.azimov.routing.Router;

/**
 * The routes of the product's screens that no feature of the product registers.
 */
final class ProductScreens {

    private ProductScreens() {
    }

    static void register() {
        // The two feature groups register their own routes before these.
        MultiEventScreens.register();
        GameScreens.register();
        // Fragments are named through getName rather than as text, so a renamed or moved class
        // keeps its route.
        Router.register("/venue_filter", VenueFilterFragment.class.getName());
        Router.register("/code_scanner", BarcodeScannerFragment.class.getName());
        Router.register("/badge_scanner", BadgeScannerFragment.class.getName());
        Router.register("/nearby_events", LocationFragment.class.getName());
        Router.register("/details", DetailsFragment.class.getName());
        Router.register("/feedback", FeedbackViewPagerFragment.class.getName());
        Router.register("/video", VideoPlayerFragment.class.getName());
    }
}
