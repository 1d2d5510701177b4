/*
 * Off unless the CONFIG_social_login_session_enabled setting is true; each call asks Settings
 * again.
 */
package platform.core.product.flags;

import com.selbero.azimov.Settings;

/**
 * Whether sign-in goes through the social login session.
 */
public class SessionFlags {

    public boolean isEnabled() {
        return Settings.getBoolean("CONFIG_social_login_session_enabled", false);
    }
}
