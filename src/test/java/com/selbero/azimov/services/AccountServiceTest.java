/*
 * Covers AccountService's two sign-in paths. The direct signIn(email, password) rejects an empty
 * password, normalises the email into the attendee id it shares with ProductRegistry, and posts
 * login and logout events on the bus. The screen-based signIn starts LoginActivity and calls its
 * listener once the form succeeds. The test object subscribes to the bus with two @Subscribe
 * handlers that collect events into a list. ProductRegistry is initialised before each test so the
 * account service can reach it.
 */
package com.selbero.azimov.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.selbero.azimov.LoginActivity;
import com.selbero.azimov.R;
import com.selbero.azimov.core.bus.BusProvider;
import com.squareup.otto.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import lib.platform.products.registry.ProductRegistry;

@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest {

    /**
     * Filled only while this object is registered on the bus, so the first test counts just the
     * events from its try block.
     */
    private final List<Object> events = new ArrayList<>();
    private AccountService account;

    @Subscribe
    public void onLogin(AccountService.LoginEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onLogout(AccountService.LogoutEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        ProductRegistry.init(RuntimeEnvironment.getApplication());
        account = AccountService.getInstance();
    }

    @Test
    public void signsInFromTheCredentialsAndPostsTheChanges() {
        // Unregistering in finally keeps a failed assertion from leaving this instance subscribed
        // for later tests.
        BusProvider.register(this);
        try {
            // A failed sign-in posts no event: only one login and one logout arrive in total.
            assertFalse(account.signIn("ann@example.org", ""));
            assertFalse(account.isLoggedIn());

            assertTrue(account.signIn(" Ann@Example.org", "secret"));
            assertEquals("ann@example.org", account.getProfile().getAttendeeId());
            assertEquals("ann@example.org", ProductRegistry.getInstance().attendeeId());

            account.signOut(null);
            assertNull(account.getProfile());
        } finally {
            BusProvider.unregister(this);
        }
        assertEquals(2, events.size());
        assertTrue(events.get(0) instanceof AccountService.LoginEvent);
        assertTrue(events.get(1) instanceof AccountService.LogoutEvent);
    }

    @Test
    public void signInScreenTellsTheListenerOnceSignedIn() {
        Activity host = Robolectric.setupActivity(Activity.class);
        final List<Boolean> finished = new ArrayList<>();
        account.signIn(host, LoginSource.EMAIL, success -> finished.add(success));
        // The sign-in screen is started from host; Robolectric records the intent without
        // launching it, so the test builds LoginActivity from it.
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();

        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, started).setup();
        LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.login_email)).setText("bob@example.org");
        login.findViewById(R.id.login_submit).performClick();
        // An email without a password fails: the screen stays open and shows its error.
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.login_error).isShown());

        ((EditText) login.findViewById(R.id.login_password)).setText("pw");
        login.findViewById(R.id.login_submit).performClick();
        assertTrue(login.isFinishing());
        controller.pause().stop().destroy();
        // Checked after the screen is destroyed. A single true shows the listener ran once and
        // that the earlier failed submit did not report.
        assertEquals(List.of(true), finished);
    }
}
