/*
 * Checks which account service the product creates and the LinkedIn sign-in flow. ProductCustom
 * gives a LinkedInAccountService by default and a LinkedInAuthHandler once the social login
 * session setting is on. Either kind signs in through signInWithLinkedIn, which starts
 * LinkedInDialogActivity, fills its two-field dialog and submits it. The first test also checks
 * the side effects: the dialog announced through DialogAttachedEvent is dismissed, the LinkedIn
 * session is logged in, the dialog activity finishes and the listener gets one true. Signing out
 * then ends both the session and the account.
 */
package com.vmware.vmworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.pritelor.integration.linkedin.LinkedInService;
import com.pritelor.integration.linkedin.auth.LinkedInAccountService;
import com.pritelor.integration.linkedin.view.LinkedInDialogActivity;
import com.selbero.azimov.Settings;
import com.selbero.azimov.core.bus.BusProvider;
import com.selbero.azimov.event.DialogAttachedEvent;
import com.selbero.azimov.services.AccountService;
import com.selbero.azimov.services.LoginSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import lib.platform.products.registry.ProductRegistry;

@RunWith(RobolectricTestRunner.class)
public class LinkedInSignInTest {

    @Test
    public void linkedInSignInRecordsTheResultAndSignsOut() {
        ProductCustom product = (ProductCustom) ProductRegistry.getInstance();
        // Asked before the setting is switched on, so the default type comes back; the next call
        // returns another type, so each call builds a new service.
        assertTrue(product.createAccountService() instanceof LinkedInAccountService);
        Settings.put("CONFIG_social_login_session_enabled", true);
        AccountService account = product.createAccountService();
        assertTrue(account instanceof LinkedInAuthHandler);

        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        DialogFragment chooser = new DialogFragment();
        chooser.showNow(host.getSupportFragmentManager(), "sign_in");
        // Posting DialogAttachedEvent is how an open sign-in chooser becomes known; the test
        // expects it removed once sign-in completes.
        BusProvider.post(new DialogAttachedEvent(chooser));
        List<Boolean> finished = new ArrayList<>();
        LinkedInDialogActivity dialogActivity = signInWithLinkedIn(account, host, finished);
        assertFalse(chooser.isAdded());

        // The product supplies the LinkedInService component, whose session the sign-in is
        // expected to have logged in.
        LinkedInService linkedIn = product.getComponent(LinkedInService.class);
        assertTrue(linkedIn.session().isLoggedIn());
        assertTrue(dialogActivity.isFinishing());
        assertEquals(List.of(true), finished);
        // The email typed into the LinkedIn form becomes the account's attendee id.
        assertEquals("ann@example.org", account.getProfile().getAttendeeId());

        account.signOut(host);
        // Signing the account out also ends the LinkedIn session.
        assertFalse(linkedIn.session().isLoggedIn());
        assertFalse(account.isLoggedIn());
    }

    @Test
    public void linkedInAccountServiceSignsTheAccountIn() {
        // Checks only that the service the product makes here can finish the same form flow and
        // then sign out.
        AccountService account = ((ProductCustom) ProductRegistry.getInstance()).createAccountService();
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        signInWithLinkedIn(account, host, new ArrayList<>());
        assertEquals("ann@example.org", account.getProfile().getAttendeeId());
        account.signOut(host);
        assertFalse(account.isLoggedIn());
    }

    /** Signs the account in with LinkedIn as ann@example.org; the LinkedIn screen. */
    private static LinkedInDialogActivity signInWithLinkedIn(AccountService account, FragmentActivity host, List<Boolean> finished) {
        // finished::add records the success flag; idling lets the service start the LinkedIn
        // screen, which the test then builds from the recorded intent.
        account.signIn(host, LoginSource.LINKEDIN, finished::add);
        ShadowLooper.idleMainLooper();
        LinkedInDialogActivity dialogActivity = Robolectric.buildActivity(LinkedInDialogActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        AlertDialog signIn = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's form holds the email field first and the password field second.
        LinearLayout form = (LinearLayout) shadowOf(signIn).getView();
        ((EditText) form.getChildAt(0)).setText("ann@example.org");
        ((EditText) form.getChildAt(1)).setText("pw");
        signIn.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling after the click delivers the sign-in result to the account and the listener
        // before returning.
        ShadowLooper.idleMainLooper();
        return dialogActivity;
    }
}
