package com.google.android.gms.vision;

import android.util.SparseArray;

/**
 * Stand-in for Mobile Vision's detector: hands what it detects to its processor. There is no
 * camera image to read here, so what it detects is handed to it (see BarcodeDetector.show).
 */
public abstract class Detector<T> {

  private Processor<T> processor;

  public void setProcessor(Processor<T> processor) {
    this.processor = processor;
  }

  /**
   * Always true here; Mobile Vision gives false until its native detector libraries are ready on
   * the device.
   */
  public boolean isOperational() {
    return true;
  }

  public void release() {
    if (processor != null) {
      processor.release();
      processor = null;
    }
  }

  protected void deliver(SparseArray<T> items) {
    if (processor != null) {
      processor.receiveDetections(new Detections<>(items));
    }
  }

  public interface Processor<T> {
    void release();

    void receiveDetections(Detections<T> detections);
  }

  public static class Detections<T> {
    private final SparseArray<T> items;

    public Detections(SparseArray<T> items) {
      this.items = items;
    }

    public SparseArray<T> getDetectedItems() {
      return items;
    }
  }
}
