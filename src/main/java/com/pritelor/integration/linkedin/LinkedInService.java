/*
 * State is shared between the inner objects: LoginFlow holds the pending scope and listener, and
 * LoginResult holds the observer callback. The steps must run in order: login or connect, then
 * observe from the opened activity, then the SDK's answer. Each piece of state is cleared when
 * used, so one request gives one sign-in and one answer to each side.
 */
package com.pritelor.integration.linkedin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.linkedin.platform.LISessionManager;
import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;
import com.pritelor.integration.linkedin.view.LinkedInDialogActivity;
import com.selbero.azimov.callback.ResultCallback;
import com.selbero.azimov.ui.OnFinishListener;

import lib.platform.products.registry.ProductRegistry;

/**
 * LinkedIn sign-in through the LinkedIn SDK. A login opens LinkedInDialogActivity, which hosts the
 * SDK's sign-in while it observes the result; the result then reaches the activity, which records
 * it in the session, and the caller's listener.
 */
public class LinkedInService {

    private final Context context;
    private final Session session = new Session();
    private final LoginFlow loginFlow = new LoginFlow();
    private final LoginResult loginResult = new LoginResult();

    public LinkedInService(Context context, ProductRegistry product) {
        this.context = context;
    }

    public Session shareSession() {
        return session;
    }

    public Session session() {
        return session;
    }

    public LoginFlow loginFlow() {
        return loginFlow;
    }

    public LoginResult loginResult() {
        return loginResult;
    }

    public class Session {
        /**
         * Set only through setLoggedIn and clear; nothing here sets it on a successful sign-in.
         */
        private boolean loggedIn;

        public boolean isLoggedIn() {
            return loggedIn;
        }

        public void setLoggedIn(boolean loggedIn) {
            this.loggedIn = loggedIn;
        }

        /** The access token of the LinkedIn sign-in. */
        public String getAccessToken() {
            // Read from the SDK's session on each call, not stored here.
            return LISessionManager.getInstance(context).getSession().getAccessToken().getValue();
        }

        public void clear(Activity activity) {
            // Clears the SDK's stored session as well as the local flag.
            LISessionManager.getInstance(context).clearSession();
            loggedIn = false;
        }
    }

    public class LoginFlow {
        private Scope scope;
        private OnFinishListener listener;

        /** Asks for the permission to share. */
        public void connect(Session session, Activity activity, OnFinishListener listener) {
            start(Scope.build(Scope.W_SHARE), activity, listener);
        }

        public void login(Session session, Activity activity, OnFinishListener listener) {
            start(Scope.build(Scope.R_BASICPROFILE, Scope.R_EMAILADDRESS), activity, listener);
        }

        /** Drops a sign-in that has not ended. */
        public void reset() {
            // A later observe then starts nothing, and a pending answer reaches only the observer,
            // not the old listener.
            scope = null;
            listener = null;
        }

        /**
         * A new start overwrites any pending scope and listener, so only the latest request is
         * answered.
         */
        private void start(Scope scope, Activity activity, OnFinishListener listener) {
            this.scope = scope;
            this.listener = listener;
            activity.startActivity(new Intent(activity, LinkedInDialogActivity.class));
        }

        void signIn(Activity host) {
            // Without a pending scope, for example on a second observe, no sign-in starts.
            if (scope == null) {
                return;
            }
            Scope requested = scope;
            // Cleared before init so the same request cannot be started twice.
            scope = null;
            LISessionManager.getInstance(context).init(host, requested, new AuthListener() {
                @Override
                public void onAuthSuccess() {
                    finish(true);
                }

                @Override
                public void onAuthError(LIAuthError error) {
                    finish(false);
                }
            }, false);
        }

        private void finish(boolean signedIn) {
            // The listener is cleared before anyone is told, so a second answer reaches no
            // listener.
            OnFinishListener finished = listener;
            listener = null;
            // The observing callback hears the result before the caller's listener.
            loginResult.post(signedIn);
            if (finished != null) {
                finished.onFinish(signedIn);
            }
        }
    }

    public class LoginResult {
        private ResultCallback<Boolean> callback;

        /** The observing activity hosts the pending sign-in and hears its result once. */
        public void observe(Activity owner, ResultCallback<Boolean> callback) {
            // A new observe replaces any earlier callback.
            this.callback = callback;
            loginFlow.signIn(owner);
        }

        void post(Boolean result) {
            // Taken and cleared first, so a result posted with no observer is dropped.
            ResultCallback<Boolean> observer = callback;
            callback = null;
            if (observer != null) {
                observer.onResult(result);
            }
        }
    }
}
