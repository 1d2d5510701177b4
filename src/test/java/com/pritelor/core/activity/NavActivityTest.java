/*
 * Checks NavActivity's routing. A path registered with Router puts its fragment into
 * nav_container, passing the launch URI in the arguments under "navigation". An unknown path
 * finishes the activity. The last test checks how NavigationItem derives its id and key from a
 * path or URI.
 */
package com.pritelor.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.selbero.azimov.R;
import com.selbero.azimov.navigation.NavigationItem;
import com.selbero.azimov.routing.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavActivityTest {

  /**
   * Public, static and with an implicit no-arg constructor, because fragments named by class are
   * created reflectively.
   */
  public static class ShownFragment extends Fragment {
  }

  private NavActivity start(String route) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavActivity.class)
        .putExtra("navigation", Uri.parse(route));
    return Robolectric.buildActivity(NavActivity.class, intent).setup().get();
  }

  @Test
  public void showsTheRoutedFragmentWithItsUri() {
    // Registered before start, because the route is resolved while the activity is set up.
    Router.register("/shown", ShownFragment.class.getName());
    NavActivity activity = start("/shown?title=Hello");
    Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.nav_container);
    assertTrue(shown instanceof ShownFragment);
    Uri uri = shown.getArguments().getParcelable("navigation");
    // The title query parameter is read back from the URI handed to the fragment.
    assertEquals("Hello", new NavigationItem(uri).getTitle());
  }

  @Test
  public void unknownPathClosesTheHost() {
    assertTrue(start("/nowhere").isFinishing());
  }

  @Test
  public void navigationItemReadsItsUri() {
    NavigationItem item = new NavigationItem("/game_action").setKey("k1");
    assertEquals("k1", item.getItemKey());
    // The id is the path without its slash. In "/bot/3?id=7" the id parameter wins, giving "7".
    assertEquals("game_action", item.getId());
    assertEquals("7", new NavigationItem(Uri.parse("/bot/3?id=7")).getId());
  }
}
