/*
 * Checks that BatchedImageLoader holds back loads requested while it is busy and starts them only
 * after its idle flush. It also checks that a view whose tag changed in the meantime keeps its
 * placeholder. The test calls the loader's attach and frame callbacks by hand. Real sleeps are
 * mixed with main-looper idling because the download from the Backend server runs on other
 * threads.
 */
package com.selbero.azimov.image;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatchedImageLoaderTest {

  @Test
  public void imagesQueuedWhileBusyLoadAfterTheIdleFlush() throws Exception {
    String url = Backend.start() + "/images/event.png";
    ColorDrawable placeholder = new ColorDrawable();
    ImageView wanted = new ImageView(RuntimeEnvironment.getApplication());
    ImageView reused = new ImageView(RuntimeEnvironment.getApplication());
    BatchedImageLoader loader = new BatchedImageLoader();
    // Attaching the view and reporting a drawn frame puts the loader in the busy state, in which
    // the two load requests below are queued instead of started.
    loader.markAttached(wanted);
    Thread.sleep(40);
    loader.onFrameDrawn();
    loader.onFrame();
    loader.load("a", wanted, url, placeholder);
    loader.load("b", reused, url, placeholder);
    // Changing reused's tag after its request makes that request stale, so the downloaded image is
    // expected never to reach it.
    reused.setTag("other");
    Thread.sleep(300);
    ShadowLooper.idleMainLooper();
    // A plain idle after 300 ms of real time still shows the placeholder, because the flush is not
    // yet due on the looper clock.
    assertSame(placeholder, wanted.getDrawable());

    // Moving the looper clock ahead 200 ms lets the flush run. The loop then allows about 2 s of
    // real time for the download to arrive.
    ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    for (int i = 0; i < 100 && wanted.getDrawable() == placeholder; i++) {
      Thread.sleep(20);
      ShadowLooper.idleMainLooper();
    }
    assertTrue(wanted.getDrawable() instanceof BitmapDrawable);
    assertSame(placeholder, reused.getDrawable());
  }
}
