/*
 * Reads the game's on and off switches and its code input methods from settings on each call, so a
 * changed setting counts from the next call. Every switch defaults to on except a public
 * leaderboard and the bottom bar entry.
 */
package framework.core.config;

import com.selbero.azimov.Settings;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The game's switches, each read from its setting with a default that keeps the game usable.
 */
public class GameConfig {

    public static boolean isLeaderboardEnabled() {
        return Settings.getBoolean("CONFIG_game_leaderboard_enabled", true);
    }

    public static boolean isLeaderboardPublic() {
        return Settings.getBoolean("CONFIG_game_leaderboard_public", false);
    }

    public static boolean isEntryEnabled() {
        return Settings.getBoolean("CONFIG_game_entry_enabled", true);
    }

    public static boolean isEntryInBottomBar() {
        return Settings.getBoolean("CONFIG_game_entry_in_bottom_bar", false);
    }

    public static boolean isRulesEnabled() {
        return Settings.getBoolean("CONFIG_game_rules_enabled", true);
    }

    public static boolean isActionEntryEnabled() {
        return Settings.getBoolean("CONFIG_game_action_entry_enabled", true);
    }

    public static boolean isPointsVisible() {
        return Settings.getBoolean("CONFIG_game_points_visible", true);
    }

    /** The ways to enter a code, "scan" and "manual"; null when the setting is no JSON array. */
    public static JSONArray getInputMethods() {
        try {
            // JSONArray throws on text that isn't an array, such as scan without brackets, and
            // that gives null; an unset setting gives both methods.
            return new JSONArray(Settings.getString("CONFIG_game_input_methods", "[\"scan\",\"manual\"]"));
        } catch (JSONException e) {
            return null;
        }
    }
}
