/*
 * Derives pending and completed feedback from two sources: the ended events in EventDatabase and a
 * comma-joined list of completed ids kept in Preferences. setCompleted appends to that list and
 * posts FeedbackChangedEvent, so subscribers can read the new split through getFeedbackIds.
 */
package com.selbero.azimov.data.feedback;

import android.database.Cursor;
import android.text.TextUtils;

import com.selbero.azimov.Controller;
import com.selbero.azimov.core.bus.BusProvider;
import com.selbero.azimov.data.Preferences;
import com.selbero.azimov.data.db.EventDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The feedback asked of the user: one for each stored event that has ended, completed once the
 * user has given it.
 */
public class FeedbackManager {

    private static final String PREF_COMPLETED = "feedback_completed";

    /** The ids of the events whose feedback is completed, or of those whose feedback is pending. */
    public static List<Long> getFeedbackIds(boolean completed) {
        List<String> done = completedIds();
        List<Long> ids = new ArrayList<>();
        try (Cursor c = EventDatabase.getInstance(Controller.getAppContext()).getReadableDatabase()
                .rawQuery("SELECT _id FROM events WHERE time_end < ?",
                        new String[]{String.valueOf(System.currentTimeMillis())})) {
            while (c.moveToNext()) {
                // An id goes in when its membership in the completed list equals the flag asked
                // for, so false returns the ended events not yet completed.
                if (done.contains(c.getString(0)) == completed) {
                    ids.add(c.getLong(0));
                }
            }
        }
        return ids;
    }

    /** Records the feedback as given and tells the subscribers. */
    public static void setCompleted(long id) {
        List<String> done = new ArrayList<>(completedIds());
        // The id is appended without a check, so completing it twice stores it twice; the contains
        // test in getFeedbackIds still counts the event once.
        done.add(String.valueOf(id));
        Preferences.getInstance().putString(PREF_COMPLETED, TextUtils.join(",", done));
        BusProvider.post(new FeedbackChangedEvent());
    }

    private static List<String> completedIds() {
        return Arrays.asList(TextUtils.split(Preferences.getInstance().getString(PREF_COMPLETED, ""), ","));
    }

    /** Posted on the bus when feedback was given. */
    public static class FeedbackChangedEvent {
    }
}
