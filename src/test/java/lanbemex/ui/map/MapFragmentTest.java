/*
 * Drives the indoor map screen end to end under Robolectric on the fixture data. Each test
 * installs the demo region in setUp, opens NavActivity on a map route and uses await() to wait out
 * background loads before asserting on views. Taps are synthesized along the map's width at y 10.
 * Settings flags pick the find-me sources, and Robolectric shadows supply permission results, last
 * known locations, started activities and dialogs. One test calls the MapPartialState.Success
 * reducer directly, with no activity.
 */
package lanbemex.ui.map;

import static lanbemex.ui.map.MapFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritelor.core.activity.NavActivity;
import com.pritelor.lanbemex.view.widget.LevelSelector;
import com.prisaza.dm.android.mapsdk.MapView;
import com.selbero.azimov.R;
import com.selbero.azimov.Settings;
import com.selbero.azimov.core.bus.BusProvider;
import com.selbero.azimov.data.beacon.BeaconPosition;
import com.selbero.azimov.events.FavoriteChangeEvent;
import com.selbero.azimov.helper.database.DatabaseHelper;

import app.core.analytics.AnalyticsComponent;
import app.maps.core.ui.model.MapHighlightViewModel;
import app.maps.core.ui.model.MapStateModel;
import app.venue.state.MapPartialState;
import app.venue.state.MapViewState;
import app.telrolin.venue.VenueObject;
import app.core.analytics.EventLogAnalytics;
import lib.platform.products.registry.ProductRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {

  /**
   * These fields are set by open(), or by a test that starts the activity itself; until then they
   * are null.
   */
  private ActivityController<NavActivity> controller;
  private Activity activity;
  private MapView mapView;

  @Before
  public void setUp() {
    MapFixture.install();
  }

  private void open() {
    // Region 1 is the region that MapFixture.install() inserted.
    controller = MapFixture.start("/telrolin?map_region_id=1");
    activity = controller.get();
    mapView = activity.findViewById(R.id.map_view);
    // The map is ready once it is visible and reports a maximum level of 1, the highest level
    // among the fixture venues, where Lounge C lies.
    await(() -> mapView.getVisibility() == View.VISIBLE && mapView.getMaximumLevel() == 1);
  }

  /**
   * Splits the map's width into count equal columns and taps the middle of one of them at y 10.
   * For a view 1000 px wide with count 2, index 0 taps x = 0.5 * 1000 / 2 = 250 and index 1 taps x
   * = 750. Down and up share one timestamp, so the view receives an instant tap.
   */
  private void tap(int featureIndex, int count) {
    long time = SystemClock.uptimeMillis();
    float x = (featureIndex + 0.5f) * mapView.getWidth() / count;
    mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
    mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, 10, 0));
  }

  /**
   * Returns the view as a TextView, so using this with an id whose view is of another type throws
   * ClassCastException at the call site.
   */
  private TextView text(int id) {
    return activity.findViewById(id);
  }

  @Test
  public void indoorMapShowsLevelsCentreAndTappedVenue() {
    open();
    LevelSelector levels = activity.findViewById(R.id.level_selector);
    assertEquals(View.VISIBLE, levels.getVisibility());
    assertEquals(View.VISIBLE, text(R.id.tv_center).getVisibility());
    // No find-me setting is put in this test, and the find-me control is expected to stay gone.
    assertEquals(View.GONE, text(R.id.tv_find_me).getVisibility());
    // Room B, the fixture favourite, must be highlighted before the tap.
    await(() -> mapView.getHighlightedSerials().contains("V2"));

    // tap(0, 2) hits the left half, where the test expects Hall A with feature id 101. The other
    // tests tap with tap(1, 2) and expect Room B with id 102.
    tap(0, 2);
    View panel = activity.findViewById(R.id.map_venue_view);
    await(() -> panel.getVisibility() == View.VISIBLE);
    assertEquals("Hall A", text(R.id.tv_venue_name).getText().toString());
    assertEquals(101, mapView.getSelectedFeatureId());

    ((ViewGroup) levels).getChildAt(0).performClick();
    ((ViewGroup) ((ViewGroup) levels).getChildAt(1)).getChildAt(0).performClick();
    // The two clicks above press the selector's first child and then the first child of its second
    // child. The test expects this to switch the map to level 1.
    await(() -> mapView.getLevel() == 1);
  }

  @Test
  public void favouritesStayHighlightedAfterAChangeAndAPause() {
    open();
    await(() -> mapView.getHighlightedSerials().contains("V2"));
    // The pause and resume come first, so the check below runs after a lifecycle round trip.
    controller.pause().resume();
    // With the highlight removed by hand, the last wait passes only if the FavoriteChangeEvent
    // makes the screen highlight V2 again.
    mapView.unHighlightFeatureWithOriginalSerial("V2");
    BusProvider.getInstance().post(new FavoriteChangeEvent());
    await(() -> mapView.getHighlightedSerials().contains("V2"));
  }

  @Test
  public void aNewHighlightListsEachVenueOnceAndClearsAFormerFavourite() {
    VenueObject hall = new VenueObject("11", "V1", "Hall A", "", null, true);
    VenueObject room = new VenueObject("12", "V2", "Room B", "", null, true);
    // Only the highlight argument of MapStateModel is filled in; every other argument is null or
    // false.
    MapViewState previous = new MapViewState(false, null, new MapStateModel(null, false, null, null, null, null,
        new MapHighlightViewModel(Collections.singletonList(hall), true), null, null));
    MapViewState next = new MapPartialState.Success(new MapStateModel(null, false, null, null, null, null,
        new MapHighlightViewModel(Collections.singletonList(room), true), null, null)).reduce(previous);
    // Hall A stays first, with its last field now false, and Room B follows unchanged. The reducer
    // is expected to merge the old venues with the new, clear the flag on venues found only in the
    // old state and list each venue once.
    assertEquals(Arrays.asList(hall.copy("11", "V1", "Hall A", "", null, false), room),
        next.getState().getHighlight().getVenues());
  }

  @Test
  public void findMeAsksForThePermissionThenReportsWhyNotOrCentres() {
    Settings.put("CONFIG_lanbemex_find_my_location", true);
    // Together these two flags turn find-me on with GPS as its source, and they are put before the
    // screen opens.
    Settings.put("CONFIG_lanbemex_find_my_location_with_gps", true);
    open();
    text(R.id.tv_find_me).performClick();
    // The first click only asks for the permission, and the request is read back from the activity
    // shadow.
    await(() -> shadowOf(activity).getLastRequestedPermission() != null);
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    // The permission is granted in the shadow application and the result is then delivered to the
    // activity, as the system does after its dialog.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        new int[]{PackageManager.PERMISSION_GRANTED});
    // With the permission granted but no GPS fix stored yet, a dialog is expected; dismissing it
    // leaves the screen free for the second click.
    await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    ShadowAlertDialog.getLatestAlertDialog().dismiss();

    Location location = new Location(LocationManager.GPS_PROVIDER);
    location.setLatitude(52.52);
    location.setLongitude(13.4);
    location.setTime(System.currentTimeMillis());
    LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(
        Context.LOCATION_SERVICE);
    // With a last known GPS fix now stored, the second click is expected to place the user at
    // latitude 52.52.
    shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    text(R.id.tv_find_me).performClick();
    await(() -> mapView.getUserLocation() != null);
    assertEquals(52.52, mapView.getUserLocation().getLatitude(), 1e-6);
  }

  @Test
  public void findMeWithBeaconsAndGpsUsesGpsAfterTheFallbackPeriodAndABeaconOnItsLevel() {
    Settings.put("CONFIG_lanbemex_find_my_location", true);
    Settings.put("CONFIG_lanbemex_find_my_location_with_gps", true);
    Settings.put("CONFIG_lanbemex_find_my_location_with_beacon", true);
    Settings.put("CONFIG_lanbemex_gps_fallback_period", 1L);
    // Setting both periods to 1 keeps the fallback and the polling short enough to pass within
    // await().
    Settings.put("CONFIG_lanbemex_find_me_frequency", 1L);
    // The permission and the GPS fix are in place before open(), so this test drives no permission
    // round trip.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    Location location = new Location(LocationManager.GPS_PROVIDER);
    location.setLatitude(52.52);
    location.setTime(System.currentTimeMillis());
    shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
        .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    open();
    text(R.id.tv_find_me).performClick();
    await(() -> mapView.getUserLocation() != null);
    assertEquals(52.52, mapView.getUserLocation().getLatitude(), 1e-6);

    // The table is registered before the insert into it. The row holds the current time, 48.1,
    // 11.5 and 1, and the wait below expects latitude 48.1 on level 1, so a fresh beacon fix is
    // expected to replace the GPS one.
    DatabaseHelper.registerTable(BeaconPosition.SCHEMA);
    DatabaseHelper.getDatabase().execSQL("INSERT INTO beacon_position VALUES ("
        + System.currentTimeMillis() + ", 48.1, 11.5, 1)");
    text(R.id.tv_find_me).performClick();
    await(() -> mapView.getUserLocation().getLatitude() == 48.1 && mapView.getLevel() == 1);
    // Robolectric resets this shadow between tests, so any dialog found here would have come from
    // this test's find-me clicks.
    assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
  }

  @Test
  public void missingRegionShowsTheErrorAndRetryLoadsIt() {
    // Region 2 is not in the fixture, so the screen is expected to show its empty-state action.
    controller = MapFixture.start("/telrolin?map_region_id=2");
    activity = controller.get();
    View retry = activity.findViewById(R.id.btn_empty_action);
    await(() -> retry.getVisibility() == View.VISIBLE);
    // Copies region 1's tiles URL into a new region 2 whose last column is V3. After the retry,
    // the map is expected to open on level 1, where Lounge C (V3) lies.
    DatabaseHelper.getDatabase().execSQL("INSERT INTO map_region SELECT 2, tiles_url, 'V3' FROM map_region");
    retry.performClick();
    mapView = activity.findViewById(R.id.map_view);
    await(() -> mapView.getVisibility() == View.VISIBLE && mapView.getLevel() == 1);
  }

  @Test
  public void routeToATappedVenueShowsItsSteps() {
    open();
    // tap(1, 2) hits the right half, which the test expects to select Room B.
    tap(1, 2);
    await(() -> activity.findViewById(R.id.map_venue_view).getVisibility() == View.VISIBLE);
    text(R.id.tv_venue_navigate).performClick();
    View navigation = activity.findViewById(R.id.navigation_view);
    await(() -> navigation.getVisibility() == View.VISIBLE);
    // The tapped venue fills in the destination, and the start button stays disabled until an
    // origin is chosen.
    assertEquals("Room B", text(R.id.et_end).getText().toString());
    assertFalse(text(R.id.tv_start_button).isEnabled());

    text(R.id.et_start).performClick();
    // Choosing the origin launches the venue picker route. The test answers the picker itself,
    // with Lounge C as the start (is_to false).
    Intent picker = shadowOf(activity).getNextStartedActivity();
    assertEquals("/lanbemex_venue_picker", ((Uri) picker.getParcelableExtra("navigation")).getPath());
    Intent result = new Intent().putExtra("original_serial", "V3").putExtra("name", "Lounge C")
        .putExtra("is_to", false);
    shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
    await(() -> text(R.id.tv_start_button).isEnabled());
    assertEquals("Lounge C", text(R.id.et_start).getText().toString());
    assertTrue(text(R.id.tv_time_details).getText().length() > 0);

    text(R.id.tv_start_button).performClick();
    // Three steps are expected from Lounge C to Room B. The indicator text is compared exactly, so
    // a change to its format also breaks the wait.
    await(() -> "1 of 3".equals(text(R.id.tv_step_indicator).getText().toString()));
    assertTrue(text(R.id.tv_step_instructions).getText().length() > 0);
    activity.findViewById(R.id.iv_next_step).performClick();
    await(() -> "2 of 3".equals(text(R.id.tv_step_indicator).getText().toString()));
  }

  @Test
  public void infoShowsTheVenueDetailsWhoseMapExpandsToTheFullMap() {
    // Adds a deep_map section to venue details, so the info screen is expected to contain a map.
    DatabaseHelper.getDatabase().execSQL("INSERT INTO details_section VALUES ('venue', 1, 'deep_map')");
    open();
    tap(1, 2);
    await(() -> activity.findViewById(R.id.map_venue_view).getVisibility() == View.VISIBLE);
    text(R.id.tv_venue_info).performClick();
    // The info click only records a started intent. The test builds the details activity from that
    // intent by hand, and it does the same for the full map below.
    NavActivity details = Robolectric.buildActivity(NavActivity.class, next()).setup().get();
    MapView section = details.findViewById(R.id.map);
    // 102 is the feature id the test expects for Room B, the same one selected by tap(1, 2).
    await(() -> section.getSelectedFeatureId() == 102);

    details.findViewById(R.id.view_expand).performClick();
    Intent opened = next();
    // The expand intent is expected to carry venue id 12 as its serial parameter, not the V2
    // serial.
    assertEquals("12", ((Uri) opened.getParcelableExtra("navigation")).getQueryParameter("serial"));
    NavActivity full = Robolectric.buildActivity(NavActivity.class, opened).setup().get();
    MapView fullMap = full.findViewById(R.id.map_view);
    await(() -> fullMap.getSelectedFeatureId() == 102);
    full.findViewById(R.id.iv_minimize).performClick();
    assertTrue(full.isFinishing());
    // The cast expects the product to register EventLogAnalytics. Only the string form of the
    // tracked events is searched for the collapse event name.
    EventLogAnalytics analytics = (EventLogAnalytics) ProductRegistry.getInstance()
        .getComponent(AnalyticsComponent.class);
    assertTrue(analytics.getTracked().toString().contains("map_tap_collapse_from_details.v1"));
  }

  /**
   * Removes and returns the next intent started on the application shadow, so each call consumes
   * one intent; it gives null when none is queued.
   */
  private static Intent next() {
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }
}
