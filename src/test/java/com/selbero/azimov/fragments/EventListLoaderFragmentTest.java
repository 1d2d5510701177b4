/*
 * Checks the event-list screen opened with a list id and a title in its route query. The title
 * comes from the route, the list fills with the list's two events once the background load
 * finishes, and clicking a row starts a navigation to the event-detail path.
 */
package com.selbero.azimov.fragments;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.widget.ListView;

import com.pritelor.core.activity.NavActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventListLoaderFragmentTest {

  @Test
  public void showsTheEventsOfTheList() throws Exception {
    // The backend URL must be set before start, so the data refresh during start uses it.
    EventScreens.useBackend();
    NavActivity activity = EventScreens.start("/event_list?event_list_id=1&title=Talks", null);
    assertEquals("Talks", activity.getTitle().toString());
    ListView list = ((EventListLoaderFragment) EventScreens.shown(activity)).getList();
    EventScreens.waitUntil(() -> list.getAdapter().getCount() == 2);
    // soonest first; a tap shows the event's details
    assertEquals("Autumn Expo|Spring Conference|", EventScreens.titles(list));
    // Position 1 is the later of the two events in the soonest-first order.
    list.getAdapter().getView(1, null, list).performClick();
    Uri uri = EventScreens.nextStarted().getParcelableExtra("navigation");
    assertEquals("/event_detail", uri.getPath());
  }
}
