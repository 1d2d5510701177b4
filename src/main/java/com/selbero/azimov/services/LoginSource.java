/*
 * Names each sign-in source. toString gives the lowercase key, while name() still gives EMAIL or
 * LINKEDIN.
 */
package com.selbero.azimov.services;

/**
 * Where a user signs in: with the app's own account or with LinkedIn.
 */
public enum LoginSource {
    EMAIL("email"),
    LINKEDIN("linkedin");

    private final String key;

    LoginSource(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }
}
