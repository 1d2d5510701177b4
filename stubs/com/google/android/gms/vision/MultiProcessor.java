package com.google.android.gms.vision;

import android.util.SparseArray;

/**
 * Stand-in for Mobile Vision's multi-processor: one tracker per detected item, made by the factory;
 * an item no longer detected ends its tracker.
 */
public class MultiProcessor<T> implements Detector.Processor<T> {

  public interface Factory<T> {
    Tracker<T> create(T item);
  }

  private final Factory<T> factory;
  private final SparseArray<Tracker<T>> trackers = new SparseArray<>();

  private MultiProcessor(Factory<T> factory) {
    this.factory = factory;
  }

  @Override
  public void receiveDetections(Detector.Detections<T> detections) {
    SparseArray<T> items = detections.getDetectedItems();
    for (int i = trackers.size() - 1; i >= 0; i--) {
      // An absent item ends its tracker at once, with no onMissing call; Mobile Vision first calls
      // onMissing and waits some frames before onDone.
      if (items.indexOfKey(trackers.keyAt(i)) < 0) {
        trackers.valueAt(i).onDone();
        trackers.removeAt(i);
      }
    }
    for (int i = 0; i < items.size(); i++) {
      Tracker<T> tracker = trackers.get(items.keyAt(i));
      if (tracker == null) {
        tracker = factory.create(items.valueAt(i));
        trackers.put(items.keyAt(i), tracker);
        tracker.onNewItem(items.keyAt(i), items.valueAt(i));
      } else {
        tracker.onUpdate(detections, items.valueAt(i));
      }
    }
  }

  @Override
  public void release() {
    for (int i = 0; i < trackers.size(); i++) {
      trackers.valueAt(i).onDone();
    }
    trackers.clear();
  }

  public static class Builder<T> {
    private final Factory<T> factory;

    public Builder(Factory<T> factory) {
      this.factory = factory;
    }

    public MultiProcessor<T> build() {
      return new MultiProcessor<>(factory);
    }
  }
}
