/*
 * Drives the game screens in Robolectric against a local Backend server. setUp points the API base
 * URL at that server, registers the game routes and polls until GameManager has its tabs, so every
 * test begins with game data loaded. Each test opens a route through start, which builds a
 * NavActivity from a navigation URI and stores its controller so tearDown can shut it down. Every
 * test must therefore call start. Settings and AccountService state written before start decide
 * what the screen shows, and waitUntil lets background work and the main looper catch up before
 * assertions.
 */
package com.selbero.azimov.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.pritelor.core.activity.NavActivity;
import com.selbero.azimov.Controller;
import com.selbero.azimov.LoginActivity;
import com.selbero.azimov.R;
import com.selbero.azimov.Settings;
import com.selbero.azimov.data.Preferences;
import com.selbero.azimov.services.AccountService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Holds the controller from the latest start call, and tearDown closes only that controller. A
     * test that opened two screens would leave the first one running.
     */
    private ActivityController<NavActivity> controller;

    @Before
    public void setUp() throws Exception {
        Settings.put("API_base_url", Backend.start());
        GameScreens.register();
        // Tabs load in the background, so setup polls instead of checking once; waitUntil fails
        // the setup if no tab appears within its limit.
        waitUntil(() -> !GameManager.getInstance().getTabs().isEmpty());
    }

    @After
    public void tearDown() {
        // Runs the activity through pause, stop and destroy in lifecycle order, so each test's
        // screen is fully torn down before the next test builds one.
        controller.pause().stop().destroy();
    }

    @Test
    public void gameShowsTabsGridsAndBarAndCountsAManualCode() throws Exception {
        AccountService.getInstance().signIn("ada@example.com", "secret");
        Settings.put("CONFIG_game_leaderboard_public", true);
        Settings.put("CONFIG_bluetooth_enabled", true);
        NavActivity activity = start("/game");
        // With Bluetooth enabled in Settings, the first activity the screen starts is expected to
        // be the system request to turn on the adapter.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
                shadowOf(Controller.getApplication()).getNextStartedActivity().getAction());
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabs).getVisibility());
        RecyclerView grid = activity.findViewById(R.id.rv_game_actions_grid);
        // The grid is expected to hold three game actions from the backend's data.
        assertEquals(3, grid.getAdapter().getItemCount());
        // buttons() follows each title with '|', so this string means exactly two bottom-bar
        // buttons, with Leaderboard last.
        assertEquals("Rules|Leaderboard|", buttons(activity));

        activity.findViewById(R.id.game_add_manual_btn).performClick();
        // The code is typed as "booth-a " but counted under booth_a, so entry is expected to be
        // trimmed and to have its hyphen turned into an underscore before the lookup.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText("booth-a ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Counting is asynchronous: the test waits first for the model's count label and then for
        // the grid badge, which updates from that model.
        waitUntil(() -> "1".equals(GameManager.getInstance().findAction("booth_a").getCountLabel()));
        TextView badge = grid.getChildAt(0).findViewById(R.id.game_action_count_badge);
        waitUntil(() -> "1".equals(badge.getText().toString()));
        TextView points = (TextView) ((ViewGroup) activity.findViewById(R.id.game_header)).getChildAt(0);
        // One scan of booth_a is expected to give 10 points, the same value the action details
        // screen shows.
        assertEquals("10 points", points.getText().toString());

        // Switching to another user clears booth_a's count and resets the same header view to 0
        // points, so progress belongs to the account and the header updates in place.
        AccountService.getInstance().signOut(activity);
        AccountService.getInstance().signIn("bob@example.com", "secret");
        assertNull(GameManager.getInstance().findAction("booth_a").getCountLabel());
        assertEquals("0 points", points.getText().toString());
    }

    @Test
    public void actionDetailsShowPointsChildrenAndShareTheFilledText() throws Exception {
        Settings.put("INFO_event_name", "the Expo");
        // The key query parameter selects which game action the details screen shows.
        NavActivity activity = start("/game_action?key=booth_a");
        assertEquals("10 points", text(activity, R.id.game_action_details_value_points));
        assertEquals("Booth A", text(activity, R.id.game_action_details_label));
        RecyclerView children = activity.findViewById(R.id.rv_game_action_details_children);
        assertEquals(1, children.getAdapter().getItemCount());
        // Child actions are laid out in a two-column grid.
        assertEquals(2, ((GridLayoutManager) children.getLayoutManager()).getSpanCount());

        Menu menu = shadowOf(activity).getOptionsMenu();
        assertTrue(MenuItemCompat.getActionProvider(menu.findItem(R.id.menu_item_share)) instanceof ShareActionProvider);
        // ShareActionProvider keeps its share intent in ActivityChooserModel, which has no public
        // access. The test reaches it by reflection through its static get, using the default
        // history file name, so it can read the EXTRA_TEXT the screen set.
        Method model = Class.forName("androidx.appcompat.widget.ActivityChooserModel")
                .getDeclaredMethod("get", android.content.Context.class, String.class);
        model.setAccessible(true);
        Object chooser = model.invoke(null, activity, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME);
        Method intent = chooser.getClass().getDeclaredMethod("getIntent");
        intent.setAccessible(true);
        // The share text fills in the action label and the INFO_event_name setting.
        assertEquals("I got Booth A at the Expo!", ((Intent) intent.invoke(chooser)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void leaderboardAsksConsentWhenNotPublicAndLoggedOut() throws Exception {
        // Login is not required and the attendee list is on, so a user who is not signed in and
        // taps Leaderboard gets a consent dialog instead of the board.
        Settings.put("CONFIG_game_requires_login", false);
        Settings.put("CONFIG_feature_attendee_list", true);
        NavActivity activity = start("/game");
        ViewGroup bar = activity.findViewById(R.id.bbv_bottom_bar);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.game_leaderboard_access_text),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the work posted by the negative button before the preference and the started
        // activities are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Preferences.getInstance().getBoolean("pref_leaderboard_opted_out", false));
        // Declining stores the opt-out preference and opens nothing.
        assertNull(shadowOf(Controller.getApplication()).getNextStartedActivity());
    }

    @Test
    public void grantedLeaderboardAccessSignsInThenOpensTheLeaderboard() {
        Settings.put("CONFIG_game_requires_login", false);
        Settings.put("CONFIG_feature_attendee_list", true);
        NavActivity activity = start("/game");
        // The same screen is used twice. An empty password is expected to fail sign-in, so nothing
        // opens. A real password then leads to the leaderboard route, carried in NavActivity's
        // navigation extra.
        assertNull(signInFromLeaderboard(activity, ""));
        assertEquals("/leaderboard", signInFromLeaderboard(activity, "secret")
                .getParcelableExtra(NavActivity.EXTRA_NAVIGATION).toString());
    }

    @Test
    public void oneInputMethodMakesTheMainButtonActDirectly() {
        AccountService.getInstance().signIn("ada@example.com", "secret");
        // Only the manual input method is configured, as a JSON array string. Pressing the add
        // menu's main button then opens the code entry dialog directly and leaves the menu closed.
        Settings.put("CONFIG_game_input_methods", "[\"manual\"]");
        NavActivity activity = start("/game");
        FloatingActionsMenu addMenu = activity.findViewById(R.id.game_add_menu_btn);
        addMenu.findViewById(R.id.fab_expand_menu_button).performClick();
        assertFalse(addMenu.isExpanded());
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle);
        assertEquals(activity.getString(R.string.game_code_entry_title), title.getText().toString());
    }

    @Test
    public void leaderboardRanksThePlayersByPoints() {
        NavActivity activity = start("/leaderboard");
        ViewGroup page = (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.nav_container).getView();
        TextView ranks = (TextView) page.getChildAt(0);
        // Players are ranked by points, highest first; startsWith is used because more lines
        // follow the first two.
        assertTrue(ranks.getText().toString().startsWith("1. Sam  140 points\n2. Ada  120 points\n"));
    }

    /**
     * Passes the route as the "navigation" extra, runs the activity up to resumed, then advances
     * the main looper 100 ms so work the screen delays during setup has run before the test looks
     * at it.
     */
    private NavActivity start(String route) {
        Intent intent = new Intent(Controller.getAppContext(), NavActivity.class).putExtra("navigation", Uri.parse(route));
        controller = Robolectric.buildActivity(NavActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return controller.get();
    }

    /** Taps Leaderboard, grants access, signs in with the password and closes the sign-in; what opens next. */
    private static Intent signInFromLeaderboard(NavActivity activity, String password) {
        ViewGroup bar = activity.findViewById(R.id.bbv_bottom_bar);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The test builds LoginActivity itself from the recorded intent, because Robolectric never
        // launches started activities.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(Controller.getApplication()).getNextStartedActivity()).setup();
        ((EditText) login.get().findViewById(R.id.login_email)).setText("cy@example.com");
        ((EditText) login.get().findViewById(R.id.login_password)).setText(password);
        login.get().findViewById(R.id.login_submit).performClick();
        // The login is finished and taken through its teardown, so anything that follows its
        // closing has happened before the next started activity is read.
        login.get().finish();
        login.pause().stop().destroy();
        // Returns null when nothing was started after the sign-in.
        return shadowOf(Controller.getApplication()).getNextStartedActivity();
    }

    /**
     * Polls up to 300 times. Each round moves the main looper clock ahead 20 ms, runs the tasks
     * now due and sleeps 10 ms of real time for background threads, which is about 3 s of real
     * waiting and 6 s of looper time. The final assertTrue fails the test if the condition never
     * held.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(NavActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The titles of the bottom bar's buttons. */
    private static String buttons(NavActivity activity) {
        ViewGroup bar = activity.findViewById(R.id.bbv_bottom_bar);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Each title is followed by '|', so the count and order of the buttons show up in one
            // string.
            titles.append(((TextView) bar.getChildAt(i)).getText()).append('|');
        }
        return titles.toString();
    }
}
