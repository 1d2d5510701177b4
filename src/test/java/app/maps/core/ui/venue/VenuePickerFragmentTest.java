/*
 * Exercises the venue picker, opened through MapFixture for region 1 with the is_to flag and a
 * title. It checks that typing a filter narrows the list, and that tapping a row finishes the
 * activity with the chosen venue, or with the user's current location, in the result intent. setUp
 * installs the fixture, turns the find-my-location setting on and waits for the first layout
 * before each test. count() reads the result count shown in row 0.
 */
package app.maps.core.ui.venue;

import static lanbemex.ui.map.MapFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pritelor.core.activity.NavActivity;
import com.selbero.azimov.R;
import com.selbero.azimov.Settings;

import lanbemex.ui.map.MapFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VenuePickerFragmentTest {

  private NavActivity activity;
  private RecyclerView list;

  @Before
  public void setUp() {
    MapFixture.install();
    // Put before the activity starts, so the setting is already in effect when the screen is
    // built.
    Settings.put("CONFIG_lanbemex_find_my_location", true);
    activity = MapFixture.start("/lanbemex_venue_picker?map_region_id=1&is_to=true&title=Pick").get();
    list = activity.findViewById(R.id.rv_venues);
    // Four rows are row 0, which holds the count and the current-location row, plus three venues,
    // matching the "3 results" asserted first.
    await(() -> list.getChildCount() == 4);
  }

  private String count() {
    return ((TextView) list.getChildAt(0).findViewById(R.id.tv_count)).getText().toString();
  }

  @Test
  public void filteredPickReturnsTheVenue() {
    assertEquals("3 results", count());
    ((EditText) activity.findViewById(R.id.et_venue_filter)).setText("room");
    // Filtering by "room" leaves row 0 and one venue, so child 1 below is the only match.
    await(() -> list.getChildCount() == 2);
    assertEquals("1 result", count());
    list.getChildAt(1).performClick();
    assertTrue(activity.isFinishing());
    Intent result = shadowOf(activity).getResultIntent();
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    // The result carries the tapped venue's original serial and name, and echoes is_to from the
    // route.
    assertEquals("V2", result.getStringExtra("original_serial"));
    assertEquals("Room B", result.getStringExtra("name"));
    assertTrue(result.getBooleanExtra("is_to", false));
  }

  @Test
  public void currentLocationRowReturnsTheUsersPlace() {
    // The current-location row lives inside row 0, so it is looked up there rather than taken as a
    // row of its own.
    list.getChildAt(0).findViewById(R.id.rl_current_location).performClick();
    Intent result = shadowOf(activity).getResultIntent();
    // The result marks itself as the current location instead of a venue and still carries is_to
    // from the route.
    assertTrue(result.getBooleanExtra("is_current_loc", false));
    assertTrue(result.getBooleanExtra("is_to", false));
  }
}
