/*
 * Static helpers for posting work to the main thread, converting dp to pixels, telling tablet from
 * phone layouts by smallest screen width, small text and set checks, and opening URLs with a VIEW
 * intent. Screen checks read the application's configuration, except isSmallScreen, which uses the
 * given activity.
 */
package com.selbero.azimov.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.selbero.azimov.Controller;

import java.util.HashSet;
import java.util.Set;

/**
 * Main-thread, screen and small text helpers.
 */
public class MainThread {

    /** Screens whose smallest width is below this many dp are phones. */
    private static final int TABLET_MIN_WIDTH_DP = 600;

    public static void post(Runnable runnable) {
        // A new Handler on the main looper per call, so the runnable always waits in the queue,
        // even when posted from the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void run(Activity activity, Runnable runnable) {
        // Unlike post, runOnUiThread runs the runnable at once when already on the UI thread.
        activity.runOnUiThread(runnable);
    }

    public static int dpToPx(int dp) {
        float density = Controller.getAppContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 16 dp at density 2.75 gives 44 px.
        return Math.round(dp * density);
    }

    public static boolean isTabletLayout() {
        return Controller.getAppContext().getResources().getConfiguration().smallestScreenWidthDp
                >= TABLET_MIN_WIDTH_DP;
    }

    /** An embedded screen shares a tablet with another pane, so it is small too. */
    public static boolean isSmallScreen(Activity activity, boolean embedded) {
        return embedded
                || activity.getResources().getConfiguration().smallestScreenWidthDp < TABLET_MIN_WIDTH_DP;
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean isNotBlank(String text) {
        // Text of only spaces counts as blank: "  " gives false here and true from isNotEmpty.
        return text != null && text.trim().length() > 0;
    }

    public static Set<Long> intersect(Set<Long> first, Set<Long> second) {
        // Copies first so neither input changes: {1, 2, 3} and {2, 3, 4} give {2, 3}.
        Set<Long> result = new HashSet<>(first);
        result.retainAll(second);
        return result;
    }

    /** Opens the URL outside the app; there is no in-app browser, so inApp changes nothing. */
    public static void launchUrl(Activity activity, String url, boolean inApp) {
        openUrl(activity, url);
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            // A context that is not an activity has no task to start in, so NEW_TASK is required.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens a URL once executed. */
    public static class UrlTask {

        private final Activity activity;
        private final String url;

        private UrlTask(Activity activity, String url) {
            this.activity = activity;
            this.url = url;
        }

        public static UrlTask create(Activity activity, String url) {
            return new UrlTask(activity, url);
        }

        public void execute() {
            openUrl(activity, url);
        }
    }
}
