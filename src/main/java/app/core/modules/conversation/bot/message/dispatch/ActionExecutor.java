/*
 * Posts actions to the main looper, where they run in posting order after the caller returns.
 */
package app.core.modules.conversation.bot.message.dispatch;

import android.os.Handler;
import android.os.Looper;

import com.selbero.azimov.helper.ResetNotifier;

/**
 * Runs actions on the main thread. A reset drops the actions not yet run.
 */
public class ActionExecutor implements ResetNotifier.Listener {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void execute(Runnable action) {
        handler.post(action);
    }

    @Override
    public void onReset() {
        // A null token removes every pending callback and message of this handler.
        handler.removeCallbacksAndMessages(null);
    }
}
