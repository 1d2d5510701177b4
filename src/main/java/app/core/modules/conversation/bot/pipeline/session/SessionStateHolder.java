package app.core.modules.conversation.bot.pipeline.session;

import java.util.Collections;
import java.util.List;

import com.selbero.azimov.helper.ResetNotifier;

import app.bot.message.BotPayload;
import app.bot.session.ResponseItem;
import app.core.modules.conversation.bot.BotConfigSource;

/**
 * No entity store is linked to the bot, so no entity resolves, and ResponseFactory shows a
 * compound message as the configured invalid-compound text.
 */
public class SessionStateHolder implements SessionStateSource, ResetNotifier.Listener {

    public SessionStateHolder(BotConfigSource config) {
    }

    @Override
    public List<ResponseItem> resolve(String intent, BotPayload payload) {
        return Collections.emptyList();
    }

    @Override
    public void onReset() {
    }
}
