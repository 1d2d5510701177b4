/*
 * Maps a Uri scheme to its dispatcher; BotMessageHandler looks up the scheme of a stored action
 * Uri here.
 */
package app.core.modules.conversation.bot.message;

import app.core.modules.conversation.bot.message.dispatch.ActionDispatcher;

/**
 * The dispatchers of action Uris, by the Uri scheme they handle.
 */
public interface ActionRegistry {

    void register(String scheme, ActionDispatcher dispatcher);

    /**
     * The dispatcher registered for the scheme, or null.
     */
    ActionDispatcher get(String scheme);
}
