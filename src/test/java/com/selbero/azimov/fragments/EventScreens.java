/*
 * Shared helpers for the fragment tests. start builds a NavActivity from a route and optional
 * arguments, and shown fetches the fragment it hosts. waitUntil polls a condition while draining
 * the main looper, titles flattens a list's rows into one string, and nextStarted reads the next
 * activity the application started. Tests that fetch data call useBackend first, then start, then
 * waitUntil on the list contents.
 */
package com.selbero.azimov.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pritelor.core.activity.NavActivity;
import com.selbero.azimov.Controller;
import com.selbero.azimov.R;
import com.selbero.azimov.Settings;
import com.selbero.azimov.multievent.MultiEventScreens;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import server.Backend;

/** Starts the event screens in their host and waits for their background work. */
final class EventScreens {

  private EventScreens() {
  }

  /**
   * Registers the multi-event routes first, so the route resolves when NavActivity is set up. The
   * route goes in the navigation extra, and the arguments go in the arguments extra only when they
   * are non-null.
   */
  static NavActivity start(String route, Bundle arguments) {
    MultiEventScreens.register();
    Intent intent = new Intent(Controller.getAppContext(), NavActivity.class)
        .putExtra("navigation", Uri.parse(route));
    if (arguments != null) {
      intent.putExtra("arguments", arguments);
    }
    NavActivity activity = Robolectric.buildActivity(NavActivity.class, intent).setup().get();
    // Runs any main-thread work posted during setup before the activity is returned.
    ShadowLooper.idleMainLooper();
    return activity;
  }

  @SuppressWarnings("unchecked")
  static <T extends Fragment> T shown(NavActivity activity) {
    return (T) activity.getSupportFragmentManager().findFragmentById(R.id.nav_container);
  }

  /**
   * Polls at most 300 times, draining the main looper and sleeping 10 ms each round, which is
   * about 3 seconds of waiting. The final assert fails the test if the condition never held.
   */
  static void waitUntil(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(10);
    }
    assertTrue(condition.getAsBoolean());
  }

  /** Points the API at the stand-in server, before the start's data refresh runs. */
  static void useBackend() throws Exception {
    Settings.put("API_base_url", Backend.start());
  }

  /** The title of each row of the list. */
  static String titles(ListView list) {
    StringBuilder titles = new StringBuilder();
    ListAdapter adapter = list.getAdapter();
    // A null adapter yields an empty string. Each row's title is followed by '|', so rows "A" and
    // "B" give "A|B|".
    for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
      View row = adapter.getView(i, null, list);
      TextView title = row.findViewById(R.id.title);
      // A row without an R.id.title view is taken to be a TextView itself.
      titles.append(title != null ? title.getText() : ((TextView) row).getText()).append('|');
    }
    return titles.toString();
  }

  /**
   * Returns null when no further activity was started, which lets tests assert that a click opened
   * nothing.
   */
  static Intent nextStarted() {
    return shadowOf(Controller.getApplication()).getNextStartedActivity();
  }
}
