/*
 * Opens the /personal_time form in NavActivity and fills it in through its EditText fields. The
 * check covers three things: the header keeps its default text while the submit label follows its
 * setting, an end before the start is rejected inline with the screen kept open, and a valid entry
 * finishes the screen, shows a toast and writes a personal_time row. type() and text() write and
 * read fields by view id.
 */
package belbelor.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.pritelor.core.activity.NavActivity;
import com.selbero.azimov.R;
import com.selbero.azimov.Settings;
import com.selbero.azimov.helper.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BelbeLorFragmentTest {

    private static void type(NavActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(NavActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void personalTimeFormSavesThroughTheModule() {
        // A fixed zone makes the stored start time the same on any machine.
        Settings.put("INFO_event_timezone", "UTC");
        // Only the submit label is overridden, so the header still shows its default "Title".
        Settings.put("SEMANTICS_personal_time_submit_button", "Book");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavActivity.class)
                .putExtra("navigation", Uri.parse("/personal_time"));
        NavActivity activity = Robolectric.buildActivity(NavActivity.class, intent).setup().get();
        assertEquals("Title", text(activity, R.id.personal_time_title_header));
        assertEquals("Book", text(activity, R.id.personal_time_submit));

        type(activity, R.id.personal_time_title, "Focus");
        type(activity, R.id.personal_time_date, "2099-05-04");
        type(activity, R.id.personal_time_start, "10:00");
        // End 09:30 is before start 10:00, so submitting sets the error text and the activity does
        // not finish.
        type(activity, R.id.personal_time_end, "09:30");
        activity.findViewById(R.id.personal_time_submit).performClick();
        assertEquals("The end must be after the start.", text(activity, R.id.personal_time_error));
        assertFalse(activity.isFinishing());

        // Only the end changes, and the other typed fields are kept from before.
        type(activity, R.id.personal_time_end, "11:30");
        activity.findViewById(R.id.personal_time_submit).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("Personal time saved", ShadowToast.getTextOfLatestToast());
        // Newest row first by _id; try-with-resources closes the cursor.
        try (Cursor saved = DatabaseHelper.getDatabase().rawQuery(
                "SELECT name, time_start, meeting_type FROM personal_time ORDER BY _id DESC", null)) {
            assertTrue(saved.moveToFirst());
            assertEquals("Focus", saved.getString(0));
            // The typed date and 10:00 start, read in UTC, as epoch milliseconds. meeting_type is
            // fixed to "personal_time".
            assertEquals(4081572000000L, saved.getLong(1));
            assertEquals("personal_time", saved.getString(2));
        }
    }
}
