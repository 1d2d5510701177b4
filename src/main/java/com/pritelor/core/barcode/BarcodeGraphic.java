/*
 * Overlay graphic printing the latest barcode's raw value in white near the top-left.
 */
package com.pritelor.core.barcode;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.android.gms.vision.barcode.Barcode;

/**
 * A detected barcode on the overlay: its value.
 */
public class BarcodeGraphic extends GraphicOverlay.Graphic {

  private final Paint paint = new Paint();
  /**
   * volatile, so draw sees a barcode set from another thread.
   */
  private volatile Barcode barcode;

  BarcodeGraphic() {
    paint.setColor(Color.WHITE);
    paint.setTextSize(36f);
  }

  public Barcode getBarcode() {
    return barcode;
  }

  void update(Barcode barcode) {
    this.barcode = barcode;
  }

  @Override
  public void draw(Canvas canvas) {
    // Read once so the null check and the drawing use the same barcode.
    Barcode shown = barcode;
    if (shown != null) {
      canvas.drawText(shown.rawValue, 24f, 48f, paint);
    }
  }
}
