/*
 * Static getters, one for each screen text, each passing a SEMANTICS_ key and the R.string id of
 * the same name to Settings. Nothing is cached here, so every call asks Settings again and a
 * changed value shows on the next call. The getters share no state and may be called in any order.
 */
package lib.platform.config;

import com.selbero.azimov.R;
import com.selbero.azimov.Settings;

/**
 * The app's named texts: each one the text fed under its key, else its string resource.
 */
public class AppStrings {

    public static String getFeedbackTitle() {
        return Settings.getString("SEMANTICS_feedback_title", R.string.SEMANTICS_feedback_title);
    }

    public static String getPendingTabTitle() {
        return Settings.getString("SEMANTICS_feedback_pending_tab", R.string.SEMANTICS_feedback_pending_tab);
    }

    public static String getCompletedTabTitle() {
        return Settings.getString("SEMANTICS_feedback_completed_tab", R.string.SEMANTICS_feedback_completed_tab);
    }

    public static String getBadgeScannerMessage() {
        return Settings.getString("SEMANTICS_badge_scanner_message", R.string.SEMANTICS_badge_scanner_message);
    }

    public static String getMyFavoritesHeader() {
        // The key and resource both come from the venue filter texts, although the getter is named
        // for a header.
        return Settings.getString("SEMANTICS_venue_filter_my_favorites", R.string.SEMANTICS_venue_filter_my_favorites);
    }

    public static String getCategoriesHeader() {
        return Settings.getString("SEMANTICS_venue_filter_categories", R.string.SEMANTICS_venue_filter_categories);
    }

    public static String getChangePhotoTitle() {
        return Settings.getString("SEMANTICS_profile_change_photo_title", R.string.SEMANTICS_profile_change_photo_title);
    }
}
