/*
 * Tests the multi-event detail screen's launch button, with the event passed as a MultiEvent built
 * from JSON in the arguments. When a passcode is configured for the event id, a click opens a
 * passcode dialog. A wrong entry keeps the dialog showing with an error. A matching entry closes
 * it, records auth for the event, selects the event and navigates to the index list. An event that
 * requires authentication instead shows a login button and opens no dialog while signed out.
 */
package com.selbero.azimov.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.pritelor.core.activity.NavActivity;
import com.selbero.azimov.R;
import com.selbero.azimov.Settings;
import com.selbero.azimov.data.Preferences;
import com.selbero.azimov.model.EventSelection;
import com.selbero.azimov.model.MultiEvent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MultiEventDetailFragmentTest {

  private static NavActivity show(String json) throws Exception {
    Bundle args = new Bundle();
    // The key is the full string under which the detail screen reads its event from the arguments.
    args.putSerializable("com.selbero.azimov.fragments.PidDetails_F.EXTRA_PID_OBJ", new MultiEvent(new JSONObject(json)));
    return EventScreens.start("/event_detail", args);
  }

  /**
   * Types into the dialog's passcode field and presses the positive button, then returns the same
   * dialog so it can be reused.
   */
  private static AlertDialog enterPasscode(AlertDialog dialog, String passcode) {
    ((TextView) dialog.findViewById(R.id.txt_passcode)).setText(passcode);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    return dialog;
  }

  @Test
  public void theRightPasscodeUnlocksAndLaunchesAWrongOneShowsTheError() throws Exception {
    NavActivity activity = show("{\"id\":\"1\",\"pid\":\"conf\",\"name\":\"Spring Conference\",\"status\":1,"
        + "\"venue\":\"Hall A\",\"description\":\"Talks.\",\"website_url\":\"http://127.0.0.1/e\"}");
    // The passcode setting is keyed by the event id "1"; it is set after the screen is built but
    // before the click.
    Settings.put("PASSCODE_1", "Secret");
    ((Button) activity.findViewById(R.id.multievent_detail_launch_btn)).performClick();
    // The dialog appears through posted work, so the looper is drained before fetching it.
    ShadowLooper.idleMainLooper();
    AlertDialog dialog = enterPasscode(ShadowAlertDialog.getLatestAlertDialog(), "guess");
    assertTrue(dialog.isShowing());
    assertEquals(activity.getString(R.string.error_passcode),
        ((TextView) dialog.findViewById(R.id.txt_passcode)).getError().toString());
    assertNull(EventScreens.nextStarted());

    // "SECRET" is accepted against the stored "Secret", so the comparison ignores case.
    enterPasscode(dialog, "SECRET");
    assertFalse(dialog.isShowing());
    // Success is recorded per event, under "auth" followed by the event id.
    assertTrue(Preferences.getInstance().getBoolean("auth1", false));
    assertEquals("1", EventSelection.getEventId());
    Uri launched = EventScreens.nextStarted().getParcelableExtra("navigation");
    assertEquals("/index_list", launched.getPath());
  }

  @Test
  public void anEventThatNeedsALoginOffersTheLoginWhileSignedOut() throws Exception {
    // This event has requires_authentication set, and nobody is signed in during this test.
    NavActivity activity = show("{\"id\":\"2\",\"name\":\"Autumn Expo\",\"status\":1,\"requires_authentication\":true}");
    Button launch = activity.findViewById(R.id.multievent_detail_launch_btn);
    assertEquals(activity.getString(R.string.pid_selector_custom_login_button), launch.getText().toString());
    launch.performClick();
    // The login path opens no dialog, so the latest alert dialog is still null.
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
  }
}
