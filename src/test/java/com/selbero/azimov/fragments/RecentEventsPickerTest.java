/*
 * Tests the recent-events picker. The recent_events table is cleared and two event ids are
 * tracked. The picker fetches those events from the backend, and a long press followed by
 * confirming the dialog removes one of them from the list.
 */
package com.selbero.azimov.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.pritelor.core.activity.NavActivity;
import com.selbero.azimov.Controller;
import com.selbero.azimov.data.db.EventDatabase;
import com.selbero.azimov.model.cache.EventStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RecentEventsPickerTest {

  @Test
  public void listsTheRecentEventsAndALongPressRemovesOne() throws Exception {
    EventScreens.useBackend();
    // Clearing the table first makes the list hold exactly the two ids tracked below.
    EventDatabase.getInstance(Controller.getAppContext()).getWritableDatabase().delete("recent_events", null, null);
    EventStore.getInstance(Controller.getAppContext()).track("2");
    EventStore.getInstance(Controller.getAppContext()).track("1");
    NavActivity activity = EventScreens.start("/recent_events", null);
    RecentEventsPicker picker = EventScreens.shown(activity);
    ListView list = picker.getList();
    // the events themselves come from the event list service
    EventScreens.waitUntil(() -> list.getAdapter().getCount() == 2);
    assertEquals(AbsMultiEventPicker.LoadState.SUCCESS, picker.state);

    // The row order of the two events is not assumed: the target is position 0 when the titles
    // start with it, otherwise position 1.
    int spring = EventScreens.titles(list).startsWith("Spring") ? 0 : 1;
    list.getAdapter().getView(spring, null, list).performLongClick();
    AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
    // After confirming, the looper is drained so the list has refreshed before it is read.
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals("Autumn Expo|", EventScreens.titles(list));
  }
}
