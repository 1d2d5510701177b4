/*
 * Tests the venue filter. Venues, categories and their links are inserted directly. The filter
 * then lists a favourites section followed by the categories, and opening a category shows its
 * venues by name under an All row. Selecting a venue updates the selected count. A category marked
 * as favourite persists, so a reopened filter shows it selected with the clear button visible.
 */
package com.selbero.azimov.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pritelor.core.activity.NavActivity;
import com.selbero.azimov.R;
import com.selbero.azimov.data.VenueCategory;
import com.selbero.azimov.helper.database.DatabaseHelper;
import com.selbero.azimov.routing.Router;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VenueFilterFragmentTest {

  private static View row(ListView list, int position) {
    return list.getAdapter().getView(position, null, list);
  }

  @Test
  public void selectionAndFavouritesSurviveReopening() throws Exception {
    // The result is unused; the call makes the venue data be touched first, so the tables exist
    // before the inserts.
    VenueCategory.getParentSerial(0);
    SQLiteDatabase db = DatabaseHelper.getDatabase();
    db.execSQL("INSERT INTO venue (serial, name) VALUES (10, 'Cafe'), (11, 'Bistro'), (20, 'Stage')");
    db.execSQL("INSERT INTO venue_category VALUES (1, 'Food', 0), (2, 'Music', 0)");
    // Links put venues 10 and 11 in category 1 and venue 20 in category 2.
    db.execSQL("INSERT INTO venue_category_links VALUES (1, 10), (1, 11), (2, 20)");
    Router.register("/venue_filter", VenueFilterFragment.class.getName());
    NavActivity activity = EventScreens.start("/venue_filter", null);
    ListView list = ((VenueFilterFragment) EventScreens.shown(activity)).getList();
    EventScreens.waitUntil(() -> EventScreens.titles(list).endsWith("Food|Music|"));
    // The top level lists two favourites rows, a Categories heading and then the categories, so
    // position 3 is the first category.
    assertEquals("My Favorites|My favorites|Categories|Food|Music|", EventScreens.titles(list));

    row(list, 3).performClick();
    // Inside a category, the first row is the category name, then All, then its venues sorted by
    // name.
    EventScreens.waitUntil(() -> EventScreens.titles(list).equals("Food|All|Bistro|Cafe|"));
    // Position 3 is now the second venue by name, which gets selected.
    row(list, 3).performClick();
    TextView count = activity.findViewById(R.id.selected_categories_count);
    assertEquals("1 selected", count.getText().toString());
    assertTrue(row(list, 3).findViewById(R.id.checkmark).isSelected());
    activity.findViewById(R.id.back).performClick();
    EventScreens.waitUntil(() -> EventScreens.titles(list).endsWith("Food|Music|"));
    // Row 1's checkmark toggles the favourite state, which is expected to persist across starts.
    row(list, 1).findViewById(R.id.checkmark).performClick();

    NavActivity reopened = EventScreens.start("/venue_filter", null);
    ListView again = ((VenueFilterFragment) EventScreens.shown(reopened)).getList();
    // A fresh start shows the favourite still selected.
    assertTrue(row(again, 1).findViewById(R.id.checkmark).isSelected());
    assertEquals(View.VISIBLE, reopened.findViewById(R.id.clear_btn).getVisibility());
    EventScreens.waitUntil(() -> EventScreens.titles(again).endsWith("Food|Music|"));
    row(again, 3).performClick();
    EventScreens.waitUntil(() -> EventScreens.titles(again).endsWith("Cafe|"));
    // The venue chosen earlier is still selected. Row 1 is now the All row, unselected because
    // only one of the category's two venues is chosen.
    assertTrue(row(again, 3).findViewById(R.id.checkmark).isSelected());
    assertFalse(row(again, 1).findViewById(R.id.checkmark).isSelected());
  }
}
