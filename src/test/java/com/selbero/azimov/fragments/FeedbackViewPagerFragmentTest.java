package com.selbero.azimov.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pritelor.core.activity.NavActivity;
import com.selbero.azimov.Controller;
import com.selbero.azimov.R;
import com.selbero.azimov.Settings;
import com.selbero.azimov.data.Preferences;
import com.selbero.azimov.data.db.EventDatabase;
import com.selbero.azimov.routing.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedbackViewPagerFragmentTest {

  @Test
  public void theTabsListPendingAndCompletedFeedbackAndATapGivesIt() throws Exception {
    SQLiteDatabase db = EventDatabase.getInstance(Controller.getAppContext()).getWritableDatabase();
    db.delete("events", null, null);
    db.execSQL("INSERT INTO events (_id, name, time_start, time_end) VALUES"
        + " ('41', 'Keynote', 1000, 2000), ('42', 'Workshop', 3000, 4000), ('43', 'Next year', 1000, 9999999999999)");
    Preferences.getInstance().putString("feedback_completed", "42");
    Settings.put("API_base_url", "http://127.0.0.1:1");
    Settings.put("CONFIG_feedback_banner_url", "http://127.0.0.1:1/banner.png");
    Settings.put("CONFIG_feedback_banner_link", "http://127.0.0.1:1/survey");
    Router.register("/feedback", FeedbackViewPagerFragment.class.getName());
    NavActivity activity = EventScreens.start("/feedback", null);

    ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
    assertEquals("Pending", ((TextView) tabs.getChildAt(0)).getText().toString());
    assertEquals("Completed", ((TextView) tabs.getChildAt(1)).getText().toString());
    activity.findViewById(R.id.iv_banner).performClick();
    assertEquals("http://127.0.0.1:1/survey", EventScreens.nextStarted().getDataString());

    List<Fragment> lists = EventScreens.<Fragment>shown(activity).getChildFragmentManager().getFragments();
    ListView pending = ((FeedbackListFragment) lists.get(0)).getList();
    ListView completed = ((FeedbackListFragment) lists.get(1)).getList();
    EventScreens.waitUntil(() -> EventScreens.titles(pending).equals("Keynote|")
        && EventScreens.titles(completed).equals("Workshop|"));

    pending.getAdapter().getView(0, null, pending).performClick();
    Intent form = EventScreens.nextStarted();
    assertEquals("http://127.0.0.1:1/feedback/41", form.getDataString());
    EventScreens.waitUntil(() -> EventScreens.titles(pending).isEmpty()
        && EventScreens.titles(completed).equals("Keynote|Workshop|"));
  }
}
