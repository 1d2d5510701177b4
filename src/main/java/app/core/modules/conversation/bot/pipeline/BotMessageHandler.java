/*
 * Each sent message gets its own exchange. sendMessage announces a ReplayProcessor on the
 * responses stream and subscribes the exchange flow to it. That flow stores the pending user
 * message and queries the bot client. For each response it writes back the status and then runs
 * the factory and pipeline, saving every bot message before it is emitted. sendAction instead
 * opens a stored action through the registry and emits nothing.
 */
package app.core.modules.conversation.bot.pipeline;

import android.net.Uri;

import java.util.Date;

import app.bot.action.BotMessage;
import app.bot.action.ResponseSource;
import app.bot.message.ActionPayload;
import app.bot.message.BotQuery;
import app.bot.message.BotUtil;
import app.bot.message.EmptyPayload;
import app.bot.message.FailedResponse;
import app.bot.pipeline.Bot;
import app.bot.pipeline.MessageStreamTransformer;
import app.core.modules.conversation.bot.BotComponent;
import app.core.modules.conversation.bot.message.BotMessageRepository;
import app.core.modules.conversation.bot.message.dispatch.ActionDispatcher;
import io.reactivex.Flowable;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.processors.ReplayProcessor;

/**
 * Sends the user's messages to the bot back end and stores both sides of the conversation.
 *
 * An exchange emits the user's message as pending, then, for each response, the message marked
 * success or failed and the bot messages the pipeline made of the response. No response, or an
 * error, counts as a failed response.
 */
public class BotMessageHandler implements MessageHandler {
    private final BotComponent component;
    /**
     * Hot: an exchange announced while no one observes is not kept here.
     */
    private final PublishProcessor<Flowable<BotMessage>> responses = PublishProcessor.create();
    private MessageStreamTransformer pipeline;

    public BotMessageHandler(BotComponent component) {
        this.component = component;
    }

    @Override
    public Flowable<Flowable<BotMessage>> observeResponses() {
        return responses;
    }

    @Override
    public Flowable<Flowable<BotMessage>> sendMessage(String sessionId, Bot bot, String text) {
        return Flowable.fromCallable(() -> {
            ReplayProcessor<BotMessage> exchange = ReplayProcessor.create();
            // Announced before it is subscribed to its source; the replay buffer lets later
            // subscribers still see every message.
            responses.onNext(exchange);
            // exchange() runs blocking reads of the repository and the first sent message, so they
            // happen on the thread that subscribes to sendMessage.
            exchange(sessionId, bot, text).subscribe(exchange);
            return exchange;
        });
    }

    @Override
    public Flowable<Flowable<BotMessage>> sendAction(String sessionId, Bot bot, String messageId) {
        return Flowable.fromCallable(() -> {
            app.bot.message.BotMessage message = component.getRepository().find(messageId);
            // A missing message, a payload that is not an action, or an unregistered scheme is
            // dropped without any signal.
            if (message != null && message.getData() instanceof ActionPayload) {
                Uri action = ((ActionPayload) message.getData()).getAction();
                ActionDispatcher dispatcher = component.getActionRegistry().get(action.getScheme());
                if (dispatcher != null) {
                    dispatcher.dispatch(action);
                }
            }
            return true;
        }).flatMap(dispatched -> Flowable.empty());
    }

    private Flowable<BotMessage> exchange(String sessionId, Bot bot, String text) {
        BotMessageRepository repository = component.getRepository();
        ResponseSource responseSource = component.getResponseSource();
        // The back end continues the conversation of the bot's last message.
        app.bot.message.BotMessage last = repository.load(sessionId, bot, true)
                .filter(message -> bot.getGuid().equals(message.getSenderGuid())).firstElement().blockingGet();
        String conversationId = last == null ? null : last.getConversationId();
        String context = last == null ? null : last.getContext();
        Date now = new Date();
        // The user's message is stored as pending before the query, addressed to the bot and sent
        // by the session.
        app.bot.message.BotMessage request = repository.save(new app.bot.message.BotMessage(
                BotUtil.randomId(), "pending", "simple", null, now, now,
                bot.getGuid(), sessionId, text, new EmptyPayload(), conversationId, context, null));
        BotMessage sent = responseSource.respond(request).blockingFirst();
        return component.getBotClient().respond(new BotQuery(text, conversationId, context))
                .defaultIfEmpty(new FailedResponse())
                .onErrorReturnItem(new FailedResponse())
                .concatMap(response -> {
                    // Only the status of the updated message is written back, and it is emitted
                    // before the response's bot messages.
                    BotMessage updated = component.getResponseUpdater().updateMessage(sent, response);
                    repository.updateStatus(updated.getGuid(), updated.getMessageStatus());
                    return component.getMessageFactory().toMessage(sessionId, bot, response)
                            .compose(getPipeline().invoke(bot))
                            .map(repository::save)
                            .concatMap(responseSource::respond)
                            .startWith(updated);
                })
                .startWith(sent);
    }

    /**
     * synchronized so concurrent exchanges fetch the pipeline from the component only once.
     */
    private synchronized MessageStreamTransformer getPipeline() {
        if (pipeline == null) {
            pipeline = component.getMessagePipeline();
        }
        return pipeline;
    }
}
