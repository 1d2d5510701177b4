/*
 * Prepares demo map data for the map tests and opens NavActivity on a route. install() unpacks the
 * bundled venue package into the cache and installs it through TelroLin. It then inserts region 1,
 * three venues linked to that region and a favourite for venue 12. start() launches NavActivity
 * with the route as its navigation extra, and await() pumps the main looper until a condition
 * holds. The tests call install() in setUp, before start().
 */
package lanbemex.ui.map;

import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pritelor.core.activity.NavActivity;
import com.prisaza.dm.android.utils.Decompress;
import com.prisaza.dm.android.utils.TelroLin;
import com.selbero.azimov.data.favorites.FavoritesDatabase;
import com.selbero.azimov.helper.database.DatabaseHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * Region 1 with the demo map installed: Hall A (V1, level 0, the region's centre), Room B (V2,
 * level 0, a favourite) and Lounge C (V3, level 1).
 */
public final class MapFixture {

  private MapFixture() {
  }

  public static void install() {
    Context context = RuntimeEnvironment.getApplication();
    File dir = new File(context.getCacheDir(), "demo-map");
    // The package is unpacked first because TelroLin then reads it from the same directory, and
    // initWithPackageInfo is pointed there before installMap runs.
    new Decompress(context, "stubs/data/maps/demo/live/venue.zip", dir.getPath()).unzip();
    TelroLin map = new TelroLin(context);
    map.initWithPackageInfo(dir.getPath());
    map.installMap(context);
    DatabaseHelper.getDatabase().execSQL("INSERT INTO map_region VALUES (1, "
        + "'http://127.0.0.1/map/v2/demo/live/venue/2026-01-01T00:00:00', 'V1')");
    String[] venues = {"11, 'V1', 'Hall A', 'Ground floor'", "12, 'V2', 'Room B', 'Ground floor'",
        "13, 'V3', 'Lounge C', 'First floor'"};
    for (String venue : venues) {
      DatabaseHelper.getDatabase().execSQL("INSERT INTO venue VALUES (" + venue + ", NULL)");
      // venue.substring(0, 2) takes the leading two-digit id of each row, giving 11, 12 and 13,
      // and links each venue to region 1. An id of three digits would be cut to its first two.
      DatabaseHelper.getDatabase().execSQL("INSERT INTO venue_map_region_links VALUES ("
          + venue.substring(0, 2) + ", 1)");
    }
    // Venue 12 (V2, Room B) becomes the favourite that the map tests wait to see highlighted.
    FavoritesDatabase.getInstance().getDatabase().execSQL("INSERT INTO VenueFavorites VALUES (12, 1)");
  }

  public static ActivityController<NavActivity> start(String route) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavActivity.class)
        .putExtra("navigation", Uri.parse(route));
    // setup() has created, started and resumed the activity before it is returned. The controller
    // is handed back so tests can pause and resume it.
    ActivityController<NavActivity> controller = Robolectric.buildActivity(NavActivity.class, intent).setup();
    return controller;
  }

  /** Runs the main looper until the condition holds; the loads run on background threads. */
  public static void await(BooleanSupplier condition) {
    // Allows up to 1000 rounds of looper idle plus a 10 ms sleep, about ten seconds, before the
    // test fails. The condition is checked right after each idle, so results posted by the
    // background loads are seen as soon as they run.
    for (int i = 0; i < 1000; i++) {
      ShadowLooper.idleMainLooper();
      if (condition.getAsBoolean()) {
        return;
      }
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        // An interrupt ends the wait as a test failure that carries the cause.
        throw new AssertionError(e);
      }
    }
    fail("condition not reached");
  }
}
