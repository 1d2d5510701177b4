/*
 * Gives each barcode the detector sees its own graphic and tracker; the tracker adds the graphic
 * to the overlay, refreshes it and removes it as the barcode appears, changes and goes.
 */
package com.pritelor.core.barcode;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Makes the tracker of each detected barcode: its graphic stays on the overlay while it is
 * detected, and the listener is told of it when it is first seen.
 */
public class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {

  private final GraphicOverlay<BarcodeGraphic> overlay;
  private final BarcodeListener listener;

  public BarcodeTrackerFactory(GraphicOverlay<BarcodeGraphic> overlay, BarcodeListener listener) {
    this.overlay = overlay;
    this.listener = listener;
  }

  @Override
  public Tracker<Barcode> create(Barcode barcode) {
    final BarcodeGraphic graphic = new BarcodeGraphic();
    return new Tracker<Barcode>() {
      @Override
      public void onNewItem(int id, Barcode item) {
        graphic.update(item);
        overlay.add(graphic);
        // The listener hears of a barcode only here, once per tracked item, not on each update.
        listener.onBarcodeScanned(new BarcodeResult(item.rawValue));
      }

      @Override
      public void onUpdate(Detector.Detections<Barcode> detections, Barcode item) {
        graphic.update(item);
        // postInvalidate is used because it may be called off the UI thread.
        overlay.postInvalidate();
      }

      @Override
      public void onDone() {
        overlay.remove(graphic);
      }
    };
  }
}
