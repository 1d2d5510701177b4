/*
 * Checks in one test small data helpers as their callers rely on them: location parsing, a
 * preference store, boolean coercion, lenient JSON parsing, setting lookup, a query builder over
 * the main database and quiet cursor closing.
 */
package app.data.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.location.Location;
import android.util.Log;

import com.selbero.azimov.Settings;
import com.selbero.azimov.helper.database.DatabaseHelper;
import com.selbero.azimov.util.SqlQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DataHelpersTest {

    @Test
    public void helpersWorkAsTheirCallersExpect() {
        ShadowLog.clear();
        // A non-numeric longitude gives null and an INFO log under eb.LocationUtil, not an
        // exception.
        assertNull(LocationUtil.parseLocation("48.1", "east"));
        ShadowLog.LogItem logged = ShadowLog.getLogsForTag("eb.LocationUtil").get(0);
        assertEquals(Log.INFO, logged.type);
        Location location = LocationUtil.parseLocationWithAccuracy("48.1", "11.5", "20");
        assertEquals(11.5, location.getLongitude(), 0);
        assertEquals(20f, location.getAccuracy(), 0);

        PrefsStore store = new PrefsStore(RuntimeEnvironment.getApplication(), "helpers");
        store.putLong("seen", 42L);
        // A second store with the same name reads the value the first one wrote.
        assertEquals(42L, new PrefsStore(RuntimeEnvironment.getApplication(), "helpers").getLong("seen", 0));

        assertTrue(AppConstants.toBoolean("Yes", false));
        // 0.9 gives false even with a true default, while an unrecognised string falls back to the
        // default.
        assertFalse(AppConstants.toBoolean(0.9, true));
        assertTrue(AppConstants.toBoolean("maybe", true));
        // Malformed JSON yields an empty object instead of throwing.
        assertEquals(0, JsonKt.toJSONObject("{broken").length());

        Settings.put("INFO_helpers_title", "Expo");
        assertEquals("Expo", ResourceLookup.getString("INFO_helpers_title"));
        // An unset name gives an empty result rather than null.
        assertEquals("", ResourceLookup.getString("unset_name"));

        DatabaseHelper.getDatabase().execSQL("INSERT INTO venue (serial, name) VALUES (7, 'Hall A')");
        Cursor cursor = CursorQueryKt.query(DatabaseHelper.getDatabase(),
                new SqlQuery.Builder().table("venue").columns("name").where("serial = ?", "7").build());
        assertTrue(cursor.moveToFirst());
        assertEquals("Hall A", cursor.getString(0));
        CursorUtilKt.closeQuietly(cursor);
        // A second closeQuietly on a cursor that is already closed must not throw.
        CursorUtilKt.closeQuietly(cursor);
        assertTrue(cursor.isClosed());
    }
}
