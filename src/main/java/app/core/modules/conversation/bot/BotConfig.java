/*
 * Reads bot settings from Settings keys and exposes them through BotConfigSource. Each user-facing
 * message falls back to a BotStrings text when its setting is absent. Only the compound intent map
 * is cached: it is built from a JSON object on first request, and onReset drops it so the next
 * call rebuilds it from the current settings. Every other getter reads Settings or AppConfig again
 * on each call.
 */
package app.core.modules.conversation.bot;

import com.selbero.azimov.Settings;
import com.selbero.azimov.helper.ResetNotifier;
import com.selbero.azimov.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import lib.platform.config.AppConfig;

public class BotConfig implements BotConfigSource, ResetNotifier.Listener {
    /**
     * Cached result of getCompoundIntentMap; null means it has not been built yet or a reset has
     * cleared it.
     */
    private Map<String, String> compoundIntentMap = null;

    @Override
    public void onReset() {
        // Clearing the field is enough to make the next getCompoundIntentMap call read the setting
        // again. The instance only gets this callback once BotServices.initialize has registered
        // it.
        compoundIntentMap = null;
    }

    @Override
    public String getSuggestionIntent() {
        return Settings.getString("CONFIG_conversation_bot_intent_suggestion");
    }

    @Override
    public String getFallbackIntent() {
        return Settings.getString("CONFIG_conversation_bot_intent_fallback");
    }

    @Override
    public int getFallbackSuggestionCount() {
        // 3 is passed as the default to Settings.getInt.
        return Settings.getInt("CONFIG_conversation_bot_intent_fallback_suggestion_count", 3);
    }

    @Override
    public Map<String, String> getCompoundIntentMap() {
        if (compoundIntentMap == null) {
            JSONObject data = Settings.getJsonObject("CONFIG_conversation_bot_compound_intent_map");
            Iterator<String> names = data.keys();
            Map<String, String> result = new HashMap<>();

            // A JSONException on any key ends the loop early. Pairs copied before the failing key
            // stay in result. For example, with keys read in the order a, b, c and b failing, the
            // map holds only a.
            try {
                while (names.hasNext()) {
                    String key = names.next();
                    String value = data.getString(key);
                    result.put(key, value);
                }

            } catch (JSONException e) {
                Logger.verbose("BotConfig", e.getMessage());
            }
            // Assigned even when the map is empty or partial, so a failed read is not retried
            // until onReset clears the cache.
            compoundIntentMap = result;
        }

        return compoundIntentMap;
    }

    @Override
    public String getInvalidActionMessage() {
        String defaultValue = BotStrings.SEMANTICS_conversation_bot_invalid_action_message;
        return Settings.getString("SEMANTICS_conversation_bot_invalid_action_message", defaultValue);
    }

    @Override
    public String getTbaDatetimeMessage() {
        return Settings.getString("SEMANTICS_bot_session_is_tba_datetime",
                BotStrings.SEMANTICS_bot_session_is_tba_datetime);
    }

    @Override
    public String getInvalidCompoundMessage() {
        return Settings.getString("SEMANTICS_conversation_bot_invalid_compound_message",
                BotStrings.SEMANTICS_conversation_bot_invalid_compound_message);
    }

    @Override
    public String getHintMessage() {
        return Settings.getString("SEMANTICS_conversation_bot_hint_message", BotStrings.SEMANTICS_conversation_bot_hint_message);
    }

    @Override
    public boolean isOfflineMode() {
        // Offline mode comes from the app-wide AppConfig rather than from a bot setting key.
        return AppConfig.isOfflineMode();
    }

    @Override
    public String getHelpUrl() {
        return Settings.getHelpUrl();
    }
}
