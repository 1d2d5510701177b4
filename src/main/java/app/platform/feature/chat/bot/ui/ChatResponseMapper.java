/*
 * Casts each stream element to BotMessage and returns it unchanged; any other element throws
 * ClassCastException inside the stream.
 */
package app.platform.feature.chat.bot.ui;

import app.bot.action.BotMessage;

import io.reactivex.functions.Function;

public final class ChatResponseMapper implements Function {
    public static final ChatResponseMapper INSTANCE = new ChatResponseMapper();

    private ChatResponseMapper() {
    }

    @Override
    public final Object apply(Object o) throws Exception {
        return (BotMessage) o;
    }
}
