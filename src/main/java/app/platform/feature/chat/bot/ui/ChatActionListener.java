/*
 * One object serves as the chat's view factory and as all three of its tap listeners, each
 * listener getter returning this. Taps forward the tapped message, and for links the uri as well,
 * to the BotPresenter given at construction. All styles except the chip style keep the factory
 * defaults.
 */
package app.platform.feature.chat.bot.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.pritelor.library.feature.bot.view.chat.ChatController;
import com.pritelor.library.feature.bot.view.chat.ChatListeners;
import com.pritelor.library.feature.bot.view.chat.ChatMessage;
import com.pritelor.library.feature.bot.view.chat.ChatViewFactory;
import com.pritelor.library.feature.bot.view.chat.style.ActionableStyle;
import com.pritelor.library.feature.bot.view.chat.style.BubbleStyle;
import com.pritelor.library.feature.bot.view.chat.style.ChatTileStyle;
import com.pritelor.library.feature.bot.view.chat.style.DefaultSuggestionChipStyle;
import com.pritelor.library.feature.bot.view.chat.style.SuggestionChipStyle;
import com.pritelor.library.feature.bot.view.chat.style.TextBubbleStyle;
import com.selbero.azimov.Controller;

import app.platform.feature.chat.bot.R;

/**
 * The chat screen's factory of the chat rows: default styles, and taps handed to the presenter.
 * A tapped action is sent, a tapped suggestion sent as a message, a tapped link opened.
 */
class ChatActionListener implements ChatViewFactory, ChatListeners.ChatMessageListener,
        ChatListeners.SuggestionListener, ChatListeners.ActionClickListener {
    private final BotPresenter presenter;

    ChatActionListener(BotPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onMessageSelected(ChatMessage chatMessage) {
        presenter.sendAction(chatMessage);
    }

    @Override
    public void onSuggestionSelected(ChatMessage chatMessage) {
        presenter.sendSuggestion(chatMessage);
    }

    @Override
    public void onActionClick(ChatMessage chatMessage, Uri action) {
        // The tapped message is passed along with the uri, so the presenter gets the row the link
        // came from.
        presenter.handleLink(chatMessage, action);
    }

    @Override
    public ChatListeners.ChatMessageListener chatMessageListener() {
        // Returning this sends every row's taps to the same presenter.
        return this;
    }

    @Override
    public ChatListeners.SuggestionListener suggestionListener() {
        return this;
    }

    @Override
    public ChatListeners.ActionClickListener actionClickListener() {
        return this;
    }

    @Override
    public SuggestionChipStyle suggestionChipStyle() {
        // Built from the application context on each call, as this method is given no context of
        // its own.
        Context context = Controller.getAppContext();
        return new DefaultSuggestionChipStyle(context, context.getResources());
    }

    @Override
    public ChatController chatController(Activity activity) {
        // Looked up by id in the given activity, so its layout must contain cv_conversation;
        // otherwise the result is null.
        return activity.findViewById(R.id.cv_conversation);
    }

    @Override
    public BubbleStyle bubbleStyle(Context context) {
        // Keeps the interface's default bubble style, with this passed as the factory the default
        // works on.
        return ChatViewFactory.DefaultImpls.bubbleStyle(this, context);
    }

    @Override
    public TextBubbleStyle textBubbleStyle(Context context) {
        return ChatViewFactory.DefaultImpls.textBubbleStyle(this, context);
    }

    @Override
    public TextBubbleStyle userBubbleStyle(Context context) {
        return ChatViewFactory.DefaultImpls.userBubbleStyle(this, context);
    }

    @Override
    public ChatTileStyle chatTileStyle(Context context) {
        return ChatViewFactory.DefaultImpls.chatTileStyle(this, context);
    }

    @Override
    public ActionableStyle actionableStyle(Context context) {
        return ChatViewFactory.DefaultImpls.actionableStyle(this, context);
    }
}
