package com.google.android.gms.vision;

/** Stand-in for Mobile Vision's tracker: follows one detected item. */
public class Tracker<T> {

  public void onNewItem(int id, T item) {
  }

  public void onUpdate(Detector.Detections<T> detections, T item) {
  }

  public void onDone() {
  }
}
