/*
 * Tests the nearby-events screen, which lists events of the route's category ordered by distance
 * from the device. Rows are written straight into the event database. With the permission granted
 * but no known location, the fragment stays in LOC_WAIT. After a last known GPS location is set, a
 * fresh start reaches SUCCESS with the nearest event first. A second test feeds in a denied
 * permission result and expects the location-required snackbar.
 */
package com.selbero.azimov.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.pritelor.core.activity.NavActivity;
import com.selbero.azimov.Controller;
import com.selbero.azimov.R;
import com.selbero.azimov.data.db.EventDatabase;
import com.selbero.azimov.routing.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocationFragmentTest {

  /**
   * category_id selects which stored events are listed; row 73 has category 8 and must not appear.
   */
  private static final String ROUTE = "/nearby_events?category_id=7";

  @Test
  public void waitsForALocationThenListsTheNearestFirst() {
    SQLiteDatabase db = EventDatabase.getInstance(Controller.getAppContext()).getWritableDatabase();
    // Each row's data column is a JSON object whose name becomes the row title in the list.
    db.execSQL("INSERT INTO events (_id, data, category_id, latitude, longitude) VALUES"
        + " ('71', '{\"name\":\"Far\"}', 7, 48.1, 11.6), ('72', '{\"name\":\"Near\"}', 7, 52.5, 13.4),"
        + " ('73', '{\"name\":\"Elsewhere\"}', 8, 52.5, 13.4)");
    shadowOf(Controller.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    Router.register("/nearby_events", LocationFragment.class.getName());
    LocationFragment nearby = EventScreens.shown(EventScreens.start(ROUTE, null));
    // Without a last known location, the fragment waits instead of loading.
    assertEquals(AbsMultiEventPicker.LoadState.LOC_WAIT, nearby.state);

    Location here = new Location(LocationManager.GPS_PROVIDER);
    here.setLatitude(52.4);
    here.setLongitude(13.3);
    LocationManager manager = (LocationManager) Controller.getAppContext().getSystemService(Context.LOCATION_SERVICE);
    // The first fragment is left waiting, and a new start reads this location.
    shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    nearby = EventScreens.shown(EventScreens.start(ROUTE, null));
    assertEquals(AbsMultiEventPicker.LoadState.SUCCESS, nearby.state);
    // From (52.4, 13.3), row 72 at (52.5, 13.4) is about 0.1 degrees away, while row 71 at (48.1,
    // 11.6) is over 4 degrees away, so row 72 is listed first.
    assertEquals("Near|Far|", EventScreens.titles(nearby.getList()));
  }

  @Test
  public void deniedLocationShowsTheSnackbar() {
    // No permission is granted in this test.
    Router.register("/nearby_events", LocationFragment.class.getName());
    NavActivity activity = EventScreens.start(ROUTE, null);
    // The denial is delivered straight to the activity, as if the request had been refused.
    activity.onRequestPermissionsResult(5, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
        new int[] {PackageManager.PERMISSION_DENIED});
    // Drains the main looper, so posted UI work such as the snackbar has run before its text is
    // read.
    ShadowLooper.idleMainLooper();
    assertEquals(activity.getString(R.string.error_message_location_required_distance),
        ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
  }
}
