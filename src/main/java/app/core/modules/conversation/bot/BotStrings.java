/*
 * Holds the bot's fallback texts as compile-time constants; the private constructor keeps the
 * class from being instantiated, so it only serves as a holder of names.
 */
package app.core.modules.conversation.bot;

/**
 * Built-in texts of the bot, used when the configuration has none under the same name.
 */
public final class BotStrings {
    public static final String SEMANTICS_conversation_bot_invalid_action_message = "Sorry, that action can't be opened.";
    public static final String SEMANTICS_bot_session_is_tba_datetime = "Date and time to be announced";
    public static final String SEMANTICS_conversation_bot_invalid_compound_message = "Sorry, I found nothing to show for that.";
    public static final String SEMANTICS_conversation_bot_hint_message = "Ask me something";

    private BotStrings() {
    }
}
