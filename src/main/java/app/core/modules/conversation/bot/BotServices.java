/*
 * Implements BotComponent by building bot services on demand. The repository, action store, action
 * registry, response updater, message router, session state holder and message handler are each
 * created on first request and reused after that. The suggestion provider, client, pipeline, UI
 * model, response source, message factory, codec, response repository and fragment are new objects
 * on every call. initialize registers this instance on the event bus and with ResetNotifier, along
 * with its BotConfig. A reset rebuilds the action store, and a logout event rebuilds both the
 * action store and the message repository. Several created objects receive this instance and read
 * other services back through it.
 */
package app.core.modules.conversation.bot;

import android.content.ContentValues;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.core.framework.ui.drawer.item.FeatureDefinition;
import app.core.modules.conversation.bot.message.ActionRegistry;
import app.core.modules.conversation.bot.message.BotActionRegistry;
import app.bot.message.BotActionStore;
import app.bot.message.BotMessageFactory;
import app.bot.message.BotMessageMigration;
import app.core.modules.conversation.bot.message.BotMessageRepository;
import app.core.modules.conversation.bot.message.SqlBotActionStore;
import app.core.modules.conversation.bot.message.SqlBotMessageRepository;
import app.bot.data.BotMessageCodec;
import app.bot.data.BotMessageJsonCodec;
import app.bot.action.BotMessageRouter;
import app.bot.action.ConversationBotRouter;
import app.core.modules.conversation.bot.pipeline.BotClient;
import app.core.modules.conversation.bot.pipeline.BotMessageHandler;
import app.bot.pipeline.BotMessagePipeline;
import app.core.modules.conversation.bot.pipeline.BotUiModel;
import app.core.modules.conversation.bot.pipeline.ConversationBotClient;
import app.core.modules.conversation.bot.pipeline.MessageHandler;
import app.bot.pipeline.MessageResponseMerger;
import app.bot.pipeline.MessageResponseUpdater;
import app.bot.pipeline.MessageStreamTransformer;
import app.bot.pipeline.SuggestionEngine;
import app.bot.pipeline.SuggestionProvider;
import app.core.modules.conversation.bot.pipeline.UiModel;
import app.core.modules.conversation.bot.pipeline.response.ResponseRepository;
import app.core.modules.conversation.bot.pipeline.session.SessionStateHolder;
import app.core.modules.conversation.bot.pipeline.session.SessionStateSource;
import app.bot.action.ResponseFactory;
import app.bot.action.ResponseSource;
import app.platform.feature.chat.bot.ui.BotFragment;
import app.core.modules.conversation.bot.ui.BotMenuItemHolder;

import com.selbero.azimov.helper.ResetNotifier;
import com.selbero.azimov.helper.UserDatabaseManager;
import com.selbero.azimov.helper.database.DatabaseHelper;
import com.selbero.azimov.core.bus.BusProvider;
import com.selbero.azimov.services.AccountService;
import com.selbero.azimov.util.UserDatabase;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Concrete component implementation that wires all bot services.
 */
public class BotServices implements BotComponent, ResetNotifier.Listener {
    /**
     * Created once in the constructor, and getConfig returns this same object every time.
     * initialize registers it for resets so its cached intent map gets cleared.
     */
    private final BotConfig config;
    /**
     * Replaced on logout, so later getRepository calls return a repository over the database
     * DatabaseHelper gives at that moment. Objects that already hold the old repository keep it.
     */
    private BotMessageRepository repository;
    /**
     * Marked volatile so that a store replaced by onReset or onAttendeeLogout becomes visible to
     * other threads calling getActionStore.
     */
    private volatile BotActionStore store;
    private ActionRegistry actionRegistry;
    /**
     * Held as the concrete MessageResponseMerger but handed out as a MessageResponseUpdater.
     */
    private MessageResponseMerger responseUpdater;
    private BotMessageRouter messageRouter;
    private SessionStateHolder stateHolder;
    private BotMessageHandler messageHandler;

    public BotServices() {
        config = new BotConfig();
    }

    @Override
    public MessageHandler getConversation() {
        // Lazy pattern shared by the cached getters: the first call builds the object, and every
        // later call returns that same instance.
        if (messageHandler == null) {
            this.messageHandler = new BotMessageHandler(this);
        }
        return messageHandler;
    }

    @Override
    public SuggestionProvider getSuggestionProvider() {
        return new SuggestionEngine();
    }

    @Override
    public MessageResponseUpdater getResponseUpdater() {
        if (responseUpdater == null) {
            responseUpdater = new MessageResponseMerger();
        }
        return responseUpdater;
    }

    @Override
    public ResponseRepository createResponseRepository() {
        return new ResponseRepository();
    }

    /**
     * The bus registration is what lets onAttendeeLogout receive LogoutEvent. The two
     * ResetNotifier registrations cover both this instance (store rebuild) and config (cache
     * clear).
     */
    @Override
    public void initialize() {
        BusProvider.register(this);
        ResetNotifier.register(this);
        ResetNotifier.register(config);
    }

    @Override
    public Fragment createFragment() {
        return new BotFragment();
    }

    @Override
    public String getRoute() {
        return "/bot";
    }

    /**
     * Only the action store is rebuilt on reset; the repository and the other cached services are
     * kept.
     */
    @Override
    public void onReset() {
        store = buildActionStore();
    }

    /**
     * Synchronized on this instance, as is buildActionStore, so the two builders never run at the
     * same time. The migration class name is written to user_table_info before the migration is
     * registered with DatabaseHelper.
     */
    private synchronized BotMessageRepository buildRepository() {
        final SQLiteDatabase database = DatabaseHelper.getDatabase();
        recordBotMessageClass(database);
        DatabaseHelper.registerTable(BotMessageMigration.INSTANCE);

        // Each repository gets its own codec, since getMessageCodec returns a new one per call.
        return new SqlBotMessageRepository(database, getMessageCodec());
    }

    @Override
    public BotMessageRepository getRepository() {
        if (repository == null) {
            repository = buildRepository();
        }
        return repository;
    }

    @Override
    public BotClient getBotClient() {
        return new ConversationBotClient(this);
    }

    @Override
    public MessageStreamTransformer getMessagePipeline() {
        return new BotMessagePipeline(this);
    }

    @Override
    public FeatureDefinition getDrawerItem() {
        // The returned definition inflates a fresh drawer row each time it is invoked and binds it
        // to this component. Passing false keeps inflate from attaching the row to container.
        return (layoutInflater, container) -> {
            final View view = layoutInflater
                    .inflate(BotLayouts.row_menudrawer_bot, container, false);
            return new BotMenuItemHolder(view, this);
        };
    }

    @Override
    public ActionRegistry getActionRegistry() {
        if (actionRegistry == null) {
            actionRegistry = new BotActionRegistry();
        }
        return actionRegistry;
    }


    /**
     * Otto calls this only after initialize has put this instance on the bus. The store is rebuilt
     * from whatever helper UserDatabaseManager returns now, and the repository from the database
     * DatabaseHelper returns now.
     */
    @com.squareup.otto.Subscribe
    public void onAttendeeLogout(final AccountService.LogoutEvent event) {
        store = buildActionStore();
        repository = buildRepository();
    }

    @Override
    public BotMessageRouter getMessageRouter() {
        if (messageRouter == null) {
            // Registered with ResetNotifier only when first built, so each BotServices instance
            // registers one router.
            final ConversationBotRouter router = new ConversationBotRouter(this);
            ResetNotifier.register(router);
            messageRouter = router;
        }
        return messageRouter;
    }

    @Override
    public UiModel getUiModel() {
        return new BotUiModel(this);
    }

    @Override
    public ResponseSource getResponseSource() {
        return new ResponseFactory(this);
    }

    @Override
    public BotMessageFactory getMessageFactory() {
        return new BotMessageFactory();
    }

    @Override
    public BotActionStore getActionStore() {
        if (store == null) {
            store = buildActionStore();
        }
        return store;
    }

    @Override
    public BotConfigSource getConfig() {
        return config;
    }

    @Override
    public BotMessageCodec getMessageCodec() {
        return new BotMessageJsonCodec();
    }

    @Override
    public SessionStateSource getStateHolder() {
        if (stateHolder == null) {
            // Built over the shared BotConfig and registered for resets once, when it is created.
            stateHolder = new SessionStateHolder(getConfig());
            ResetNotifier.register(stateHolder);
        }
        return stateHolder;
    }

    /**
     * If UserDatabaseManager has no helper, the store is built over a null database instead of
     * failing here.
     */
    private synchronized BotActionStore buildActionStore() {
        final UserDatabase dbHelper = UserDatabaseManager.getHelper();
        SQLiteDatabase writableDatabase = null;
        if (dbHelper != null) {
            writableDatabase = dbHelper.getWritableDatabase();
        }
        return new SqlBotActionStore(writableDatabase);
    }

    // records the migration class used for the bot_message table
    private void recordBotMessageClass(SQLiteDatabase database) {
        // endTransaction in finally commits only if setTransactionSuccessful has run. If update
        // throws, the change is rolled back and the exception still propagates out of
        // buildRepository.
        try {
            ContentValues values = new ContentValues();
            values.put("class", BotMessageMigration.INSTANCE.getClass().getName());
            database.beginTransaction();
            // Changes only the row whose name is bot_message. If no such row exists, nothing
            // changes and no row is inserted.
            database.update("user_table_info", values, "name = ?", new String[]{"bot_message"} );
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
