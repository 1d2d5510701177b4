/*
 * Builds chat rows from bot messages through the formatter, deciding for each row whether it is
 * outgoing by comparing its sender with a session id kept from the current profile. prepare starts
 * following profile changes and dispose ends that; rows built in between use the latest id. Stored
 * messages are first rebuilt as RecordedMessage so they take the same formatting path as the
 * messages of an exchange.
 */
package app.platform.feature.chat.bot.ui;

import android.content.Context;

import com.pritelor.library.feature.bot.view.chat.ChatMessage;
import com.pritelor.library.feature.bot.view.chat.ChatMessageAdapter;
import com.pritelor.library.feature.bot.view.chat.ChatMessageData;
import com.pritelor.library.feature.bot.view.chat.SuggestionMessage;
import com.selbero.azimov.data.UserProfile;

import java.util.Optional;

import app.bot.action.BotMessage;
import app.bot.action.RecordedMessage;
import app.bot.message.BotUtil;
import app.bot.pipeline.Bot;
import app.core.modules.conversation.bot.pipeline.response.ResponseRepository;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Turns the bot's messages into chat rows. The user's own messages, told apart by the session id
 * of the current profile, show as outgoing.
 */
class MessageQueue {
    private final Context context;
    private final ChatMessageFormatter formatter;
    private final ResponseRepository repository = new ResponseRepository();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Written by the profile subscription and read while rows are built, possibly on other
     * threads; volatile makes each new id visible to readers.
     */
    private volatile String userGuid;

    MessageQueue(Context context, BehaviorSubject<Optional<UserProfile>> profiles, ChatMessageFormatter formatter) {
        this.context = context;
        this.formatter = formatter;
        // Starts from the profile the subject holds now, so rows built before prepare already use
        // it.
        userGuid = sessionOf(profiles.getValue());
    }

    /**
     * Follows the profile from now on; completes once the bot is known.
     */
    Completable prepare(Single<Bot> bot, Observable<Optional<UserProfile>> profiles) {
        // Each call adds another subscription; all of them end only with dispose.
        disposables.add(profiles.subscribe(profile -> userGuid = sessionOf(profile)));
        // Completes when the bot Single succeeds and fails with it; the bot value itself is
        // dropped.
        return bot.ignoreElement();
    }

    /**
     * A stored message as a row.
     */
    ChatMessage toChatMessage(app.bot.message.BotMessage message) {
        return toChatMessage(new RecordedMessage(message.getGuid(), message.getType(), message.getRequestStatus(),
                message.getIntent(), message.getReceivedTimestamp(), message.getSentTimestamp(),
                message.getRecipientGuid(), message.getSenderGuid(), message.getText(),
                message.getConversationId(), message.getContext(), repository.parseContent(message.getAdditionalContent())));
    }

    /**
     * The rows of an exchange: the first message's row, which the later messages with its guid
     * update, the rows of the other messages, and one row of all their suggestions.
     */
    Flowable<ChatMessage> toChatMessages(BotMessage<?> first, Flowable<BotMessage<?>> messages) {
        // messages is subscribed several times, by the first row's data, the replies and the
        // suggestions, so it must give each subscriber the same messages.
        Flowable<BotMessage<?>> replies = messages.filter(message -> !message.getGuid().equals(first.getGuid()));
        Flowable<BotMessage<?>> suggestions = replies.filter(message -> "suggestion".equals(message.getType()));
        // E.g. A, A again with a new status, B text, then suggestions C and D give three rows: A
        // showing both versions in turn, B, and one row under a random id and C's sender holding C
        // and D; with no suggestion that last row is left out.
        return Flowable.concat(
                Flowable.just(toChatMessage(first, messages.filter(message -> message.getGuid().equals(first.getGuid())))),
                replies.filter(message -> !"suggestion".equals(message.getType())).map(this::toChatMessage),
                suggestions.firstElement().map(message -> new ChatMessage(BotUtil.randomId(), message.getSenderGuid(),
                        null, ChatMessage.STATUS_NONE, 0, null, ChatMessageAdapter.TYPE_SUGGESTIONS,
                        suggestions.map(this::toSuggestion))).toFlowable());
    }

    void dispose() {
        disposables.clear();
    }

    private ChatMessage toChatMessage(BotMessage<?> message) {
        return toChatMessage(message, Flowable.just(message));
    }

    private ChatMessage toChatMessage(BotMessage<?> message, Flowable<BotMessage<?>> updates) {
        // The view type is fixed by the first message, and later updates are formatted with that
        // same type.
        int viewType = formatter.getViewType(message, message.getSenderGuid().equals(userGuid));
        Flowable<ChatMessageData> data = viewType == ChatMessageAdapter.TYPE_SUGGESTIONS
                ? updates.map(this::toSuggestion) : updates.map(update -> formatter.format(update, viewType));
        return new ChatMessage(message.getGuid(), message.getSenderGuid(), message.getText(),
                formatter.getStatus(message), 0, message.getReceivedTimestamp(), viewType, data);
    }

    private ChatMessageData toSuggestion(BotMessage<?> message) {
        return new SuggestionMessage(new ChatMessage(message.getGuid(), message.getSenderGuid(), message.getText(),
                ChatMessage.STATUS_NONE, 0, message.getReceivedTimestamp(), ChatMessageAdapter.TYPE_SUGGESTIONS,
                Flowable.empty()));
    }

    private String sessionOf(Optional<UserProfile> profile) {
        // Without a profile the id is made from the context instead.
        return profile.isPresent()
                ? BotUtil.createSessionId(profile.get()) : BotUtil.createSessionId(context);
    }
}
