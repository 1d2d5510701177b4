/*
 * A single test run that points the API base URL at the local backend, opens NavActivity and
 * leaves main-looper work time to settle. It then walks the visible view tree, printing every
 * non-empty text, and draws the decor view into target/screen.png, printing that file's path.
 */
package com.selbero.azimov;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritelor.core.activity.NavActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import server.Backend;

/**
 * Starts the program in its host: the Application from the manifest and NavActivity with the
 * route of the system property "route" (none: the launcher's home route). Prints the texts the
 * screen shows once its background work is done and writes a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

  @Test
  public void start() throws Exception {
    // Set before launch, so requests started during setup already go to the local backend.
    Settings.put("API_base_url", Backend.start());
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavActivity.class);
    String route = System.getProperty("route", "");
    // An empty property leaves the intent without a navigation extra.
    if (!route.isEmpty()) {
      intent.putExtra("navigation", Uri.parse(route));
    }
    NavActivity activity = Robolectric.buildActivity(NavActivity.class, intent).setup().get();
    // two seconds for the background work (the start's data refresh, fetches) to reach the screen
    for (int i = 0; i < 100; i++) {
      ShadowLooper.idleMainLooper();
      // Sleeping between idles gives other threads time to post results, which the next idle then
      // runs.
      Thread.sleep(20);
    }
    View root = activity.getWindow().getDecorView();
    printTexts(root);
    // Each side is at least 1, because createBitmap rejects a zero width or height, as a root that
    // was never laid out would have.
    Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
        Bitmap.Config.ARGB_8888);
    // NATIVE graphics mode makes the draw produce real pixels.
    root.draw(new Canvas(bitmap));
    File png = new File("target/screen.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      // PNG is lossless, so the quality argument is ignored.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("screen: " + png.getAbsolutePath());
  }

  /**
   * A view that is not VISIBLE is skipped along with all its children. The walk visits parents
   * before children, so texts print in tree order.
   */
  private static void printTexts(View view) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("text: " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        printTexts(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
