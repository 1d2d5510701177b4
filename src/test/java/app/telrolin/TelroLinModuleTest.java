/*
 * Tests the map module's use cases, reached through the product registry: loading a region's map
 * from the local test backend or from an installed copy, finding a venue's region, listing a
 * region's favourite venues, level labels, and the GPS and beacon find-me paths. setUp takes the
 * TelroLinMapCreator from the registry's creator map, keeps its session and map component, starts
 * the backend, registers the beacon schema and opens main.db for direct writes. Each test seeds
 * rows with insert() and then runs a use case, mostly with blockingGet.
 */
package app.telrolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import app.core.analytics.AnalyticsComponent;
import app.core.analytics.EventLogAnalytics;
import app.maps.core.ui.model.FindMeViewModel;
import app.maps.core.ui.model.UserLocationViewModel;
import app.telrolin.map.location.error.LocationError;
import app.telrolin.map.location.error.LocationErrorType;
import app.telrolin.map.venues.MapRegionVenuesResult;
import com.app.module.creator.ComponentRequest;
import com.prisaza.dm.android.utils.TelroLin;
import com.selbero.azimov.Controller;
import com.selbero.azimov.Settings;
import com.selbero.azimov.data.beacon.BeaconPosition;
import com.selbero.azimov.data.favorites.FavoritesDatabase;
import com.selbero.azimov.helper.database.DatabaseHelper;
import app.telrolin.map.MapRegionDTO;
import app.telrolin.map.TelroLinResult;
import app.telrolin.map.VenueDTO;
import app.telrolin.map.VenueMapResult;
import app.telrolin.map.VenueSerialDTO;
import app.telrolin.venue.VenueObject;
import app.telrolin.venue.VenueResult;
import io.reactivex.subscribers.TestSubscriber;
import lib.platform.products.registry.ProductRegistry;
import server.Backend;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The deep-map module's data, reached as the product registers it. */
@RunWith(RobolectricTestRunner.class)
public class TelroLinModuleTest {

  private Context context;
  private SQLiteDatabase db;
  private TelroLinSession session;
  private TelroLinComponent maps;
  private String server;

  @Before
  public void setUp() throws Exception {
    context = Controller.getAppContext();
    ComponentRequest request = ProductRegistry.getInstance().getComponent(ComponentRequest.class);
    // The creator is looked up by its class name, and the cast relies on that key holding a
    // TelroLinMapCreator.
    TelroLinMapCreator creator = (TelroLinMapCreator) request.getCreatorRegistry().get(TelroLinMapCreator.class.getName());
    session = creator.getTelroLinSession();
    maps = session.getMapComponent();
    // Base URL of the backend's venue maps. Tests append a version segment to ask for that
    // version, or leave it off to get the latest.
    server = Backend.start() + "/maps/demo/live/venue";
    // Registers the schema behind the beacon_position rows that the beacon test writes.
    DatabaseHelper.registerTable(BeaconPosition.SCHEMA);
    // Opens the same main.db the app reads, read-write, so seeded rows reach the use cases.
    // tearDown closes it.
    db = SQLiteDatabase.openDatabase(context.getDatabasePath("main.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
  }

  @After
  public void tearDown() {
    db.close();
  }

  /**
   * Arguments alternate column name and value, and every value is stored as its String.valueOf.
   * For example, serial 16 is stored as "16". CONFLICT_REPLACE makes a repeated insert of a
   * conflicting row replace it rather than fail.
   */
  private void insert(SQLiteDatabase into, String table, Object... columnsAndValues) {
    ContentValues row = new ContentValues();
    for (int i = 0; i < columnsAndValues.length; i += 2) {
      row.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
    }
    into.insertWithOnConflict(table, null, row, SQLiteDatabase.CONFLICT_REPLACE);
  }

  private TelroLinResult load(long region, String tilesUrl) {
    // Each call writes or replaces the region row with its tiles URL and the centre ids "V1,V2",
    // then loads synchronously. A second call for the same region swaps the URL, which the
    // installed-map test relies on.
    insert(db, "map_region", "serial", region, "tiles_url", tilesUrl, "deep_map_centre_id", "V1,V2");
    return maps.getLoadMapUseCase().loadTelroLin(new MapRegionDTO(region)).blockingGet();
  }

  @Test
  public void regionWithoutInstalledMapDownloadsTheLatestAndInstallsIt() {
    TelroLinResult.Success result = (TelroLinResult.Success) load(1, server);
    // The comma-separated centre ids come back split and in order.
    assertEquals(Arrays.asList("V1", "V2"), result.getMapRegion().getCenterIds());
    List<TelroLin> installed = TelroLin.getInstalledMaps(context);
    // Exactly one map is installed, and it is the one returned. Its files, including
    // features.json, sit in its source path.
    assertEquals(Arrays.asList(result.getMap()), installed);
    assertEquals("2026-01-01T00:00:00", installed.get(0).updated);
    assertTrue(new File(installed.get(0).sourcePath, "features.json").exists());
  }

  @Test
  public void regionOfOneVersionDownloadsThatVersion() {
    TelroLinResult.Success result = (TelroLinResult.Success) load(2, server + "/2025-06-01T00:00:00");
    // A URL ending in a version installs that version, and the map's updated field carries the
    // same stamp.
    assertEquals("2025-06-01T00:00:00", result.getMap().updated);
    assertEquals(Arrays.asList(result.getMap()), TelroLin.getInstalledMaps(context));
  }

  @Test
  public void regionWhoseMapIsInstalledLoadsItWithoutTheServer() {
    // The first call installs the version. The second points at an unreachable local port with the
    // same version, so success can only come from the installed copy under the app's map files
    // path.
    load(3, server + "/2026-01-01T00:00:00");
    TelroLinResult.Success result = (TelroLinResult.Success) load(3, "http://127.0.0.1:1/maps/demo/live/venue/2026-01-01T00:00:00");
    assertTrue(result.getMap().sourcePath.startsWith(TelroLin.getMapFilesPath(context)));
  }

  @Test
  public void versionTheServerLacksIsAnErrorResult() {
    // A version the server does not have yields an Error result rather than an exception.
    assertTrue(load(4, server + "/2020-01-01T00:00:00") instanceof TelroLinResult.Error);
  }

  @Test(expected = IllegalArgumentException.class)
  public void unknownRegionFails() {
    // Region 99 has no row, and the failure surfaces through blockingGet as
    // IllegalArgumentException.
    maps.getLoadMapUseCase().loadTelroLin(new MapRegionDTO(99)).blockingGet();
  }

  @Test
  public void venueFindsItsRegionsMap() {
    // Region 6 gets a map first. The link row then ties venue 16 to it, and the result carries the
    // venue's name and region id.
    load(6, server);
    insert(db, "venue", "serial", 16, "original_serial", "V6", "name", "Hall");
    insert(db, "venue_map_region_links", "venue", 16, "map_region", 6);
    VenueMapResult.Success result =
        (VenueMapResult.Success) maps.getLoadMapFromVenueUseCase().loadVenueMapResult(new VenueSerialDTO(16)).blockingGet();
    assertEquals("Hall", result.getVenue().name());
    assertEquals(6, result.getMapRegion().getId());
  }

  @Test
  public void venuesOfARegionAreFavouritesByVenueOrAnyOfTheirEventTypes() {
    // Turns on counting a venue as a favourite through its event types.
    Settings.put("CONFIG_venue_event_type_favorites_enabled", true);
    SQLiteDatabase favourites = FavoritesDatabase.getInstance().getDatabase();
    // Venues 11 to 13 get original serials V1 to V3, all in region 5.
    for (int i = 1; i <= 3; i++) {
      insert(db, "venue", "serial", 10 + i, "original_serial", "V" + i, "name", "Hall " + i);
      insert(db, "venue_map_region_links", "venue", 10 + i, "map_region", 5);
    }
    insert(favourites, "VenueFavorites", "serial", 11, "active", 1);
    insert(favourites, "VenueFavorites", "serial", 13, "active", 1);
    insert(db, "event_type", "serial", 21, "venue_ref", 12);
    insert(db, "event_type", "serial", 22, "venue_ref", 12);
    insert(db, "event_type", "serial", 23, "venue_ref", 13);
    // Trace: V1 is a favourite venue with no event types and is kept. V2 is not a favourite, but
    // its event type 21 is, so it is kept. V3 is a favourite venue, but its only event type, 23,
    // is not, and the expected list leaves it out.
    insert(favourites, "IndexFavorites", "serial", 21, "active", 1);

    MapRegionVenuesResult.Success result =
        (MapRegionVenuesResult.Success) maps.getLoadVenueUseCase().loadMapRegionVenues(new MapRegionDTO(5)).blockingGet();
    List<String> serials = new ArrayList<>();
    for (VenueObject venue : result.getVenues()) {
      serials.add(venue.getOriginalSerial());
    }
    assertEquals(Arrays.asList("V1", "V2"), serials);

    // Looks a venue up by its original serial. After these loads, the name in the most recent
    // tracked analytics entry is map_tap_entity.v1.
    VenueResult.Success venue = (VenueResult.Success) maps.getLoadVenueUseCase().loadVenue(new VenueDTO("V2")).blockingGet();
    assertEquals("Hall 2", venue.getVenue().name());
    EventLogAnalytics analytics = (EventLogAnalytics) ProductRegistry.getInstance().getComponent(AnalyticsComponent.class);
    assertEquals("map_tap_entity.v1", analytics.getTracked().get(analytics.getTracked().size() - 1).getFirst());
  }

  @Test
  public void levelsAreLabelledFromTheirTemplates() {
    TelroLinConfig config = session.getConfig();
    // Put after getConfig, so the config reads the template at call time. Index 2 gives "Level 3",
    // while the symbols for -2 and 0 are "B2" and "G".
    Settings.put("SEMANTICS_lanbemex_floor_label", "Level {:level:}");
    assertEquals("B2", config.getLevelSymbol(-2));
    assertEquals("G", config.getLevelSymbol(0));
    assertEquals("Level 3", config.getLevelLabel(2));
  }

  @Test
  public void gpsReportsTheHostsFixOrAnError() {
    Settings.put("CONFIG_lanbemex_find_my_location_with_gps", true);
    // test() keeps one subscription open across both emissions. Idling the main looper before any
    // fix is known delivers GPS_LOCATION_NOT_FOUND as the first value.
    TestSubscriber<UserLocationViewModel> found = maps.getFindMeUseCase().execute(new FindMeViewModel(true, null, null)).test();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(LocationErrorType.GPS_LOCATION_NOT_FOUND, ((LocationError) found.values().get(0).getError()).getType());

    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(52.52);
    fix.setLongitude(13.4);
    // Feeding a fix to the shadow LocationManager and idling again produces a second value with
    // that latitude, marked active.
    shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(52.52, found.values().get(1).getLocation().getLatitude(), 0);
    assertTrue(found.values().get(1).isActive());
  }

  @Test
  public void beaconsReportTheLatestPositionOrAnError() {
    Settings.put("CONFIG_lanbemex_find_my_location_with_beacon", true);
    // First argument false, with the beacon setting on; the same view model is reused for both
    // calls.
    FindMeViewModel findMe = new FindMeViewModel(false, null, null);
    // blockingFirst takes the first emission. With no beacon rows it is BEACON_LOCATION_NOT_FOUND.
    UserLocationViewModel none = maps.getFindMeUseCase().execute(findMe).blockingFirst();
    assertEquals(LocationErrorType.BEACON_LOCATION_NOT_FOUND, ((LocationError) none.getError()).getType());

    // A row stamped with the current time. The next call reports its longitude, and the level
    // stored as text "2" comes back as Integer 2.
    insert(db, "beacon_position", "time", System.currentTimeMillis(), "latitude", 52.5, "longitude", 13.4, "level", 2);
    UserLocationViewModel found = maps.getFindMeUseCase().execute(findMe).blockingFirst();
    assertEquals(13.4, found.getLocation().getLongitude(), 0);
    assertEquals(Integer.valueOf(2), found.getLevel());
  }
}
