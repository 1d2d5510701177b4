/*
 * Declares the services a feature module must hand out so the conversation bot can be wired:
 * configuration, message storage, the conversation handler, the message pipeline, suggestions, the
 * bot client, action routing and the action registry, the UI model, response handling, the message
 * factory and codec, the action store and session state. It extends FeatureModule, so an
 * implementation is a feature as well. BotServices supplies initialize, createFragment, getRoute
 * and getDrawerItem as overrides that are not declared here. BotModule receives an implementation
 * in onInitialize and takes the codec and the action registry from it.
 */
package app.core.modules.conversation.bot;

import app.core.feature.FeatureModule;
import app.core.modules.conversation.bot.message.ActionRegistry;
import app.bot.message.BotActionStore;
import app.bot.message.BotMessageFactory;
import app.core.modules.conversation.bot.message.BotMessageRepository;
import app.bot.data.BotMessageCodec;
import app.bot.action.BotMessageRouter;
import app.core.modules.conversation.bot.pipeline.BotClient;
import app.core.modules.conversation.bot.pipeline.MessageHandler;
import app.bot.pipeline.MessageResponseUpdater;
import app.bot.pipeline.MessageStreamTransformer;
import app.bot.pipeline.SuggestionProvider;
import app.core.modules.conversation.bot.pipeline.UiModel;
import app.core.modules.conversation.bot.pipeline.response.ResponseRepository;
import app.core.modules.conversation.bot.pipeline.session.SessionStateSource;
import app.bot.action.ResponseSource;

/**
 * Component contract for wiring core bot infrastructure.
 */
public interface BotComponent extends FeatureModule {

    ResponseRepository createResponseRepository();

    BotConfigSource getConfig();

    BotMessageRepository getRepository();

    MessageHandler getConversation();

    MessageStreamTransformer getMessagePipeline();

    SuggestionProvider getSuggestionProvider();

    BotClient getBotClient();

    ActionRegistry getActionRegistry();

    BotMessageRouter getMessageRouter();

    UiModel getUiModel();

    MessageResponseUpdater getResponseUpdater();

    ResponseSource getResponseSource();

    BotMessageFactory getMessageFactory();

    BotActionStore getActionStore();

    BotMessageCodec getMessageCodec();

    SessionStateSource getStateHolder();
}
