package com.selbero.azimov.services;

import java.util.Locale;

/**
 * Stands in for the event platform's sign-in server, which is not reachable here. It answers each
 * sign-in from the credentials given: an e-mail address of the form name@domain with a non-empty
 * password, or a LinkedIn access token issued to such an address, signs in as the attendee of that
 * address; anything else is refused.
 */
public final class SignInServer {

    private SignInServer() {
    }

    /** The attendee id of the account, or null when the credentials are refused. */
    public static String signIn(String email, String password) {
        return password == null || password.isEmpty() ? null : attendeeOf(email);
    }

    /**
     * The attendee id of the LinkedIn member the access token was issued to (the LinkedIn stand-in
     * issues the member's address as the token), or null when the token is refused.
     */
    public static String signInWithLinkedIn(String accessToken) {
        return attendeeOf(accessToken);
    }

    private static String attendeeOf(String email) {
        if (email == null) {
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
