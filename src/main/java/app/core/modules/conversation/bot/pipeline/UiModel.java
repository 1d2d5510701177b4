package app.core.modules.conversation.bot.pipeline;

/**
 * The bot's model for the screens.
 */
public interface UiModel {
}
