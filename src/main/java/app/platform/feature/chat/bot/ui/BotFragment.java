/*
 * Chat screen that shows the bot conversation and lets the user type and send messages, handing
 * all work to BotPresenter, which calls back through the BotView methods. Setup follows the
 * fragment lifecycle: onCreate reads the bot config and registers for events, onCreateView finds
 * the views, onViewCreated builds the adapter and send icon, and onActivityCreated starts loading
 * and wires the input. The send button's state is its clickable flag plus its alpha; a text
 * watcher re-enables it as the user types, and it is detached while sending or after clearing,
 * then reattached in hideSending. A "message" query parameter on the navigation URI becomes the
 * first message sent.
 */
package app.platform.feature.chat.bot.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import lib.platform.products.registry.ProductRegistry;
import app.core.modules.conversation.bot.BotComponent;
import app.core.modules.conversation.bot.BotConfigSource;
import app.platform.feature.chat.bot.R;

import com.pritelor.core.fragment.PresenterFragment;
import com.pritelor.library.feature.bot.view.chat.ChatMessage;
import com.pritelor.library.feature.bot.view.chat.ChatMessageAdapter;
import com.pritelor.library.feature.bot.view.chat.ChatMessageView;
import com.selbero.azimov.services.AccountService;
import com.selbero.azimov.theme.DrawableBuilder;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class BotFragment extends PresenterFragment<BotView, BotPresenter> implements BotView {
    private ChatMessageAdapter adapter;

    private EditText inputField;

    private ChatMessageView chatView;

    private TextView noConnectionView;

    /**
     * Ensures only the first arguments Bundle carrying a navigation URI sets initialMessage; later
     * calls leave it unchanged.
     */
    private boolean argumentsRead = false;

    /**
     * Read in onViewCreated, which runs before onActivityCreated first disables the button.
     */
    private float disabledOpacity;

    private String initialMessage;

    private ImageView sendButton;

    private BotConfigSource config;

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            // The button is enabled only while the field holds at least one character.
            updateSendButton(!TextUtils.isEmpty(editable) && editable.length() > 0);
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
        }
    };

    @Override
    public void showSending() {
        // Detaching the watcher keeps typing during a pending send from re-enabling the button.
        adapter.setLoading(true);
        inputField.removeTextChangedListener(inputWatcher);
        updateSendButton(false);
    }

    @Override
    public void hideSending() {
        // The button state is recomputed from whatever text is in the field now, since the watcher
        // was not listening while sending.
        CharSequence text = inputField.getText();
        updateSendButton(!TextUtils.isEmpty(text) && text.length() > 0);
        // Removing before adding keeps the watcher registered once; a TextView keeps every added
        // listener, so adding twice would run it twice.
        inputField.removeTextChangedListener(inputWatcher);
        inputField.addTextChangedListener(inputWatcher);
        chatView.scrollToEnd();
        adapter.setLoading(false);
    }

    public void updateSendButton(boolean enabled) {
        // The clickable flag is what the IME send action checks, so it governs both ways of
        // sending; the alpha is only the visual cue.
        sendButton.setClickable(enabled);
        if (enabled) {
            sendButton.setAlpha(1.0f);
        } else {
            sendButton.setAlpha(disabledOpacity);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading indicator stays until the presenter's status handling calls hideSending.
        adapter.setLoading(true);
        getPresenter().loadBot(initialMessage);
        // Setting the listener makes the button clickable, so it is set before send is disabled.
        sendButton.setOnClickListener(view -> getPresenter().sendMessage(inputField.getText().toString()));
        updateSendButton(false);
        inputField.setHint(config.getHintMessage());
        inputField.addTextChangedListener(inputWatcher);
        inputField.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // The IME "send" action sends only while the send button is enabled.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (sendButton.isClickable()) {
                    getPresenter().sendMessage(inputField.getText().toString());
                }
                return true;
            }
            return false;
        });
    }

    /**
     * A profile change makes the presenter rebuild the session id; if the presenter is not
     * available, the event is ignored.
     */
    @Subscribe
    public void onAttendeeProfileUpdated(AccountService.ProfileUpdatedEvent profileEvent) {
        try {
            getPresenter().updateSession();
        } catch (PresenterFragment.PresenterUnavailableException e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the @Subscribe method above receive profile update events.
        registerForEvents();

        config = ProductRegistry.getInstance().getComponent(BotComponent.class).getConfig();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_bot, container, false);
        chatView = rootView.findViewById(R.id.cv_conversation);
        noConnectionView = rootView.findViewById(R.id.tv_no_connection);
        inputField = rootView.findViewById(R.id.et_message);
        sendButton = rootView.findViewById(R.id.iv_send);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created here, before onActivityCreated uses it, and routes chat actions
        // back to the presenter.
        adapter = new ChatMessageAdapter(getActivity(), new ChatActionListener(getPresenter()));
        chatView.setAdapter(adapter);
        chatView.init();

        int tint = ContextCompat.getColor(getContext(), R.color.chat_send_tint);
        DrawableBuilder.DrawableBuilderHelper builder = DrawableBuilder.DrawableBuilderHelper.fromResource(R.drawable.ic_chat_send);
        builder.tint(tint);
        sendButton.setImageDrawable(builder.build());
        // The disabled opacity comes from a theme value keyed by name, with the dimension resource
        // as its default.
        disabledOpacity = DrawableBuilder.getFloatOrDefault("chat_bot_send_disabled_opacity", R.dimen.chat_bot_send_disabled_opacity);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // getArguments returns the Bundle just stored by the superclass, so the URI is read from
        // these args.
        Uri uri = getArguments().getParcelable("navigation");
        if (!argumentsRead && uri != null) {
            initialMessage = uri.getQueryParameter("message");
            argumentsRead = true;
        }
    }

    @Override
    public void clearInput() {
        // Clearing with the watcher still attached disables the button; removing the watcher
        // afterwards keeps it disabled until hideSending reattaches it.
        inputField.setText("");
        inputField.removeTextChangedListener(inputWatcher);
        updateSendButton(false);
    }

    @Override
    protected BotPresenter createPresenter() {
        ProductRegistry productRegistry = ProductRegistry.getInstance();
        BotComponent botComponent = productRegistry.getComponent(BotComponent.class);
        return new BotPresenter(getActivity(), botComponent, productRegistry.getComponent(AccountService.class), getNavigationData());
    }

    @Override
    protected BotView getPresenterView() {
        return this;
    }

    @Override
    public void showData(List<ChatMessage> list) {
        // A null list is shown as an empty conversation.
        if (list == null) {
            list = new ArrayList<>();
        }
        adapter.setMessages(list);
    }

    /**
     * Appends to the adapter's messages, unlike showData, which replaces them.
     */
    @Override
    public void setMessages(List<ChatMessage> list) {
        adapter.addMessages(list);
    }

    @Override
    public void updateMessage(ChatMessage chatMessage) {
        adapter.updateMessage(chatMessage);
    }

    @Override
    public void setConnected(boolean connected) {
        // The no-connection banner is shown only while disconnected.
        noConnectionView.setVisibility(connected ? View.GONE : View.VISIBLE);
    }

    @Override
    public void removeMessage(ChatMessage chatMessage) {
        adapter.removeMessage(chatMessage);
    }

    @Override
    public void showError(Throwable error) {
        chatView.showError();
    }

    @Override
    public void addMessage(ChatMessage chatMessage) {
        adapter.addMessage(chatMessage);
    }
}
