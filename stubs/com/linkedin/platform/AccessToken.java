package com.linkedin.platform;

/**
 * Stands in for the LinkedIn Mobile SDK's AccessToken. The stand-in issues the signed-in member's
 * e-mail address as the token's value.
 */
public class AccessToken {

    private final String value;

    AccessToken(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
