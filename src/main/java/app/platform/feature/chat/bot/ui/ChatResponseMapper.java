package app.platform.feature.chat.bot.ui;

import app.platform.feature.chat.bot.data.response.BotMessage;

import g.a.i0.g_2;

public final class ChatResponseMapper implements g_2 {
    public static final ChatResponseMapper INSTANCE = new ChatResponseMapper();

    private ChatResponseMapper() {
    }

    /**
     * Only casts the input. Anything that is not a BotMessage throws ClassCastException.
     */
    @Override
    public final Object apply(Object o) throws Exception {
        BotMessage item = (BotMessage) o;
        return item;
    }
}
