/*
 * Turns an action Uri into an in-app route and hands the navigation to the executor, which runs it
 * on the main thread.
 */
package app.core.modules.conversation.bot.message.dispatch;

import android.content.Context;
import android.net.Uri;

import com.selbero.azimov.navigation.NavigationItem;
import com.selbero.azimov.util.Navigator;

import app.bot.data.BotMessageCodec;

/**
 * Opens the app content an action Uri names: its host and path are the route, its query the
 * route's parameters, e.g. eventbase://index_list?id=3 opens /index_list?id=3.
 */
public class ActionDispatcher {
    private final ActionExecutor executor;

    public ActionDispatcher(Context context, ActionExecutor executor, BotMessageCodec codec) {
        this.executor = executor;
    }

    public void dispatch(Uri action) {
        // A Uri with no path gives an empty string, so the route is just /host.
        String path = action.getPath() == null ? "" : action.getPath();
        // The query is copied in encoded form, so its escapes pass through unchanged.
        Uri route = new Uri.Builder().path("/" + action.getHost() + path)
                .encodedQuery(action.getEncodedQuery()).build();
        executor.execute(() -> Navigator.navigate(new NavigationItem(route)));
    }
}
