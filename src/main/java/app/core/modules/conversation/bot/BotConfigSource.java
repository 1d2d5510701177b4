/*
 * Read-only view of bot settings: intent names, the fallback suggestion count, a compound intent
 * mapping, user-facing message texts, offline mode and a help URL. BotConfig implements it.
 */
package app.core.modules.conversation.bot;

import java.util.Map;

/**
 * Configuration source for conversational bot runtime behavior.
 */
public interface BotConfigSource {

    String getSuggestionIntent();

    String getFallbackIntent();

    int getFallbackSuggestionCount();

    Map<String, String> getCompoundIntentMap();

    String getInvalidActionMessage();

    String getTbaDatetimeMessage();

    String getInvalidCompoundMessage();

    String getHintMessage();

    boolean isOfflineMode();

    String getHelpUrl();
}
