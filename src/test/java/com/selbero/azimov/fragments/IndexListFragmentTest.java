/*
 * Fills the content tables directly through the program's database connection, then opens the
 * index list for category 10. It checks that a heading row comes first, followed by that
 * category's items ordered by sort_order, and that only item rows open a detail screen. The detail
 * activity is then built from the started intent to check that its first section comes from the
 * details_section row.
 */
package com.selbero.azimov.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pritelor.core.activity.NavActivity;
import com.selbero.azimov.Controller;
import com.selbero.azimov.helper.database.DatabaseHelper;
import com.selbero.azimov.model.IndexItem;
import com.selbero.azimov.util.EntityLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndexListFragmentTest {

  // through the program's own connection; the statement runs when its cursor is filled
  private static void sql(String statement) {
    Cursor cursor = DatabaseHelper.getDatabase().rawQuery(statement, null);
    cursor.getCount();
    cursor.close();
  }

  private static String text(ListView list, int position) {
    return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
  }

  @Test
  public void showsTheCategoryRowsAndATapOpensTheItemsDetails() throws Exception {
    // the program creates its content tables on first use
    ((EntityLoader) IndexItem.createLoader(Controller.getAppContext(), -1, -1, true)).loadInBackground().close();
    // INSERT OR REPLACE overwrites any existing row with the same key instead of failing.
    sql("INSERT OR REPLACE INTO category (serial, name, parent_serial) VALUES (10, 'Speakers', 0)");
    sql("INSERT OR REPLACE INTO index_item (_id, category_serial, name, sort_order) VALUES (5, 10, 'Bob', 2)");
    sql("INSERT OR REPLACE INTO index_item (_id, category_serial, name, sort_order) VALUES (4, 10, 'Ada', 1)");
    // This row belongs to category 11 and must not be listed, which the expected count of 3
    // checks.
    sql("INSERT OR REPLACE INTO index_item (_id, category_serial, name, sort_order) VALUES (6, 11, 'Cy', 1)");
    // The values are positional, so they must follow the table's column order.
    sql("INSERT INTO details_section VALUES ('index_item', 1, 'Biography')");

    NavActivity activity = EventScreens.start("/index_list?category_serial=10", null);
    IndexListFragment fragment = EventScreens.shown(activity);
    ListView list = fragment.getList();
    // Position 0 is the category heading, which is present before the items finish loading.
    assertEquals("Speakers", text(list, 0));
    // The heading plus two items gives a count of 3. Sort order 1 puts _id 4 before _id 5, even
    // though _id 4 was inserted later.
    EventScreens.waitUntil(() -> list.getAdapter().getCount() == 3 && text(list, 1).equals("Ada"));
    assertEquals("Bob", text(list, 2));

    // a tap on the heading opens nothing, a tap on a row opens the details of the row's item
    list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
    assertNull(EventScreens.nextStarted());
    list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
    Intent opened = EventScreens.nextStarted();
    // Position 2 holds the item with _id 5, so the serial query parameter is "5".
    assertEquals("5", ((Uri) opened.getParcelableExtra("navigation")).getQueryParameter("serial"));
    // List position 2 is recorded as 1, so lastClickedPosition counts item rows without the
    // heading.
    assertEquals(1, fragment.lastClickedPosition);
    NavActivity details = Robolectric.buildActivity(NavActivity.class, opened).setup().get();
    // The first child of the detail fragment's root view holds the section views in order.
    ViewGroup sections = (ViewGroup) ((ViewGroup) EventScreens.shown(details).getView()).getChildAt(0);
    assertEquals("Biography", ((TextView) sections.getChildAt(0)).getText().toString());
  }
}
