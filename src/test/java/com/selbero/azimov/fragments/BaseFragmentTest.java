/*
 * Verifies that a BaseFragment subclass whose usesBus returns true receives bus events only while
 * its view exists. The test routes a path to a counting page and starts NavActivity on that path.
 * It posts one event while the page is shown and a second after the activity is destroyed, then
 * expects a count of exactly one.
 */
package com.selbero.azimov.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritelor.core.activity.NavActivity;
import com.selbero.azimov.R;
import com.selbero.azimov.core.bus.BusProvider;
import com.selbero.azimov.routing.Router;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

  public static class BusPage extends BaseFragment {
    /**
     * Counts the Integer events delivered to onEvent; the test reads it directly because both
     * share the package.
     */
    int events;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
      // A bare View is enough, because the test needs a view lifecycle, not a layout.
      return new View(getContext());
    }

    @Override
    public boolean usesBus() {
      return true;
    }

    /**
     * Otto dispatches by parameter type, so posting any Integer reaches this method.
     */
    @Subscribe
    public void onEvent(Integer event) {
      events++;
    }
  }

  @Test
  public void pageUsingTheBusHearsItOnlyWhileItsViewLives() {
    // Maps the path to the class name, so the navigation extra below can build this page.
    Router.register("/bus_page", BusPage.class.getName());
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavActivity.class)
        .putExtra("navigation", Uri.parse("/bus_page"));
    ActivityController<NavActivity> controller = Robolectric.buildActivity(NavActivity.class, intent).setup();
    // The page is fetched from nav_container after setup, so its view has already been created.
    BusPage page = (BusPage) controller.get().getSupportFragmentManager().findFragmentById(R.id.nav_container);
    BusProvider.post(1);
    // Destroying the activity tears down the page's view, so the second post must not be counted.
    controller.destroy();
    BusProvider.post(2);
    assertEquals(1, page.events);
  }
}
