/*
 * Sends a LinkedIn sign-in request to the product's LinkedIn service and every other source to the
 * base account service. The LinkedIn path first runs the service's login flow on its session. When
 * that succeeds, it passes the session's access token to the base token sign-in, and the listener
 * hears true only if both steps succeed. Signing out ends the base account first, then clears the
 * LinkedIn session.
 */
package com.pritelor.integration.linkedin.auth;

import android.app.Activity;

import com.pritelor.integration.linkedin.LinkedInService;
import com.selbero.azimov.services.AccountService;
import com.selbero.azimov.services.LoginSource;
import com.selbero.azimov.ui.OnFinishListener;

import platform.core.product.BaseProduct;

/**
 * The account of a product that also signs in with LinkedIn, through the product's LinkedIn service.
 */
public class LinkedInAccountService extends AccountService {

    private final BaseProduct product;

    public LinkedInAccountService(BaseProduct product) {
        this.product = product;
    }

    @Override
    public void signIn(Activity activity, LoginSource source, OnFinishListener listener) {
        if (source == LoginSource.LINKEDIN) {
            signInWithLinkedIn(activity, listener);
        } else {
            super.signIn(activity, source, listener);
        }
    }

    @Override
    public void signInWithLinkedIn(Activity activity, OnFinishListener listener) {
        LinkedInService linkedIn = product.getComponent(LinkedInService.class);
        // The && short-circuits: when the login flow reports failure, the token sign-in never runs
        // and the listener gets false.
        linkedIn.loginFlow().login(linkedIn.session(), activity, signedIn ->
                listener.onFinish(signedIn && signInWithLinkedIn(linkedIn.session().getAccessToken())));
    }

    @Override
    public void signOut(Activity activity) {
        super.signOut(activity);
        product.getComponent(LinkedInService.class).session().clear(activity);
    }
}
