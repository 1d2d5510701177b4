/*
 * Checks BusProvider. Registered subscribers receive posts until they are unregistered, and
 * unregistering twice throws IllegalArgumentException. A post made on another thread is queued to
 * the main looper and delivered there. Subscriber records each String event and the thread it ran
 * on.
 */
package com.selbero.azimov.core.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BusProviderTest {

  public static class Subscriber {
    final List<String> received = new ArrayList<>();
    Thread thread;

    @Subscribe
    public void onEvent(String event) {
      received.add(event);
      thread = Thread.currentThread();
    }
  }

  @Test
  public void deliversToRegisteredSubscribersUntilUnregistered() {
    Subscriber subscriber = new Subscriber();
    // Registers through the instance but unregisters through the static helper. "second" not
    // arriving shows both reach the same bus.
    BusProvider.getInstance().register(subscriber);
    BusProvider.post("first");
    BusProvider.unregister(subscriber);
    BusProvider.post("second");
    assertEquals(List.of("first"), subscriber.received);
    try {
      // A second unregister of the same subscriber throws; if it does not, control falls through
      // to the AssertionError.
      BusProvider.getInstance().unregister(subscriber);
    } catch (IllegalArgumentException expected) {
      return;
    }
    throw new AssertionError("unregistering twice must throw");
  }

  @Test
  public void postFromAnotherThreadArrivesOnTheMainThread() throws Exception {
    Subscriber subscriber = new Subscriber();
    BusProvider.register(subscriber);
    Thread worker = new Thread(() -> BusProvider.post("late"));
    worker.start();
    worker.join();
    // After join the post has been made, but nothing has arrived yet, because delivery waits for
    // the main looper.
    assertTrue(subscriber.received.isEmpty());
    // Runs the queued delivery on the main thread, which the thread check below confirms.
    ShadowLooper.idleMainLooper();
    // Unregistered after delivery, so the subscriber does not stay on the shared bus for later
    // tests.
    BusProvider.unregister(subscriber);
    assertEquals(List.of("late"), subscriber.received);
    assertSame(Looper.getMainLooper().getThread(), subscriber.thread);
  }
}
