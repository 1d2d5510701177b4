/*
 * Runs page-view tasks on one background thread shared by the whole process.
 */
package com.selbero.azimov.fragments.tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background tasks one after the other, in the order they were queued.
 */
public class TaskQueue {

  /**
   * One worker thread means tasks never overlap and finish in submission order.
   */
  private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor();

  public static void enqueue(PageViewTask task) {
    QUEUE.execute(task);
  }
}
