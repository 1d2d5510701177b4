/*
 * Keeps dispatchers in a concurrent map, so registration and lookup may run on different threads.
 */
package app.core.modules.conversation.bot.message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.core.modules.conversation.bot.message.dispatch.ActionDispatcher;

public class BotActionRegistry implements ActionRegistry {
    private final Map<String, ActionDispatcher> dispatchers = new ConcurrentHashMap<>();

    @Override
    public void register(String scheme, ActionDispatcher dispatcher) {
        dispatchers.put(scheme, dispatcher);
    }

    @Override
    public ActionDispatcher get(String scheme) {
        // ConcurrentHashMap rejects null keys, so a Uri without a scheme gets null instead of an
        // exception.
        return scheme == null ? null : dispatchers.get(scheme);
    }
}
