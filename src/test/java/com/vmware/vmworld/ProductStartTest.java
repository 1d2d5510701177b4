/*
 * Checks, under Robolectric, the product that ProductRegistry.getInstance() returns. It must be a
 * ProductCustom whose component lookups give the expected implementation for each service key, and
 * its action list must be exactly three names. Every path in ROUTES must resolve through Router to
 * a class that extends Fragment. A second test launches NavActivity with no navigation extra and
 * expects a MyEventsPicker in nav_container.
 */
package com.vmware.vmworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.pritelor.core.activity.NavActivity;
import com.pritelor.gimbal.GimbalBeaconDelegate;
import com.pritelor.integration.linkedin.LinkedInService;
import com.pritelor.integration.linkedin.auth.LinkedInAccountService;
import com.selbero.azimov.R;
import com.selbero.azimov.fragments.MyEventsPicker;
import com.selbero.azimov.routing.Router;
import com.selbero.azimov.services.AccountService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import belbelor.ui.BelbeLorFeature;
import belbelor.ui.BelbeLorFeatureApi;
import lib.platform.products.registry.ProductRegistry;
import platform.core.assistant.chat.actions.handlers.DefaultHandlerRegistry;
import platform.core.assistant.chat.actions.handlers.HandlerRegistry;
import platform.core.assistant.chat.actions.intents.DefaultIntentResolver;
import platform.core.assistant.chat.actions.intents.IntentResolver;
import platform.core.beacons.BeaconModule;
import platform.core.beacons.BeaconService;
import platform.core.content.ContentSource;
import platform.core.product.content.ProductContentSource;

@RunWith(RobolectricTestRunner.class)
public class ProductStartTest {

    /**
     * Each path must resolve to the name of a class that loads and extends androidx Fragment. The
     * failure message names the path, so a route with no Router entry is reported by name.
     */
    private static final String[] ROUTES = {"/bot", "/telrolin", "/lanbemex_venue_picker", "/lanbemex_full",
            "/index_list", "/event_list", "/my_events", "/recent_events", "/event_detail", "/venue_filter",
            "/code_scanner", "/badge_scanner", "/nearby_events", "/feedback", "/video", "/game", "/game_action",
            "/game_rules", "/leaderboard", "/personal_time"};

    @Test
    public void controllerCreatesTheProductWithItsServicesAndEveryRoute() throws Exception {
        ProductRegistry product = ProductRegistry.getInstance();
        assertTrue(product instanceof ProductCustom);
        // If the BeaconService lookup gives another type, this cast throws ClassCastException
        // rather than failing an assertion.
        BeaconModule beacons = (BeaconModule) product.getComponent(BeaconService.class);
        // Only the first delegate is checked, and get(0) throws on an empty delegate list.
        assertTrue(beacons.getConfig().getDelegates().get(0) instanceof GimbalBeaconDelegate);
        assertTrue(product.getComponent(HandlerRegistry.class) instanceof DefaultHandlerRegistry);
        assertNotNull(product.getComponent(LinkedInService.class));
        assertTrue(product.getComponent(AccountService.class) instanceof LinkedInAccountService);
        assertTrue(product.getComponent(ContentSource.class) instanceof ProductContentSource);
        assertTrue(product.getComponent(IntentResolver.class) instanceof DefaultIntentResolver);
        assertTrue(product.getComponent(BelbeLorFeatureApi.class) instanceof BelbeLorFeature);
        // List equality compares element by element in order, so reordering, adding or dropping an
        // action fails this check.
        assertEquals(Arrays.asList("add_interest", "add_personal_meeting", "remove_personal_meeting"),
                ((ProductCustom) product).getActions());
        for (String route : ROUTES) {
            assertNotNull(route, Router.resolve(route));
            // Class.forName loads the resolved name, so a route naming a class that does not exist
            // throws ClassNotFoundException instead of failing the assertion.
            assertTrue(route, Fragment.class.isAssignableFrom(Class.forName(Router.resolve(route))));
        }
    }

    @Test
    public void launcherShowsTheHomeRoute() {
        // setup() drives create, start, postCreate, resume and visible, so the launch fragment is
        // attached before the lookup below.
        NavActivity activity = Robolectric.buildActivity(NavActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.nav_container) instanceof MyEventsPicker);
    }
}
