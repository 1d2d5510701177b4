/*
 * Checks that the video screen, reached by its route, points its VideoView at the raw resource
 * named by the filename query parameter. It also checks that the loading view stays visible until
 * the player reports it is prepared. The @Before step maps /video to VideoPlayerFragment so that
 * EventScreens.start can resolve the route. Without a filename no URI is set, and the loading view
 * is hidden from the start.
 */
package com.selbero.azimov.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.VideoView;

import com.pritelor.core.activity.NavActivity;
import com.selbero.azimov.R;
import com.selbero.azimov.routing.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerFragmentTest {

  @Before
  public void route() {
    Router.register("/video", VideoPlayerFragment.class.getName());
  }

  @Test
  public void playsTheBundledVideoOnceItIsPrepared() {
    NavActivity activity = EventScreens.start("/video?filename=intro_video", null);
    VideoView video = activity.findViewById(R.id.surface_view);
    assertEquals("android.resource://com.selbero.azimov/raw/intro_video", shadowOf(video).getVideoURIString());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.loading).getVisibility());
    // The shadow VideoView never prepares by itself, so the test fires the stored prepared
    // callback by hand.
    shadowOf(video).getOnPreparedListener().onPrepared(null);
    assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
  }

  @Test
  public void aScreenWithoutAFileNamePlaysNothing() {
    NavActivity activity = EventScreens.start("/video", null);
    assertNull(shadowOf((VideoView) activity.findViewById(R.id.surface_view)).getVideoURIString());
    assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
  }
}
