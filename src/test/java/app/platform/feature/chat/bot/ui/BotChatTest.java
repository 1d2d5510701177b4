/*
 * Drives the /bot chat screen inside NavActivity: sending typed messages, tapping reply chips and
 * their actions, keeping the history, scrolling and the no-connection banner. open() sends RxJava
 * io and computation work to the trampoline scheduler, so replies are produced on the calling
 * thread, and reset() removes those hooks after every test. Each UI step is followed by draining
 * the main looper, delayed tasks included, before anything is asserted. find() searches the whole
 * window for a TextView whose text equals the given string.
 */
package app.platform.feature.chat.bot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pritelor.core.activity.NavActivity;
import com.selbero.azimov.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * J1: the chat screen /bot, from NavActivity, answered by the conversation back end.
 */
@RunWith(RobolectricTestRunner.class)
public class BotChatTest {

  private NavActivity activity;

  @Before
  public void open() {
    // Trampoline runs each task at once on the current thread, so a reply is ready by the time the
    // following looper drain finishes.
    RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
    activity = start();
  }

  /**
   * Builds the activity through its full lifecycle and drains posted work, so the first layout and
   * any loaded history are on screen. The first test calls it again to reopen the chat.
   */
  private static NavActivity start() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavActivity.class)
        .putExtra("navigation", Uri.parse("/bot"));
    NavActivity started = Robolectric.buildActivity(NavActivity.class, intent).setup().get();
    ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
    return started;
  }

  @After
  public void reset() {
    // Without this the trampoline handlers would remain in place for later tests running in the
    // same process.
    RxJavaPlugins.reset();
  }

  @Test
  public void sentMessageGetsTheReplyAndChipsAChipTapSendsItAndTheHistoryKeepsThem() {
    EditText input = activity.findViewById(R.id.et_message);
    input.setText("hello");
    activity.findViewById(R.id.iv_send).performClick();
    ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
    // Sending clears the input, and both the message and its reply are shown.
    assertEquals("", input.getText().toString());
    assertNotNull(find("hello"));
    assertNotNull(find("Hello! What would you like to know about the event?"));

    ((View) find("Sessions").getParent()).performClick();
    ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
    assertNotNull(find("Session catalogue"));

    find("Browse sessions").performClick();
    // The action starts a new NavActivity on the application, and its navigation URI has the path
    // /index_list.
    Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals("/index_list", ((Uri) started.getParcelableExtra("navigation")).getPath());

    // A fresh activity must show the earlier exchange again, proving the history was kept.
    activity = start();
    // getLocationOnScreen fills x at index 0 and y at index 1. The first reply must lie above the
    // later one, so the history keeps its order.
    int[] sent = new int[2];
    int[] reply = new int[2];
    find("Hello! What would you like to know about the event?").getLocationOnScreen(sent);
    find("Session catalogue").getLocationOnScreen(reply);
    assertTrue(sent[1] < reply[1]);
  }

  @Test
  public void theLastOfFifteenRepliesIsInView() {
    // Sends q1 to q15, draining after each, so fifteen replies are appended. The fallback reply
    // that quotes q15 must have a visible rectangle, meaning the list scrolled to the newest
    // entry.
    for (int i = 1; i <= 15; i++) {
      ((EditText) activity.findViewById(R.id.et_message)).setText("q" + i);
      activity.findViewById(R.id.iv_send).performClick();
      ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
    }
    assertTrue(find("Sorry, I don't know about \"q15\" yet. Ask me about sessions, the venue or the agenda.")
        .getGlobalVisibleRect(new Rect()));
  }

  @Test
  public void sendIsDisabledWhileTheInputIsEmptyOrAMessageIsSending() {
    EditText input = activity.findViewById(R.id.et_message);
    // With an empty input the send icon is not clickable.
    assertFalse(activity.findViewById(R.id.iv_send).isClickable());
    input.setText("hello");
    // 4 is EditorInfo.IME_ACTION_SEND. No looper drain runs between the two sends, so "again"
    // staying in the input shows the second send was not taken while the first was still pending.
    input.onEditorAction(4);
    input.setText("again");
    input.onEditorAction(4);
    assertEquals("again", input.getText().toString());
  }

  @Test
  public void lostConnectionShowsTheBanner() {
    // The broadcast carries ConnectivityManager's legacy noConnectivity extra set to true; after
    // draining, the tv_no_connection banner is visible.
    activity.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE").putExtra("noConnectivity", true));
    ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
    assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_connection).getVisibility());
  }

  private TextView find(String text) {
    return find(activity.getWindow().getDecorView(), text);
  }

  /**
   * Depth-first, parent before children, and returns the first match or null. contentEquals
   * compares the characters of any CharSequence, so styled text still matches.
   */
  private static TextView find(View view, String text) {
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
      return (TextView) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        TextView found = find(((ViewGroup) view).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
