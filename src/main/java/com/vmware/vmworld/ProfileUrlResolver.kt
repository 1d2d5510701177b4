/*
 * Resolves a URL through the base resolver, then fills in the attendee id and stored profile email
 * placeholders.
 */
package com.vmware.vmworld

import android.content.Context
import com.selbero.azimov.data.Preferences
import com.selbero.azimov.util.UrlResolver
import lib.platform.products.registry.ProductRegistry

class ProfileUrlResolver : UrlResolver() {

    /**
     * The attendee id is substituted first, then the email, whose preference lookup defaults to
     * null when unset.
     */
    override fun resolve(context: Context?, shortcode: String?): String = replacePlaceholder(
        replacePlaceholder(
            super.resolve(context, shortcode),
            "{:user.user_profile_data.sso_attendee_id:}",
            ProductRegistry.getInstance().attendeeId()
        ),
        "{:user.user_profile_data.sso_email:}",
        Preferences.getInstance().getString("external_user_profile_email", null)
    )
}
