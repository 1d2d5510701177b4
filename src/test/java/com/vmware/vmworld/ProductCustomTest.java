/*
 * Checks the hooks ProductCustom supplies: the list item for meeting rows and its time format,
 * favourite icons by object type and state, placeholder expansion in profile URLs, and the details
 * sections or factory chosen for personal meetings, sessions, event types and exhibitors. Data
 * objects are built from one-row MatrixCursors through row(), so every object shares the same
 * columns and only the values change. section() builds the cursor from which a details section is
 * made.
 */
package com.vmware.vmworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.R;
import com.selbero.azimov.Settings;
import com.selbero.azimov.custom.DetailsFragment;
import com.selbero.azimov.custom.FavoriteIconProvider;
import com.selbero.azimov.custom.ListItem;
import com.selbero.azimov.data.Preferences;
import com.selbero.azimov.details.DetailsSection;
import com.selbero.azimov.details.DetailsSectionFactory;
import com.selbero.azimov.favorites.FavoriteState;
import com.selbero.azimov.list.MeetingFavListItem;
import com.selbero.azimov.model.ListObject;
import com.selbero.azimov.model.ScheduleDataObject;
import com.selbero.azimov.model.SessionObject;
import com.selbero.azimov.parsers.DefaultDetailsParser;
import com.selbero.azimov.services.AccountService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import belbelor.ui.views.PersonalMeetingSection;
import belbelor.ui.views.RemovePersonalMeetingSection;
import framework.core.participants.ParticipantsSection;
import lib.platform.products.registry.ProductRegistry;

@RunWith(RobolectricTestRunner.class)
public class ProductCustomTest {

    /**
     * Shared by every data row; values passed to row must follow this column order.
     */
    private static final String[] COLUMNS = {"serial", "type", "meeting_type", "name", "time_start", "time_end"};

    /**
     * addRow needs one value per column. The cursor is moved to its first row because the model
     * constructors read the current row.
     */
    private static Cursor row(String[] columns, Object... values) {
        MatrixCursor cursor = new MatrixCursor(columns);
        cursor.addRow(values);
        cursor.moveToFirst();
        return cursor;
    }

    private static Cursor section(String name) {
        // Uses _id 1 and a null style; only the name changes, and it decides which section type
        // comes back.
        return row(new String[]{"_id", "style", "name"}, 1, null, name);
    }

    private static ProductCustom product() {
        return (ProductCustom) ProductRegistry.getInstance();
    }

    private static String date(ListItem item) {
        // Builds the item's view with no parent and reads the date text. The test relies on the
        // format being read when this is called, after Settings changes.
        return ((TextView) item.buildView(null).findViewById(R.id.date)).getText().toString();
    }

    @Test
    public void meetingRowsShowTheConfiguredTimeFormat() {
        // UTC keeps the expected times independent of the machine's time zone.
        Settings.put("INFO_event_timezone", "UTC");
        Settings.put("CONFIG_vmworld_meeting_time_format", "HH:mm");
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // A start of 32400000 ms is 9 h and an end of 37800000 ms is 10.5 h, so in UTC with HH:mm
        // the row reads "09:00 - 10:30".
        ListObject meeting = new ListObject(row(COLUMNS, 1, "meeting", "session", "Keynote", 32400000L, 37800000L));
        ListItem item = product().createListItem(meeting, activity);
        assertTrue(item instanceof FavoriteMeetingListItem);
        assertEquals("09:00 - 10:30", date(item));

        Settings.put("CONFIG_vmworld_meeting_time_format", "HH:mm qq");
        // The same item is expected to fall back to exactly what a plain MeetingFavListItem shows
        // once the setting is "HH:mm qq", which shows the format is read again at each build.
        assertEquals(date(new MeetingFavListItem(meeting, activity)), date(item));
    }

    @Test
    public void favouriteIconsFollowTheObjectTypeAndState() {
        FavoriteIconProvider icons = product().getFavoriteIcons();
        SessionObject session = new SessionObject(row(COLUMNS, 2, "session", null, "Talk", 0L, 0L));
        ListObject exhibitor = new ListObject(row(COLUMNS, 3, "exhibitor", null, "Booth", 0L, 0L));
        // The icon depends on both type and state: sessions use the interest icons, and an
        // exhibitor uses the register icon when favourited and a separate icon when it cannot be
        // favourited.
        assertEquals(R.drawable.btn_session_interest_1, icons.getIconRes(FavoriteState.FAVORITED, session));
        assertEquals(R.drawable.btn_session_interest_0, icons.getIconRes(FavoriteState.UNFAVORITED, session));
        assertEquals(R.drawable.btn_register_1, icons.getIconRes(FavoriteState.FAVORITED, exhibitor));
        assertEquals(R.drawable.btn_unfavoritable, icons.getIconRes(FavoriteState.UNFAVORITABLE, exhibitor));
    }

    @Test
    public void profileUrlsGetTheAttendeeIdAndEmail() {
        // Signing in sets the attendee id. The email in the URL comes from the
        // external_user_profile_email preference, not from the sign-in email.
        AccountService.getInstance().signIn("ann@example.org", "pw");
        Preferences.getInstance().putString("external_user_profile_email", "ann.b@example.org");
        Settings.put("INFO_profile_host", "https://profile.example");
        // Each {:KEY:} placeholder is replaced: INFO_profile_host from Settings, sso_attendee_id
        // from the signed-in account and sso_email from the preference. The values are inserted as
        // they are, with '@' left unencoded.
        assertEquals("https://profile.example/u?id=ann@example.org&mail=ann.b@example.org",
                product().createUrlResolver().resolve(RuntimeEnvironment.getApplication(),
                        "{:INFO_profile_host:}/u?id={:user.user_profile_data.sso_attendee_id:}&mail={:user.user_profile_data.sso_email:}"));
    }

    @Test
    public void detailsSectionsForPersonalMeetingsAndParticipants() {
        DetailsFragment fragment = new DetailsFragment();
        ListObject personal = new ListObject(row(COLUMNS, 5, "meeting", "personal_time", "Focus", 0L, 0L));
        ListObject session = new ListObject(row(COLUMNS, 6, "meeting", "session", "Talk", 0L, 0L));
        // remove_personal_meeting gives its special section only when the meeting_type is
        // personal_time; for a session meeting the factory returns a plain DetailsSection.
        assertTrue(product().createDetailsSectionFactory(personal, fragment).getDetailsSectionFrom(
                section("remove_personal_meeting")) instanceof RemovePersonalMeetingSection);
        assertEquals(DetailsSection.class, product().createDetailsSectionFactory(session, fragment)
                .getDetailsSectionFrom(section("remove_personal_meeting")).getClass());

        // Event type objects get the add-personal-meeting and participants sections from the same
        // factory.
        ScheduleDataObject eventType = new ScheduleDataObject(row(COLUMNS, 7, "event_type", null, "Workshop", 0L, 0L));
        DetailsSectionFactory factory = product().createDetailsSectionFactory(eventType, fragment);
        assertTrue(factory.getDetailsSectionFrom(section("add_personal_meeting")) instanceof PersonalMeetingSection);
        assertTrue(factory.getDetailsSectionFrom(section("participants")) instanceof ParticipantsSection);

        ListObject exhibitor = new ListObject(row(COLUMNS, 8, "exhibitor", null, "Booth", 0L, 0L));
        // For an exhibitor the product returns DefaultDetailsParser itself as the factory.
        assertEquals(DefaultDetailsParser.class, product().createDetailsSectionFactory(exhibitor, fragment).getClass());
    }
}
