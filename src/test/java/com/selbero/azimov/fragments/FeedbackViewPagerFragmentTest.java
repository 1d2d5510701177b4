/*
 * Exercises the feedback screen: its two tabs, the banner link, and the pending and completed list
 * fragments inside the pager. After the start's data refresh, one ended event is pending. Clicking
 * it starts a form whose URL is the base URL plus /feedback/ plus the event id, and afterwards the
 * test expects that event to have moved to the completed list.
 */
package com.selbero.azimov.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pritelor.core.activity.NavActivity;
import com.selbero.azimov.R;
import com.selbero.azimov.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedbackViewPagerFragmentTest {

  @Test
  public void theTabsListPendingAndCompletedFeedbackAndATapGivesIt() throws Exception {
    EventScreens.useBackend();
    // The banner settings are put before start, because the screen is built during start.
    Settings.put("CONFIG_feedback_banner_url", "http://127.0.0.1:1/banner.png");
    Settings.put("CONFIG_feedback_banner_link", "http://127.0.0.1:1/survey");
    NavActivity activity = EventScreens.start("/feedback", null);

    // The tab strip's first child holds one TextView per tab, in page order.
    ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
    assertEquals("Pending", ((TextView) tabs.getChildAt(0)).getText().toString());
    assertEquals("Completed", ((TextView) tabs.getChildAt(1)).getText().toString());
    activity.findViewById(R.id.iv_banner).performClick();
    // The started intent's data is expected to equal the configured banner link exactly.
    assertEquals("http://127.0.0.1:1/survey", EventScreens.nextStarted().getDataString());

    // Child fragments are read in pager order: index 0 is the pending list and index 1 is the
    // completed list.
    List<Fragment> lists = EventScreens.<Fragment>shown(activity).getChildFragmentManager().getFragments();
    ListView pending = ((FeedbackListFragment) lists.get(0)).getList();
    ListView completed = ((FeedbackListFragment) lists.get(1)).getList();
    // the ended event of those the start's data refresh stored
    EventScreens.waitUntil(() -> EventScreens.titles(pending).equals("Autumn Expo|")
        && EventScreens.titles(completed).isEmpty());

    pending.getAdapter().getView(0, null, pending).performClick();
    Intent form = EventScreens.nextStarted();
    // The form URL is built from the configured base URL, so it follows whatever useBackend set.
    assertEquals(Settings.getString("API_base_url") + "/feedback/2", form.getDataString());
    EventScreens.waitUntil(() -> EventScreens.titles(pending).isEmpty()
        && EventScreens.titles(completed).equals("Autumn Expo|"));
  }
}
