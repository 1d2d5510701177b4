/*
 * Checks that ImageLoader.Request shows the placeholder at once and replaces it with the
 * downloaded bitmap later. The test encodes a 3×2 PNG in memory and serves it from a JDK
 * HttpServer on a free loopback port. It then polls the main looper until the drawable changes,
 * giving the background download about 2 s of real time.
 */
package com.selbero.azimov.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

  @Test
  public void placeholderShowsUntilTheImageArrives() throws Exception {
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
    // Port 0 makes the system choose a free port, which the test reads back from getAddress to
    // build the URL.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/image.png", exchange -> {
      // The declared length equals the PNG's byte count, so the response goes out as a
      // fixed-length body.
      exchange.sendResponseHeaders(200, png.size());
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(png.toByteArray());
      }
    });
    server.start();
    try {
      ImageView view = new ImageView(RuntimeEnvironment.getApplication());
      Drawable placeholder = new ColorDrawable();
      ImageLoader.Request.create(view, "http://127.0.0.1:" + server.getAddress().getPort() + "/image.png")
          .setPlaceholder(placeholder).load();
      // Checked right after load, so the placeholder must be set synchronously, before any
      // download.
      assertSame(placeholder, view.getDrawable());
      for (int i = 0; i < 100 && view.getDrawable() == placeholder; i++) {
        Thread.sleep(20);
        ShadowLooper.idleMainLooper();
      }
      assertTrue(view.getDrawable() instanceof BitmapDrawable);
      // A width of 3 shows the view holds the served image, decoded at its full size.
      assertEquals(3, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    } finally {
      // Stopping in finally ends the server even when an assertion fails.
      server.stop(0);
    }
  }
}
