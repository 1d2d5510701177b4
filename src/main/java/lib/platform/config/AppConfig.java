/*
 * Reads the app's switches, cache times, feedback and category display choices, photo rules and
 * download task class from settings, each on every call.
 */
package lib.platform.config;

import com.selbero.azimov.Settings;
import com.selbero.azimov.services.DownloadTask;

/**
 * The app's named switches and values, each read from its setting with a default that keeps the
 * screens usable.
 */
public class AppConfig {

    public static boolean isOfflineMode() {
        // Off unless set; offline mode and SSO both default to off.
        return Settings.getBoolean("CONFIG_offline_mode", false);
    }

    public static boolean isSsoEnabled() {
        return Settings.getBoolean("CONFIG_sso_enabled", false);
    }

    public static int getMyEventsCacheMinutes() {
        // Both cache times are in minutes, an hour by default.
        return Settings.getInt("CONFIG_my_events_cache_minutes", 60);
    }

    public static int getEventListCacheMinutes() {
        return Settings.getInt("CONFIG_event_list_cache_minutes", 60);
    }

    /** Milliseconds within which the same code scanned again is not reported again. */
    public static long getScanRepeatInterval() {
        // 3000 ms, so a repeat within three seconds is held back.
        return Settings.getLong("CONFIG_scan_repeat_interval", 3000L);
    }

    /** The style of the feedback rows: "compact" for names alone, unset for rows with images. */
    public static String getFeedbackListStyle() {
        return Settings.getString("CONFIG_feedback_list_style");
    }

    public static String getFeedbackBannerUrl() {
        return Settings.getString("CONFIG_feedback_banner_url");
    }

    public static String getFeedbackBannerLink() {
        return Settings.getString("CONFIG_feedback_banner_link");
    }

    public static boolean isMyFavoritesFilterShown() {
        // The my favourites filter shows and favourites filtering works unless a setting turns
        // them off.
        return Settings.getBoolean("CONFIG_venue_filter_my_favorites_shown", true);
    }

    public static boolean isFavoritesFilterEnabled() {
        return Settings.getBoolean("CONFIG_venue_filter_favorites_enabled", true);
    }

    public static boolean isVenueEventTypeFavoritesEnabled() {
        return Settings.getBoolean("CONFIG_venue_event_type_favorites_enabled", false);
    }

    /** Comma-separated MIME types the profile photo may be imported from. */
    public static String getPhotoImportTypes() {
        // Empty by default, with no types listed; a value looks like image/jpeg,image/png.
        return Settings.getString("CONFIG_profile_photo_import_types", "");
    }

    public static boolean isPhotoUploadEnabled() {
        return Settings.getBoolean("CONFIG_profile_photo_upload_enabled", true);
    }

    public static boolean isCategoryImageEnabled() {
        // The category image is off by default, while the category header is on and the parent
        // category is hidden.
        return Settings.getBoolean("CONFIG_category_image_enabled", false);
    }

    public static String getCategoryImageKey() {
        return Settings.getString("CONFIG_category_image_key", "image");
    }

    /** The name of the ImageView.ScaleType of the category image; unset keeps the default. */
    public static String getCategoryImageStyle() {
        // The name must match a constant exactly, such as CENTER_CROP; ScaleType.valueOf, as
        // ViewFactory.createImageHeader uses it, rejects other spellings.
        return Settings.getString("CONFIG_category_image_style");
    }

    public static boolean isCategoryHeaderEnabled() {
        return Settings.getBoolean("CONFIG_category_header_enabled", true);
    }

    public static boolean isParentCategoryShown() {
        return Settings.getBoolean("CONFIG_category_parent_shown", false);
    }

    /** The DownloadTask class the setting names; null for the default one. */
    @SuppressWarnings("unchecked")
    public static Class<? extends DownloadTask> getDownloadTaskClass() {
        String name = Settings.getString("CONFIG_download_task_class");
        try {
            // The cast is unchecked, so the setting must name a DownloadTask subclass, and nothing
            // here verifies that; Class.forName also initializes the class as it loads it.
            return name == null ? null : (Class<? extends DownloadTask>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            // An unknown class name gives null, the same as no setting.
            return null;
        }
    }
}
