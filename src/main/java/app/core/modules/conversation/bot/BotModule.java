/*
 * At module initialization, creates one ActionExecutor and registers it for reset notifications.
 * It then wraps the executor, the app context and the component's codec in an ActionDispatcher and
 * registers that dispatcher under the key "eventbase" in the component's action registry. The
 * executor is registered with ResetNotifier before the dispatcher that holds it is created.
 */
package app.core.modules.conversation.bot;

import com.selbero.azimov.Controller;
import com.selbero.azimov.helper.ResetNotifier;

import app.core.framework.ModuleInitializer;
import app.bot.data.BotMessageCodec;
import app.core.modules.conversation.bot.message.dispatch.ActionDispatcher;
import app.core.modules.conversation.bot.message.dispatch.ActionExecutor;

/**
 * Wires bot action routing and registry.
 */
public class BotModule extends ModuleInitializer<BotComponent> {

    @Override
    protected void onInitialize(BotComponent services) {
        final ActionExecutor executor = new ActionExecutor();
        final BotMessageCodec codec = services.getMessageCodec();

        ResetNotifier.register(executor);

        // Action Dispatcher
        ActionDispatcher dispatcher = new ActionDispatcher(Controller.getAppContext(), executor, codec);
        services.getActionRegistry().register("eventbase", dispatcher);
    }
}
