package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Mobile Vision's barcode detector. There is no camera image to read here: it
 * detects nothing by itself, only the codes a run or test shows it with show().
 */
public class BarcodeDetector extends Detector<Barcode> {

  private static final List<BarcodeDetector> inUse = new ArrayList<>();
  private static int nextId;

  private BarcodeDetector() {
    inUse.add(this);
  }

  /** Every detector in use, until released, detects the code as if it were before the camera. */
  public static void show(String rawValue) {
    Barcode barcode = new Barcode();
    barcode.rawValue = rawValue;
    barcode.displayValue = rawValue;
    for (BarcodeDetector detector : new ArrayList<>(inUse)) {
      SparseArray<Barcode> items = new SparseArray<>();
      items.put(nextId++, barcode);
      detector.deliver(items);
    }
  }

  @Override
  public void release() {
    super.release();
    inUse.remove(this);
  }

  public static class Builder {
    /**
     * The context goes unused here, while Mobile Vision's builder needs it to reach its native
     * detector.
     */
    public Builder(Context context) {
    }

    public BarcodeDetector build() {
      return new BarcodeDetector();
    }
  }
}
