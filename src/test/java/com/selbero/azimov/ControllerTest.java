/*
 * Checks that Controller.onTrimMemory leaves the shared BitmapCache alone at level 10 and clears
 * it at level 15.
 */
package com.selbero.azimov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.selbero.azimov.util.BitmapCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControllerTest {

  @Test
  public void trimMemoryClearsTheCachesFromTheCriticalLevelOn() {
    Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    BitmapCache.getInstance().put("a", bitmap);
    // 10 is ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW and 15 is TRIM_MEMORY_RUNNING_CRITICAL.
    // The cached bitmap survives the first and is gone after the second.
    new Controller().onTrimMemory(10);
    assertEquals(bitmap, BitmapCache.getInstance().get("a"));
    new Controller().onTrimMemory(15);
    assertNull(BitmapCache.getInstance().get("a"));
  }
}
