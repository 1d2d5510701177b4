/*
 * Exposes navigation, location, map and empty-state settings for the venue map feature. Each one
 * is a computed property that calls Settings on every access, passing a CONFIG_ or SEMANTICS_ key
 * together with a literal or a string resource. Nothing is cached, so a value changed through
 * Settings shows up on the next read. Level names are built from these settings: getLevelSymbol
 * and getLevelLabel pick a template by the sign of the level, adjust the number and hand both to
 * formatLevelLabel, which puts the number in place of the placeholder. Overrides of TelroLinConfig
 * stay overridable in subclasses of this open class, while the added members stay final.
 */
package app.telrolin

import com.selbero.azimov.Settings
import kotlin.math.abs

open class TelroLinSettings : TelroLinConfig {

    /**
     * Because the getter runs on every read, a caller that reads a property repeatedly during one
     * computation triggers a new Settings lookup each time. Copy the value to a local when it must
     * stay fixed.
     */
    override val isNavigationEnabled: Boolean
        get() = Settings.getBoolean("CONFIG_lanbemex_enable_navigation", true)

    override val isFindMyLocationEnabled: Boolean
        get() = Settings.getBoolean("CONFIG_lanbemex_find_my_location", false)

    /**
     * String settings pass an R.string resource as the second argument, whose name mirrors the
     * key, rather than a literal.
     */
    override val locationErrorServiceDenied: String
        get() = Settings.getString(
            "SEMANTICS_lanbemex_location_error_service_denied",
            R.string.SEMANTICS_lanbemex_location_error_service_denied
        )

    /**
     * Read as a Double with 1.5 passed alongside the key. This class applies no range check, so
     * any value Settings returns reaches callers as is.
     */
    override val zoomRadiusMultiplier: Double
        get() = Settings.getDouble("CONFIG_lanbemex_zoom_radius_multiplier", 1.5)

    override val stairsUpDirection: String
        get() = Settings.getString(
            "SEMANTICS_lanbemex_navigation_direction_stairs_up",
            R.string.SEMANTICS_lanbemex_navigation_direction_stairs_up
        )

    /**
     * This switch is separate from isFindMyLocationWithGpsEnabled. The two GPS switches use
     * different keys and are both read with false, so setting one leaves the other unchanged.
     */
    override val useGpsForNavigation: Boolean
        get() = Settings.getBoolean("CONFIG_lanbemex_use_gps_for_navigation", false)

    override val noVenuesTitle: String
        get() = Settings.getString(
            "SEMANTICS_lanbemex_empty_view_no_venues_title",
            R.string.SEMANTICS_lanbemex_empty_view_no_venues_title
        )

    override val locationErrorServiceDisabled: String
        get() = Settings.getString(
            "SEMANTICS_lanbemex_location_error_service_disabled",
            R.string.SEMANTICS_lanbemex_location_error_service_disabled
        )

    override val arrivedDirection: String
        get() = Settings.getString(
            "SEMANTICS_lanbemex_navigation_direction_arrived",
            R.string.SEMANTICS_lanbemex_navigation_direction_arrived
        )

    override val noVenuesBody: String
        get() = Settings.getString(
            "SEMANTICS_lanbemex_empty_view_no_venues_body",
            R.string.SEMANTICS_lanbemex_empty_view_no_venues_body
        )

    override val locationErrorAlertDisabled: String
        get() = Settings.getString(
            "SEMANTICS_lanbemex_location_error_alert_disabled",
            R.string.SEMANTICS_lanbemex_location_error_alert_disabled
        )

    /**
     * The literal 30L goes to Settings.getLong with the key. No unit is fixed in this class, so
     * its meaning, like that of gpsFallbackPeriod and findMeFrequency, is set by the code that
     * reads it.
     */
    override val lastLocationExpiry: Long
        get() = Settings.getLong("CONFIG_lanbemex_last_location_expiry", 30L)

    override val isLogoShown: Boolean
        get() = Settings.getBoolean("CONFIG_lanbemex_show_logo", false)

    override val genericBody: String
        get() = Settings.getString(
            "SEMANTICS_lanbemex_empty_view_generic_body",
            R.string.SEMANTICS_lanbemex_empty_view_generic_body
        )


    override val elevatorUpDirection: String
        get() = Settings.getString(
            "SEMANTICS_lanbemex_navigation_direction_elevator_up",
            R.string.SEMANTICS_lanbemex_navigation_direction_elevator_up
        )

    override val connectionFailedCallToAction: String
        get() = Settings.getString(
            "SEMANTICS_lanbemex_empty_view_connection_failed_call_to_action",
            R.string.SEMANTICS_lanbemex_empty_view_connection_failed_call_to_action
        )

    override val genericCallToAction: String
        get() = Settings.getString(
            "SEMANTICS_lanbemex_empty_view_generic_call_to_action",
            R.string.SEMANTICS_lanbemex_empty_view_generic_call_to_action
        )


    override val isCenterButtonEnabled: Boolean
        get() = Settings.getBoolean("CONFIG_lanbemex_enable_center_button", true)

    override val noInternetTitle: String
        get() = Settings.getString(
            "SEMANTICS_lanbemex_empty_view_no_internet_title",
            R.string.SEMANTICS_lanbemex_empty_view_no_internet_title
        )

    override val locationErrorUnsupported: String
        get() = Settings.getString(
            "SEMANTICS_lanbemex_location_error_unsupported",
            R.string.SEMANTICS_lanbemex_location_error_unsupported
        )

    /**
     * Beacon-based lookup has its own key, independent of isFindMyLocationEnabled and the GPS
     * variant. This class never combines them, so any gating of one switch on another happens in
     * callers.
     */
    override val isFindMyLocationWithBeaconEnabled: Boolean
        get() = Settings.getBoolean("CONFIG_lanbemex_find_my_location_with_beacon", false)

    override val walkStraightDirection: String
        get() = Settings.getString(
            "SEMANTICS_lanbemex_navigation_direction_walk_straight",
            R.string.SEMANTICS_lanbemex_navigation_direction_walk_straight
        )

    override val noBeaconLocationError: String
        get() = Settings.getString(
            "SEMANTICS_lanbemex_navigation_error_no_beacon_location_available",
            R.string.SEMANTICS_lanbemex_navigation_error_no_beacon_location_available
        )

    /**
     * This value is not part of TelroLinConfig. It is added to every positive level in both
     * getLevelSymbol and getLevelLabel, and never to zero or negative levels. With a value of 1,
     * level 1 is shown as 2; with 0, positive levels keep their own number.
     */
    val firstFloorOffset: Int
        get() = Settings.getInt("CONFIG_lanbemex_first_floor_offset", 1)

    /**
     * Template for positive levels in getLevelLabel. If it lacks the text of levelPlaceholder,
     * formatLevelLabel returns it unchanged and every floor gets the same label.
     */
    val floorLabel: String
        get() = Settings.getString("SEMANTICS_lanbemex_floor_label", R.string.SEMANTICS_lanbemex_floor_label)

    // Levels above ground are shifted by the configured first floor offset
    override fun getLevelSymbol(level: Int): String =
        when {
            // Negative levels lose their sign before formatting, so the underground template
            // itself must express that the level is below ground: level -2 becomes the underground
            // symbol with 2 substituted. Positive levels take the else branch and get
            // firstFloorOffset added, so level 3 with an offset of 1 yields the floor symbol with
            // 4 substituted.
            level < 0 -> formatLevelLabel(
                string = underGroundSymbol,
                level = abs(level)
            )
            // Zero is passed through unchanged, so a ground template that contains the placeholder
            // shows 0 and never the offset.
            level == 0 -> formatLevelLabel(
                string = groundSymbol,
                level = level
            )
            else -> formatLevelLabel(
                string = floorSymbol,
                level = level + firstFloorOffset
            )
        }

    val floorSymbol: String
        get() = Settings.getString("SEMANTICS_lanbemex_floor_symbol", R.string.SEMANTICS_lanbemex_floor_symbol)

    /**
     * This uses the same three branches as getLevelSymbol but takes the label templates instead
     * of the symbol templates. Keep both in step, or title and subtitle will number the same level
     * differently.
     */
    override fun getLevelLabel(level: Int): String =
        when {
            // Uses the same mapping as getLevelSymbol, so level -1 gives the underground label
            // with 1. firstFloorOffset is read again from Settings for the positive branch here
            // rather than shared between the two calls.
            level < 0 -> formatLevelLabel(
                string = underGroundLabel,
                level = abs(level)
            )

            level == 0 -> formatLevelLabel(
                string = groundLabel,
                level = level
            )
            else -> formatLevelLabel(
                string = floorLabel,
                level = level + firstFloorOffset
            )
        }

    /**
     * For level 0, getLevelLabel uses this template and getLevelSymbol uses groundSymbol, so each
     * can be worded independently.
     */
    val groundLabel: String
        get() = Settings.getString("SEMANTICS_lanbemex_ground_label", R.string.SEMANTICS_lanbemex_ground_label)

    override val findMeTitle: String
        get() = Settings.getString(
            "SEMANTICS_lanbemex_map_find_me_title",
            R.string.SEMANTICS_lanbemex_map_find_me_title
        )

    val groundSymbol: String
        get() = Settings.getString("SEMANTICS_lanbemex_ground_symbol", R.string.SEMANTICS_lanbemex_ground_symbol)

    override val noInternetBody: String
        get() = Settings.getString(
            "SEMANTICS_lanbemex_empty_view_no_internet_body",
            R.string.SEMANTICS_lanbemex_empty_view_no_internet_body
        )

    override val locationErrorBluetoothDisabled: String
        get() = Settings.getString(
            "SEMANTICS_lanbemex_location_error_bluetooth_disabled",
            R.string.SEMANTICS_lanbemex_location_error_bluetooth_disabled
        )

    /**
     * Template for negative levels in getLevelLabel; the number put into it is the absolute value
     * of the level.
     */
    val underGroundLabel: String
        get() = Settings.getString(
            "SEMANTICS_lanbemex_underground_label",
            R.string.SEMANTICS_lanbemex_underground_label
        )

    override val stairsDownDirection: String
        get() = Settings.getString(
            "SEMANTICS_lanbemex_navigation_direction_stairs_down",
            R.string.SEMANTICS_lanbemex_navigation_direction_stairs_down
        )

    /**
     * This is the symbol counterpart of underGroundLabel, used by getLevelSymbol for negative
     * levels.
     */
    val underGroundSymbol: String
        get() = Settings.getString(
            "SEMANTICS_lanbemex_underground_symbol",
            R.string.SEMANTICS_lanbemex_underground_symbol
        )

    override val isFindMyLocationWithGpsEnabled: Boolean
        get() = Settings.getBoolean("CONFIG_lanbemex_find_my_location_with_gps", false)

    /**
     * The resource passed here is R.string.lanbemex_venue_select_current_location rather than one
     * named after the key, so fallback text for this title lives in that resource. The property is
     * not an override of TelroLinConfig.
     */
    val currentLocationTitle: String
        get() = Settings.getString(
            "SEMANTICS_lanbemex_venue_list_current_location_title",
            R.string.lanbemex_venue_select_current_location
        )

    override val connectionFailedBody: String
        get() = Settings.getString(
            "SEMANTICS_lanbemex_empty_view_connection_failed_body",
            R.string.SEMANTICS_lanbemex_empty_view_connection_failed_body
        )

    override val noMapTitle: String
        get() = Settings.getString(
            "SEMANTICS_lanbemex_empty_view_no_map_title",
            R.string.SEMANTICS_lanbemex_empty_view_no_map_title
        )

    override val locationErrorNoBeacons: String
        get() = Settings.getString(
            "SEMANTICS_lanbemex_location_error_no_beacons",
            R.string.SEMANTICS_lanbemex_location_error_no_beacons
        )

    override val useMetricSystem: Boolean
        get() = Settings.getBoolean("CONFIG_lanbemex_use_metric_system", true)


    override val isVenueInfoButtonEnabled: Boolean
        get() = Settings.getBoolean("CONFIG_lanbemex_enable_venue_info_button", true)

    override val turnRightDirection: String
        get() = Settings.getString(
            "SEMANTICS_lanbemex_navigation_direction_turn_right",
            R.string.SEMANTICS_lanbemex_navigation_direction_turn_right
        )

    override val noInternetCallToAction: String
        get() = Settings.getString(
            "SEMANTICS_lanbemex_empty_view_no_internet_call_to_action",
            R.string.SEMANTICS_lanbemex_empty_view_no_internet_call_to_action
        )

    override val noMapBody: String
        get() = Settings.getString(
            "SEMANTICS_lanbemex_empty_view_no_map_body",
            R.string.SEMANTICS_lanbemex_empty_view_no_map_body
        )

    override val gpsFallbackPeriod: Long
        get() = Settings.getLong("CONFIG_lanbemex_gps_fallback_period", 30L)

    /**
     * defaultLevelForNavigation and defaultLevel use separate keys and are both read with 0.
     * Changing one leaves the other as it is.
     */
    override val defaultLevelForNavigation: Int
        get() = Settings.getInt("CONFIG_lanbemex_default_level_for_navigation", 0)

    override val enterBuildingDirection: String
        get() = Settings.getString(
            "SEMANTICS_lanbemex_navigation_direction_enter_building",
            R.string.SEMANTICS_lanbemex_navigation_direction_enter_building
        )

    /**
     * Read as a Double with 1.4 passed along. This class fixes no unit; the code that consumes
     * walkingSpeed gives it meaning.
     */
    override val walkingSpeed: Double
        get() = Settings.getDouble("CONFIG_lanbemex_walking_speed", 1.4)

    override val is3dModeEnabled: Boolean
        get() = Settings.getBoolean("CONFIG_lanbemex_enable_3d_mode", true)

    override val defaultLevel: Int
        get() = Settings.getInt("CONFIG_lanbemex_default_level", 0)

    override val exitBuildingDirection: String
        get() = Settings.getString(
            "SEMANTICS_lanbemex_navigation_direction_exit_building",
            R.string.SEMANTICS_lanbemex_navigation_direction_exit_building
        )

    override val gpsLocationWarning: String
        get() = Settings.getString(
            "SEMANTICS_lanbemex_navigation_error_gps_location_warning",
            R.string.SEMANTICS_lanbemex_navigation_error_gps_location_warning
        )

    override val findMeFrequency: Long
        get() = Settings.getLong("CONFIG_lanbemex_find_me_frequency", 5L)

    override val centerButtonText: String
        get() = Settings.getString(
            "SEMANTICS_lanbemex_center_button_text",
            R.string.SEMANTICS_lanbemex_center_button_text
        )

    override val genericTitle: String
        get() = Settings.getString(
            "SEMANTICS_lanbemex_empty_view_generic_title",
            R.string.SEMANTICS_lanbemex_empty_view_generic_title
        )

    /**
     * This is a fixed literal, not read from Settings. Every level template from Settings must
     * contain exactly this text, matching case, because formatLevelLabel compares case-sensitively
     * and replaces every occurrence, so "L{:level:}" with level 2 becomes "L2".
     */
    val levelPlaceholder: String
        get() = "{:level:}"

    // Replaces the level placeholder in a label template with the level number
    fun formatLevelLabel(string: String, level: Int): String =
        string.replace(levelPlaceholder, level.toString(), ignoreCase = false)

    override val locationErrorNoInternet: String
        get() = Settings.getString(
            "SEMANTICS_lanbemex_location_error_no_internet",
            R.string.SEMANTICS_lanbemex_location_error_no_internet
        )

    override val turnLeftDirection: String
        get() = Settings.getString(
            "SEMANTICS_lanbemex_navigation_direction_turn_left",
            R.string.SEMANTICS_lanbemex_navigation_direction_turn_left
        )

    /**
     * This title pairs with connectionFailedBody and connectionFailedCallToAction. The three come
     * from distinct keys, so each can be changed on its own.
     */
    override val connectionFailedTitle: String
        get() = Settings.getString(
            "SEMANTICS_lanbemex_empty_view_connection_failed_title",
            R.string.SEMANTICS_lanbemex_empty_view_connection_failed_title
        )

}
