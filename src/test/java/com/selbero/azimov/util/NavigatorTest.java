/*
 * Checks a MapScreen's round trip through Navigator. Navigating starts NavActivity with the
 * screen's route plus the venue serial as a query parameter. When that intent is launched, the
 * routed fragment reads back both the venue id and the flags Bundle set on the screen. VenuePage
 * is a minimal BaseFragment whose venue() exposes getScreenArguments so the test can see what the
 * fragment received.
 */
package com.selbero.azimov.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pritelor.core.activity.NavActivity;
import com.selbero.azimov.R;
import com.selbero.azimov.args.VenueArguments;
import com.selbero.azimov.fragments.BaseFragment;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.routing.Router;
import com.selbero.azimov.screens.MapScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class NavigatorTest {

  public static class VenuePage extends BaseFragment {
    VenueArguments venue() {
      return getScreenArguments();
    }
  }

  @Test
  public void mapScreenReachesItsPageWithSerialAndFlags() {
    MapScreen screen = new MapScreen("/venue_map", new Venue(42));
    Bundle flags = new Bundle();
    flags.putBoolean("navigate", true);
    screen.setArguments(flags);
    Navigator.navigate(screen, true);

    Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(NavActivity.class.getName(), started.getComponent().getClassName());
    // Venue 42 gives /venue_map?serial=42. The navigate flag is not in the URI, yet it reaches the
    // fragment, so the intent must carry it separately.
    assertEquals(Uri.parse("/venue_map?serial=42"), started.getParcelableExtra("navigation"));

    // The route is registered after navigating and before building the activity, because the route
    // is resolved to a fragment only when NavActivity sets up.
    Router.register("/venue_map", VenuePage.class.getName());
    NavActivity activity = Robolectric.buildActivity(NavActivity.class, started).setup().get();
    VenueArguments arguments = ((VenuePage) activity.getSupportFragmentManager()
        .findFragmentById(R.id.nav_container)).venue();
    assertEquals(42, arguments.getVenueId());
    assertTrue(arguments.getFlag("navigate", false));
  }
}
