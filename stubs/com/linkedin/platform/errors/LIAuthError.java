package com.linkedin.platform.errors;

/**
 * Stands in for the LinkedIn Mobile SDK's LIAuthError: why a sign-in failed.
 */
public class LIAuthError {

    private final String message;

    public LIAuthError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
