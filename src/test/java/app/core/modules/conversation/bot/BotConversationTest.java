/*
 * Drives the bot component registered with the product through whole exchanges, and checks both
 * the messages each send emits and what the repository and action store keep. setUp fetches the
 * component and its bot from the registry, so ProductRegistry must be set up for the test
 * application; it also names the intents that the conversation treats as suggestion and fallback.
 * Tests seed the user and main databases with suggestions, actions or session rows before sending,
 * and the fixed words they send pick each reply.
 */
package app.core.modules.conversation.bot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.selbero.azimov.Settings;
import com.selbero.azimov.helper.ResetNotifier;
import com.selbero.azimov.helper.UserDatabaseManager;
import com.selbero.azimov.helper.database.DatabaseHelper;
import com.selbero.azimov.services.AccountService;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.bot.action.ActionBotMessage;
import app.bot.action.BotMessage;
import app.bot.message.BotActionStore;
import app.bot.pipeline.Bot;
import app.bot.pipeline.content.TileContent;
import app.bot.session.CompoundResponse;
import app.bot.session.ResponseItem;
import app.bot.session.SessionBotResult;
import app.core.modules.conversation.bot.message.BotMessageRepository;
import io.reactivex.Flowable;
import lib.platform.products.registry.ProductRegistry;

/**
 * The conversation through the product's BotComponent and the back end's keyword table.
 */
@RunWith(RobolectricTestRunner.class)
public class BotConversationTest {
  /**
   * The recipient under which messages are stored; stored rows carry it as recipient_id.
   */
  private static final String USER = "user:7";

  private BotComponent services;
  private Bot bot;

  @Before
  public void setUp() {
    services = ProductRegistry.getInstance().getComponent(BotComponent.class);
    bot = services.getBotClient().getBot("bot").blockingFirst();
    // These settings name the intents that add stored suggestions: the suggestion intent on every
    // reply, and the fallback one on every third reply.
    Settings.put("CONFIG_conversation_bot_intent_suggestion", "suggestions");
    Settings.put("CONFIG_conversation_bot_intent_fallback", "fallback");
  }

  private List<BotMessage> send(String text) {
    // Blocks for the first emission, itself a stream of the exchange's messages, and gathers that
    // stream into a list.
    return services.getConversation().sendMessage(USER, bot, text).blockingFirst().toList().blockingGet();
  }

  private static String summary(List<BotMessage> exchange) {
    // Each message becomes type/status/text followed by a semicolon, which makes a whole exchange
    // one comparable string.
    StringBuilder summary = new StringBuilder();
    for (BotMessage message : exchange) {
      summary.append(message.getType()).append('/').append(message.getMessageStatus()).append('/')
          .append(message.getText()).append(';');
    }
    return summary.toString();
  }

  private void storeSuggestions() {
    // The store is fetched only for its effect on the user database before the raw insert below;
    // its result is unused.
    services.getActionStore();
    SQLiteDatabase db = UserDatabaseManager.getHelper().getWritableDatabase();
    // Two suggestions for bot id 0 at positions 0 and 1, which the tests expect back in the order
    // Keynote, then Lunch.
    db.execSQL("INSERT INTO bot_suggestion (bot_id, text, position) VALUES (0, 'Keynote', 0), (0, 'Lunch', 1)");
  }

  @Test
  public void replyIsStoredAndTheMessageMarkedSent() {
    // The user's message is emitted first as pending, then again as success, and the bot's reply
    // follows.
    assertEquals("simple/pending/hello;simple/success/hello;simple/success/Hello! What would you like to know about the event?;",
        summary(send("hello")));
    // Loaded with true, the reply comes back before the user's message, which keeps its success
    // request status.
    List<app.bot.message.BotMessage> stored = services.getRepository().load(USER, bot, true).toList().blockingGet();
    assertEquals("Hello! What would you like to know about the event?", stored.get(0).getText());
    assertEquals("hello success", stored.get(1).getText() + " " + stored.get(1).getRequestStatus());
  }

  @Test
  public void suggestionIntentAddsTheStoredSuggestions() {
    storeSuggestions();
    assertTrue(summary(send("help")).endsWith(
        "simple/success/Here is what you can ask me.;suggestion/success/Keynote;suggestion/success/Lunch;"));
  }

  @Test
  public void fallbackAddsTheStoredSuggestionsEveryThirdTime() {
    storeSuggestions();
    // The first two fallbacks give only the three base messages; the third adds the two stored
    // suggestions.
    assertEquals(3, send("xyzzy").size());
    assertEquals(3, send("plugh").size());
    assertTrue(summary(send("quux")).endsWith("suggestion/success/Keynote;suggestion/success/Lunch;"));
  }

  @Test
  public void storedActionTurnsTheReplyIntoAnActionThatOpensItsContent() {
    services.getActionStore();
    UserDatabaseManager.getHelper().getWritableDatabase().execSQL(
        "INSERT INTO bot_action (id, intent, uri) VALUES (0, 'my_events', 'eventbase://my_events')");
    List<BotMessage> exchange = send("events");
    ActionBotMessage action = (ActionBotMessage) exchange.get(2);
    assertEquals(Uri.parse("eventbase://my_events"), action.getData());

    services.getConversation().sendAction(USER, bot, action.getGuid()).blockingSubscribe();
    ShadowLooper.idleMainLooper();
    Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(Uri.parse("/my_events"), started.getParcelableExtra("navigation"));
  }

  @Test
  public void quickRepliesBecomeSuggestionsEachWithItsOwnGuid() {
    Set<String> guids = new HashSet<>();
    Flowable<BotMessage<?>> exchange = Flowable.fromIterable(send("hello")).map(message -> (BotMessage<?>) message);
    for (BotMessage<?> suggestion : services.getSuggestionProvider().suggest(USER, exchange).blockingGet().toList().blockingGet()) {
      guids.add(suggestion.getGuid());
    }
    // The suggestions built from the hello exchange carry three distinct guids.
    assertEquals(3, guids.size());
  }

  @Test
  public void tileContentGivesATileMessage() {
    // Index 2 is the reply, after the pending and sent copies of the user's message.
    BotMessage tile = send("sessions").get(2);
    assertEquals("tile", tile.getType());
    assertEquals("Session catalogue", ((TileContent) tile.getAdditionalContent().get(0)).getTile().getTitle());
  }

  private String sessions(String text) {
    StringBuilder found = new StringBuilder();
    for (ResponseItem item : ((CompoundResponse) send(text).get(2)).getData()) {
      // Each item reads as title, then TBA when its session has no times, then its details link.
      found.append(item.getTitle()).append(((SessionBotResult) item).isTba() ? " TBA " : " ").append(item.getLink()).append(';');
    }
    return found.toString();
  }

  @Test
  public void compoundReplyResolvesTheSessionRowsAndDropsUnknownIds() {
    SQLiteDatabase db = DatabaseHelper.getDatabase();
    // Session 21 has times, while 22 has none and so shows as TBA; 99 has no row and is dropped
    // from the reply.
    db.execSQL("INSERT INTO event_type (serial, name, time_start, time_end) VALUES (21, 'Keynote', 1, 2), (22, 'Panel', NULL, NULL)");
    assertEquals("Keynote /details?type=event_type&serial=21;Panel TBA /details?type=event_type&serial=22;",
        sessions("show 21, 22 and 99"));
    db.execSQL("UPDATE event_type SET name = 'Opening' WHERE serial = 21");
    // The reset is sent so that the next reply reads the renamed row.
    ResetNotifier.notifyReset();
    assertEquals("Opening /details?type=event_type&serial=21;", sessions("show 21"));
  }

  @Test
  public void signOutRebuildsTheStores() {
    AccountService.getInstance().signIn("ann@example.org", "pw");
    BotMessageRepository repository = services.getRepository();
    BotActionStore store = services.getActionStore();
    // Signing out replaces both stores, and the new ones still give a full three-message exchange.
    AccountService.getInstance().signOut(null);
    assertNotSame(repository, services.getRepository());
    assertNotSame(store, services.getActionStore());
    assertEquals(3, send("hello").size());
  }

  @Test
  public void unhandledQueryMarksTheMessageFailed() {
    // An unhandled query gets no reply: the user's message goes from pending to failed, and the
    // stored row keeps failed.
    assertEquals("simple/pending/agent;simple/failed/agent;", summary(send("agent")));
    assertEquals("failed", services.getRepository().load(USER, bot, false).blockingFirst().getRequestStatus());
  }

  @Test
  public void versionOneTableIsMigrated() {
    SQLiteDatabase db = DatabaseHelper.getDatabase();
    // Builds the version-one bot_message table without a conversation id column and records it as
    // version 1, so the repository migrates it on the first load.
    db.execSQL("CREATE TABLE bot_message (id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT,"
        + " request_status TEXT, type TEXT, intent TEXT, received_timestamp TEXT, sent_timestamp TEXT,"
        + " recipient_id TEXT, sender_id TEXT, text TEXT, data TEXT)");
    db.execSQL("INSERT INTO user_table_info (name, class, version) VALUES ('bot_message', 'old', 1)");
    db.execSQL("INSERT INTO bot_message (guid, request_status, type, recipient_id, sender_id, text, data)"
        + " VALUES ('g1', 'success', 'simple', 'user:7', 'bot:0', 'kept', '')");
    app.bot.message.BotMessage kept = services.getRepository().load(USER, bot, true).blockingFirst();
    assertEquals("kept", kept.getText());
    // The migrated row survives with a null conversation id.
    assertEquals(null, kept.getConversationId());
  }
}
