package com.linkedin.platform;

/**
 * Stands in for the LinkedIn Mobile SDK's LISession: the access token of the signed-in member,
 * null when no one is signed in.
 */
public class LISession {

    private final AccessToken accessToken;

    LISession(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
