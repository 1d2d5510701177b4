/*
 * Checks LoaderEmptyFragment's forced-login state and its reload after a sign-in, using a page
 * that counts how often its loader is created. With force_login set, the page starts with the
 * empty view visible, the content hidden and a login button shown. Clicking login, signing in and
 * closing the sign-in restarts the loader. The empty view then shows the empty title and subtitle,
 * because nothing is stored.
 */
package com.selbero.azimov.fragments;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pritelor.core.activity.NavActivity;
import com.selbero.azimov.R;
import com.selbero.azimov.routing.Router;
import com.selbero.azimov.services.AccountService;
import com.selbero.azimov.util.EntityLoader;
import com.selbero.azimov.view.emptyview.EmptyView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoaderEmptyFragmentTest {

  /** A page that loads the stored events. */
  public static class EventsPage extends LoaderEmptyFragment {
    /**
     * Incremented on each createCursorLoader call; the test expects 2, one at start and one after
     * the sign-in.
     */
    int loaders;

    @Override
    protected EntityLoader createCursorLoader() {
      loaders++;
      // Loads the stored events for the activity; the final empty text shows that the loader found
      // none.
      return EntityLoader.create(getActivity());
    }
  }

  @Test
  public void forcedLoginShowsTheLoginStateAndALoginRestartsTheLoader() throws Exception {
    Router.register("/events_page", EventsPage.class.getName());
    Bundle args = new Bundle();
    args.putBoolean("force_login", true);
    NavActivity activity = EventScreens.start("/events_page", args);
    EventsPage page = EventScreens.shown(activity);
    EmptyView emptyView = page.getEmptyView();
    // Children of the empty view are found by index: 0 is the progress, 2 is the message and 3 is
    // the login button, so this test depends on that child order.
    Button login = (Button) emptyView.getChildAt(3);
    assertEquals(View.VISIBLE, emptyView.getVisibility());
    assertEquals(View.GONE, page.getContentView().getVisibility());
    assertEquals(View.VISIBLE, login.getVisibility());
    assertEquals(activity.getString(R.string.login), login.getText().toString());
    TextView message = (TextView) emptyView.getChildAt(2);
    assertEquals(activity.getString(R.string.empty_message), message.getText().toString());

    login.performClick();
    AccountService.getInstance().signIn("ann@example.com", "secret");
    // Closing the sign-in after signing in is what the test expects to trigger the second loader
    // creation.
    AccountService.getInstance().onSignInClosed();
    // loaded again: neither the login state nor the progress remains, nothing stored: the empty text
    EventScreens.waitUntil(() -> page.loaders == 2 && login.getVisibility() == View.GONE
        && emptyView.getChildAt(0).getVisibility() == View.GONE);
    // After the reload, the message joins the empty title and subtitle with a newline, replacing
    // the forced-login message.
    assertEquals(activity.getString(R.string.empty_title) + "\n" + activity.getString(R.string.empty_subtitle),
        message.getText().toString());
  }
}
