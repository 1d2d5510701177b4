package com.selbero.azimov.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pritelor.core.activity.NavActivity;
import com.selbero.azimov.Controller;
import com.selbero.azimov.LoginActivity;
import com.selbero.azimov.R;
import com.selbero.azimov.data.Preferences;
import com.selbero.azimov.services.AccountService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyEventsPickerTest {

  @Test
  public void loggedOutAsksToLogIn() {
    NavActivity activity = EventScreens.start("/my_events", null);
    Button login = activity.findViewById(R.id.extra_button);
    assertEquals(View.VISIBLE, login.getVisibility());
    assertEquals("LOGIN", login.getText().toString());
    assertEquals(activity.getString(R.string.multievent_picker_authentication_required),
        ((TextView) activity.findViewById(R.id.empty_text)).getText().toString());
    login.performClick();
    assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void signedInListsTheEventsTheApiNames() throws Exception {
    EventScreens.fetchEvents();
    AccountService.getInstance().signIn("ann@example.com", "secret");
    NavActivity activity = EventScreens.start("/my_events", null);
    MyEventsPicker picker = EventScreens.shown(activity);
    EventScreens.waitUntil(() -> picker.state == AbsMultiEventPicker.LoadState.SUCCESS);
    // upcoming first, then attended
    assertEquals("Spring Conference|Autumn Expo|", EventScreens.titles(picker.getList()));
    assertEquals(View.GONE, activity.findViewById(R.id.empty_layout).getVisibility());
    assertEquals("(1,2)", Preferences.getInstance().getString(MyEventsPicker.PREF_CACHE_MY_EVENTS, null));
  }

  @Test
  public void offlineWithoutCacheFails() {
    AccountService.getInstance().signIn("ann@example.com", "secret");
    ConnectivityManager manager = (ConnectivityManager) Controller.getAppContext()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(manager).setActiveNetworkInfo(null);
    NavActivity activity = EventScreens.start("/my_events", null);
    assertEquals(activity.getString(R.string.multievent_picker_update_error_msg),
        ((TextView) activity.findViewById(R.id.empty_text)).getText().toString());
  }
}
