/*
 * Drives the bot chat: resolves the bot once for the navigation item, keeps a session id derived
 * from the user profile or the device, loads history, then listens to conversation responses and
 * sends user messages, suggestions and actions. loadBot starts three subscriptions: history
 * loading, which on completion subscribes to responses and sends the initial message; status
 * tracking, which toggles the sending indicator; and delayed handling, which clears the typing
 * indicator and shows suggestions. Work runs on the io scheduler and results arrive on the main
 * thread. attachView registers the connectivity receiver and detachView unregisters it and
 * disposes the subscriptions.
 */
package app.platform.feature.chat.bot.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.TextUtils;

import app.platform.core.presenter.BasePresenter;
import app.core.modules.conversation.bot.BotComponent;
import app.platform.feature.chat.bot.R;
import app.bot.pipeline.Bot;
import app.bot.action.BotMessage;
import app.bot.message.BotUtil;

import com.pritelor.library.feature.bot.view.chat.ChatMessage;
import com.pritelor.library.feature.bot.view.chat.ChatMessageAdapter;
import com.pritelor.library.feature.bot.view.chat.ChatMessageData;
import com.pritelor.library.feature.bot.view.chat.SuggestionMessage;
import com.selbero.azimov.data.UserProfile;
import com.selbero.azimov.navigation.NavigationItem;
import com.selbero.azimov.services.AccountService;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.Navigator;
import com.selbero.azimov.util.Toasts;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.List;
import java.util.Optional;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

class BotPresenter extends BasePresenter<BotView> {
    private final AccountService accountService;
    private final Context context;
    private final BotComponent botComponent;
    private final MessageQueue messageQueue;
    /**
     * cache() makes every send reuse the first resolved bot instead of asking the client again;
     * firstOrError fails if the bot stream ends empty.
     */
    private final Single<Bot> botSingle;
    /**
     * Held apart from the composite so observeMessages can tell whether a history load is still
     * running.
     */
    private Disposable historySubscription;
    /**
     * Replays the latest profile to late subscribers; an empty Optional stands for no signed-in
     * profile.
     */
    private final BehaviorSubject<Optional<UserProfile>> profileSubject = BehaviorSubject.create();
    private String sessionId;
    /**
     * Filled only from loaded history; displayMessage updates a message in place only when its id
     * matches one loaded here.
     */
    private Map<String, ChatMessage> messagesById = new ConcurrentHashMap<>();
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BotView view = getView();
            if (view != null) {
                // Any connectivity change resets the send button; the extra defaults to false, so
                // an intent without it counts as connected.
                view.hideSending();
                view.setConnected(!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
            }
        }
    };
    private CompositeDisposable disposables = new CompositeDisposable();

    void sendAction(ChatMessage chatMessage) {
        // The chat message is removed from the view before its id is sent as an action.
        removeMessage(chatMessage);
        disposables.add(botSingle.toFlowable().flatMap(bot -> botComponent.getConversation().sendAction(sessionId, bot, chatMessage.getId()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Flowable>() {
            public void accept(Flowable result) {
            }
        }, new Consumer<Throwable>() {
            public void accept(Throwable error) {
                Logger.log("BotPresenter", error.toString());
            }
        }));
    }

    private void removeMessage(ChatMessage chatMessage) {
        BotView view = getView();
        if (view != null) {
            view.removeMessage(chatMessage);
        }
    }

    private void clearTypingIndicator() {
        if (getView() != null) {
            removeMessage(createTypingMessage(Flowable.empty()));
        }
    }

    BotPresenter(Context context, BotComponent botComponent, AccountService accountService, NavigationItem navigationItem) {
        this.context = context;
        this.botComponent = botComponent;
        this.accountService = accountService;
        this.botSingle = this.botComponent.getBotClient().getBot(navigationItem.getId()).firstOrError().cache();
        // The session id and first profile value are set during construction, so every later send
        // has a session id.
        updateSession();
        this.messageQueue = new MessageQueue(this.context, this.profileSubject, new ChatMessageFormatter(botComponent.getConfig()));
    }

    private void onError(Throwable error) {
        BotView view = getView();
        if (view != null) {
            view.showError(error);
        }
    }

    void loadBot(String initialMessage) {
        observeMessages(initialMessage);
        observeStatus();
        observeDelayedMessages();
    }

    void updateSession() {
        UserProfile profile = this.accountService.getProfile();
        if (profile != null) {
            // A signed-in profile gives a profile-based session id; without one, the id is built
            // from the context.
            sessionId = BotUtil.createSessionId(profile);
        } else {
            sessionId = BotUtil.createSessionId(this.context);
        }
        this.profileSubject.onNext(Optional.ofNullable(profile));
    }

    private void observeMessages(final String initialMessage) {
        if (getView() != null) {
            Disposable subscription = this.historySubscription;
            // A new history load starts only when none exists or the previous one is disposed, so
            // repeated loadBot calls do not duplicate history.
            if (subscription == null || subscription.isDisposed()) {
                // The queue is prepared first, then the cached bot loads its history; messages are
                // grouped into lists of up to 50 and each list is reversed, so 120 messages arrive
                // as lists of 50, 50 and 20, each in reverse order. loadMessages runs only when
                // history completes; after an error it never runs.
                this.historySubscription = this.messageQueue.prepare(this.botSingle, this.profileSubject.hide()).andThen(this.botSingle.toFlowable())
                        .flatMap(bot -> botComponent.getRepository().load(sessionId, bot, true).map(messageQueue::toChatMessage))
                        .map(chatMessage -> {
                            messagesById.put(chatMessage.getId(), chatMessage);
                            return chatMessage;
                        }).buffer(50).map(ListReverser.INSTANCE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<ChatMessage>>() {
                    public void accept(List<ChatMessage> list) {
                        showMessageList(list);
                    }
                }, new Consumer<Throwable>() {
                    public void accept(Throwable error) {
                        onError(error);
                    }
                }, () -> loadMessages(initialMessage));
            }
        }
    }

    private void observeStatus() {
        // concatMap flattens the response streams in order; a "pending" message shows the sending
        // state and any other status hides it.
        disposables.add(botComponent.getConversation().observeResponses().concatMap(Flowable::fromPublisher).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BotMessage>() {
            public void accept(BotMessage botMessage) {
                BotView view = getView();
                if (view != null) {
                    if ("pending".equals(botMessage.getMessageStatus())) {
                        view.showSending();
                    } else {
                        view.hideSending();
                    }
                }
            }
        }, new Consumer<Throwable>() {
            public void accept(Throwable error) {
                Logger.log("BotPresenter", error.toString());
            }
        }));
    }

    private void observeDelayedMessages() {
        // Each response stream is delayed by 200 ms before the typing indicator is cleared and the
        // suggestion provider is asked for suggestions to show.
        disposables.add(botComponent.getConversation().observeResponses().delay(200L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Flowable<BotMessage>>() {
            public void accept(Flowable<BotMessage> responses) {
                clearTypingIndicator();
                disposables.add(botComponent.getSuggestionProvider().suggest(sessionId, toMessageResponses(responses)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Flowable<BotMessage<?>>>() {
                    public void accept(Flowable<BotMessage<?>> suggestions) {
                        handleResponses(suggestions);
                    }
                }, new Consumer<Throwable>() {
                    public void accept(Throwable error) {
                        Logger.log("BotPresenter", error.toString());
                    }
                }));
            }
        }, new Consumer<Throwable>() {
            public void accept(Throwable error) {
                Logger.log("BotPresenter", error.toString());
            }
        }));
    }

    @Override
    public void attachView(BotView botView) {
        super.attachView(botView);
        // Paired with the unregister call in detachView.
        context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void detachView() {
        super.detachView();
        context.unregisterReceiver(connectivityReceiver);
        Disposable subscription = historySubscription;
        if (subscription != null && !subscription.isDisposed()) {
            // The history load is disposed only when still running; clear() disposes the other
            // subscriptions but leaves the composite usable after a later attach.
            historySubscription.dispose();
        }
        messageQueue.dispose();
        disposables.clear();
    }

    void sendSuggestion(final ChatMessage chatMessage) {
        // A suggestion is sent as an ordinary message carrying the chat message's text under the
        // current session.
        disposables.add(botSingle.toFlowable().flatMap(bot -> botComponent.getConversation().sendMessage(sessionId, bot, chatMessage.getText()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Flowable>() {
            public void accept(Flowable result) {
            }
        }, new Consumer<Throwable>() {
            public void accept(Throwable error) {
                Logger.log("BotPresenter", error.toString());
            }
        }));
    }

    void sendMessage(final String text) {
        BotView view = getView();
        // Empty or null text sends nothing, so a missing initial message causes no send.
        if (view != null && !TextUtils.isEmpty(text)) {
            view.clearInput();
            disposables.add(botSingle.toFlowable().flatMap(bot -> botComponent.getConversation().sendMessage(sessionId, bot, text))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Flowable>() {
                public void accept(Flowable result) {
                }
            }, new Consumer<Throwable>() {
                public void accept(Throwable error) {
                    Logger.log("BotPresenter", error.toString());
                }
            }));
        }
    }

    private void loadMessages(String initialMessage) {
        disposables.add(botComponent.getConversation().observeResponses().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Flowable<BotMessage>>() {
            public void accept(Flowable<BotMessage> responses) {
                handleResponse(responses);
            }
        }, new Consumer<Throwable>() {
            public void accept(Throwable error) {
                Logger.log("BotPresenter", error.toString());
            }
        }));
        // Sending after subscribing to responses means the reply to the initial message is
        // handled.
        sendMessage(initialMessage);
    }

    void handleLink(ChatMessage chatMessage, Uri uri) {
        BotView view = getView();
        if (view != null) {
            String appScheme = context.getString(R.string.app_url_scheme);
            String scheme = uri.getScheme();
            // A URI with no scheme or the app's own scheme navigates inside the app; any other
            // opens an external viewer if one resolves, otherwise a toast reports it cannot be
            // opened.
            if (TextUtils.isEmpty(scheme) || appScheme.equals(scheme)) {
                Navigator.navigate(new NavigationItem(uri));
                return;
            }
            Activity activity = view.getActivity();
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            } else {
                Toasts.Builder.with(context).setMessage(R.string.chat_unable_to_open_action).show();
            }
        }
    }

    private void showMessageList(List<ChatMessage> list) {
        BotView view = getView();
        if (view != null) {
            view.setMessages(list);
        }
    }

    private void displayMessage(ChatMessage chatMessage) {
        BotView view = getView();
        if (view != null) {
            // A known id replaces the existing item; any other is appended.
            if (messagesById.containsKey(chatMessage.getId())) {
                view.updateMessage(chatMessage);
            } else {
                view.addMessage(chatMessage);
            }
        }
    }

    private void handleResponses(Flowable<BotMessage<?>> responses) {
        if (getView() != null) {
            // Each suggestion becomes a suggestions-type chat message wrapped as a
            // SuggestionMessage, and the whole group is shown inside one container message.
            Flowable<ChatMessageData> items = responses.map(botMessage -> new ChatMessage(botMessage.getGuid(), botMessage.getSenderGuid(), botMessage.getText(), ChatMessage.STATUS_NONE, 1052672, botMessage.getReceivedTimestamp(), ChatMessageAdapter.TYPE_SUGGESTIONS, Flowable.empty()))
                    .map(SuggestionMessage::new);
            displayMessage(createTypingMessage(items));
        }
    }

    private Flowable<BotMessage<?>> toMessageResponses(Flowable<BotMessage> observable) {
        return observable.map(ChatResponseMapper.INSTANCE);
    }

    private void handleResponse(Flowable<BotMessage> responses) {
        final Flowable<BotMessage<?>> messageResponses = toMessageResponses(responses);
        // The first response starts the queue's conversion together with the whole response
        // stream; an empty stream makes firstOrError fail, and the error is only logged.
        disposables.add(messageResponses.firstOrError().flatMapPublisher(botMessage -> messageQueue.toChatMessages(botMessage, messageResponses))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ChatMessage>() {
            public void accept(ChatMessage chatMessage) {
                displayMessage(chatMessage);
            }
        }, new Consumer<Throwable>() {
            public void accept(Throwable error) {
                Logger.log("BotPresenter", error.toString());
            }
        }));
    }

    private ChatMessage createTypingMessage(Flowable<ChatMessageData> items) {
        // Each call makes fresh random ids, so every container message is new.
        String id = BotUtil.randomId();
        String sourceId = BotUtil.randomId();
        return new ChatMessage(id, sourceId, null, ChatMessage.STATUS_NONE, 1052672, null, ChatMessageAdapter.TYPE_SUGGESTIONS, items);
    }
}
