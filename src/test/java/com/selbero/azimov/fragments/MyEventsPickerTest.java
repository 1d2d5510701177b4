/*
 * Tests the my-events picker in three account and network states. Signed out, it shows a login
 * button that starts LoginActivity. Signed in against the backend, it lists the account's events
 * with upcoming ones first and caches them in a preference. It also closes the old cursor when the
 * events are shown again, and opens a detail screen that says the user is registered. Offline with
 * nothing cached, it shows the update error.
 */
package com.selbero.azimov.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pritelor.core.activity.NavActivity;
import com.selbero.azimov.Controller;
import com.selbero.azimov.LoginActivity;
import com.selbero.azimov.R;
import com.selbero.azimov.data.Preferences;
import com.selbero.azimov.services.AccountService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MyEventsPickerTest {

  @Test
  public void loggedOutAsksToLogIn() {
    // Nobody is signed in here, so the picker shows the authentication-required text.
    NavActivity activity = EventScreens.start("/my_events", null);
    Button login = activity.findViewById(R.id.extra_button);
    assertEquals(View.VISIBLE, login.getVisibility());
    // The button text is compared literally, in upper case.
    assertEquals("LOGIN", login.getText().toString());
    assertEquals(activity.getString(R.string.multievent_picker_authentication_required),
        ((TextView) activity.findViewById(R.id.empty_text)).getText().toString());
    login.performClick();
    // The login intent is identified by its component class name.
    assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void eachAttendeeGetsTheirEventsAndTheDetailSaysRegistered() throws Exception {
    EventScreens.useBackend();
    AccountService.getInstance().signIn("ann@example.com", "secret");
    // Signing in before start means the first load already uses the account.
    MyEventsPicker picker = EventScreens.shown(EventScreens.start("/my_events", null));
    ListView list = picker.getList();
    // upcoming first, then attended
    EventScreens.waitUntil(() -> EventScreens.titles(list).equals("Spring Conference|Autumn Expo|"));
    // Keeps the adapter's current cursor so the test can check that it is released after the list
    // is shown again.
    Cursor shownEvents = (Cursor) list.getAdapter().getItem(0);
    // showEvents rebuilds the list, and the cursor it replaces is expected to be closed.
    picker.showEvents(picker.getActivity());
    assertTrue(shownEvents.isClosed());
    // The cache preference is expected to hold exactly this string after the load.
    assertEquals("(conf-2030,expo-2020)", Preferences.getInstance().getString(MyEventsPicker.PREF_CACHE_MY_EVENTS, null));
    list.getAdapter().getView(0, null, list).performClick();
    // The detail activity is built from the intent that the row click started.
    NavActivity detail = Robolectric.buildActivity(NavActivity.class, EventScreens.nextStarted()).setup().get();
    ArrayList<View> registered = new ArrayList<>();
    // Exactly one view in the detail screen is expected to carry the registered-to-attend text.
    detail.getWindow().getDecorView().findViewsWithText(registered,
        detail.getString(R.string.multievent_detail_registered_to_attend), View.FIND_VIEWS_WITH_TEXT);
    assertEquals(1, registered.size());

    // A different account with a new picker is expected to list only its own single event.
    AccountService.getInstance().signIn("bob@example.com", "secret");
    ListView bobs = ((MyEventsPicker) EventScreens.shown(EventScreens.start("/my_events", null))).getList();
    EventScreens.waitUntil(() -> EventScreens.titles(bobs).equals("Autumn Expo|"));
  }

  @Test
  public void offlineWithoutCacheFails() {
    AccountService.getInstance().signIn("ann@example.com", "secret");
    ConnectivityManager manager = (ConnectivityManager) Controller.getAppContext()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    // A null active network makes the device appear offline.
    shadowOf(manager).setActiveNetworkInfo(null);
    NavActivity activity = EventScreens.start("/my_events", null);
    // With no cached list to fall back on, the empty text shows the update error.
    assertEquals(activity.getString(R.string.multievent_picker_update_error_msg),
        ((TextView) activity.findViewById(R.id.empty_text)).getText().toString());
  }
}
