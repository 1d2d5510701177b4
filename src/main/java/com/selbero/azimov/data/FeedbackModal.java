/*
 * Opens one event's feedback page through MainThread.openUrl and marks that feedback done in
 * FeedbackManager. A static factory builds the loader that reads several events from the event
 * database.
 */
package com.selbero.azimov.data;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.loader.content.Loader;

import com.selbero.azimov.Controller;
import com.selbero.azimov.Settings;
import com.selbero.azimov.data.db.EventDatabase;
import com.selbero.azimov.data.feedback.FeedbackManager;
import com.selbero.azimov.util.EntityLoader;
import com.selbero.azimov.util.MainThread;

import java.util.Collections;
import java.util.List;

/**
 * The feedback form of an event, served by the back end, and the loader of the events feedback is
 * asked for.
 */
public class FeedbackModal {

    private final long id;

    public FeedbackModal(long id) {
        this.id = id;
    }

    /** Opens the form; the feedback counts as given from then on. */
    public void show() {
        // The page address is the API base URL from Settings, then "/feedback/", then the event
        // id.
        MainThread.openUrl(Controller.getAppContext(), Settings.getString("API_base_url", "") + "/feedback/" + id);
        // Marked right after opening, whether or not the user sends anything.
        FeedbackManager.setCompleted(id);
    }

    /** The events of the ids, soonest first. */
    public static Loader<Cursor> createLoader(final Context context, List<Long> ids) {
        // Turns the ids into strings one by one: [3, 7] gives "3,7" and then {"3", "7"}.
        final String[] args = TextUtils.join(",", ids).split(",");
        // One placeholder per id, here "?,?", so the values are bound rather than written into the
        // SQL.
        final String marks = TextUtils.join(",", Collections.nCopies(args.length, "?"));
        return new EntityLoader(context, () -> EventDatabase.getInstance(context).getReadableDatabase()
                .rawQuery("SELECT * FROM events WHERE _id IN (" + marks + ") ORDER BY time_start", args));
    }
}
