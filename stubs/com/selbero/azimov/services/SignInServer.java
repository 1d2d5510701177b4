package com.selbero.azimov.services;

import java.util.Locale;

/**
 * Stands in for the event platform's sign-in server, which is not reachable here. It answers each
 * sign-in from the credentials given: an e-mail address of the form name@domain with a non-empty
 * password signs in as the attendee of that address; anything else is refused.
 */
public final class SignInServer {

    private SignInServer() {
    }

    /** The attendee id of the account, or null when the credentials are refused. */
    public static String signIn(String email, String password) {
        if (email == null || password == null || password.isEmpty()) {
            return null;
        }
        String address = email.trim().toLowerCase(Locale.ROOT);
        int at = address.indexOf('@');
        if (at <= 0 || at != address.lastIndexOf('@') || at == address.length() - 1) {
            return null;
        }
        return address;
    }
}
