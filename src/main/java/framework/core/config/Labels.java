/*
 * Gives the game's leaderboard access text and action share text, reading each setting first, with
 * a string resource as the fallback.
 */
package framework.core.config;

import com.selbero.azimov.R;
import com.selbero.azimov.Settings;

/**
 * The game's texts, each read from its setting, else from its string resource.
 */
public class Labels {

    public static String getLeaderboardAccessText() {
        return Settings.getString("SEMANTICS_game_leaderboard_access", R.string.game_leaderboard_access_text);
    }

    /** The text shared for an action; {:label:} and {:INFO_event_name:} stand for their values. */
    public static String getGameActionShareText() {
        // Returned as stored, with its placeholders still in it.
        return Settings.getString("SEMANTICS_game_action_share", R.string.game_action_share_text);
    }
}
