/*
 * Holds the signed-in profile in memory; a null profile means signed out. Signing in, either
 * directly with credentials or with a token, asks the sign-in server for an attendee id. Signing
 * in through the UI opens LoginActivity and keeps the listener until onSignInClosed() reports the
 * result. Every sign-in and sign-out posts its event and then ProfileUpdatedEvent on the bus.
 */
package com.selbero.azimov.services;

import android.app.Activity;
import android.content.Intent;

import com.selbero.azimov.LoginActivity;
import com.selbero.azimov.Settings;
import com.selbero.azimov.core.bus.BusProvider;
import com.selbero.azimov.data.UserProfile;
import com.selbero.azimov.ui.OnFinishListener;

import lib.platform.products.registry.ProductRegistry;

/**
 * The user's account: signs in and out and hands out the signed-in profile. Every change of the
 * profile is posted on the bus.
 */
public class AccountService {

    private UserProfile profile;
    private OnFinishListener pendingSignIn;

    public static AccountService getInstance() {
        return ProductRegistry.getInstance().getComponent(AccountService.class);
    }

    public boolean isLoggedIn() {
        return profile != null;
    }

    /** The game is open to signed-in accounts, and to everyone where the settings say so. */
    public boolean hasGameAccess() {
        // The setting defaults to requiring sign-in, so an unset setting means only signed-in
        // users get access.
        return isLoggedIn() || !Settings.getBoolean("CONFIG_game_requires_login", true);
    }

    /** The signed-in user's profile, null when signed out. */
    public UserProfile getProfile() {
        return profile;
    }

    /** Signs in with the credentials given; false when the sign-in server refuses them. */
    public boolean signIn(String email, String password) {
        return signedIn(SignInServer.signIn(email, password));
    }

    /** Signs in the LinkedIn member the access token was issued to; false when it is refused. */
    public boolean signInWithLinkedIn(String accessToken) {
        return signedIn(SignInServer.signInWithLinkedIn(accessToken));
    }

    /**
     * A null attendee id means the server refused, and the current profile is left as it was.
     */
    private boolean signedIn(String attendeeId) {
        if (attendeeId == null) {
            return false;
        }
        // The new profile carries only the attendee id; its other two values are null.
        profile = new UserProfile(attendeeId, null, null);
        // The login event is posted before the profile update, so subscribers see them in that
        // order.
        BusProvider.post(new LoginEvent());
        BusProvider.post(new ProfileUpdatedEvent());
        return true;
    }

    public void authorize(Activity activity, LoginSource source, OnFinishListener listener) {
        signIn(activity, source, listener);
    }

    /** Opens the sign-in screen; the listener learns when it closes whether the user signed in. */
    public void signIn(Activity activity, LoginSource source, OnFinishListener listener) {
        // Only one listener is kept. A second sign-in before the screen closes replaces the first
        // listener, which then never hears back.
        pendingSignIn = listener;
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /** The base account offers no LinkedIn sign-in. */
    public void signInWithLinkedIn(Activity activity, OnFinishListener listener) {
        // Reports failure at once, without opening any screen.
        listener.onFinish(false);
    }

    public void signOut(Activity activity) {
        profile = null;
        // The profile is cleared before the events are posted, so subscribers already see the user
        // as signed out.
        BusProvider.post(new LogoutEvent());
        BusProvider.post(new ProfileUpdatedEvent());
    }

    /** Called by the sign-in screen when it closes. */
    public void onSignInClosed() {
        // The slot is cleared before the callback, so a listener that starts a new sign-in keeps
        // its own listener. The result is whether a profile now exists.
        OnFinishListener listener = pendingSignIn;
        pendingSignIn = null;
        if (listener != null) {
            listener.onFinish(isLoggedIn());
        }
    }

    public interface AuthListener {
        void onLoginCancelled();

        void onLoginSuccess(boolean isNewLogin);

        void onLoginFailed();
    }

    public static class LoginEvent {
    }

    public static class LogoutEvent {
    }

    public static class ProfileUpdatedEvent {
    }
}
