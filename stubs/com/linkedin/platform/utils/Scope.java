package com.linkedin.platform.utils;

import java.util.Arrays;
import java.util.List;

/**
 * Stands in for the LinkedIn Mobile SDK's Scope: the permissions a sign-in asks for.
 */
public class Scope {

    public static final LIPermission R_BASICPROFILE = new LIPermission("r_basicprofile");
    public static final LIPermission R_EMAILADDRESS = new LIPermission("r_emailaddress");
    public static final LIPermission W_SHARE = new LIPermission("w_share");

    private final List<LIPermission> permissions;

    private Scope(LIPermission... permissions) {
        this.permissions = Arrays.asList(permissions);
    }

    public static Scope build(LIPermission... permissions) {
        return new Scope(permissions);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (LIPermission permission : permissions) {
            text.append(text.length() == 0 ? "" : " ").append(permission.name);
        }
        return text.toString();
    }

    public static class LIPermission {
        private final String name;

        public LIPermission(String name) {
            this.name = name;
        }
    }
}
