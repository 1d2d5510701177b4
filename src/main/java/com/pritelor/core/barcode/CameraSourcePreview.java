/*
 * Starts, stops and releases a camera source for its owner, keeping the source between those
 * calls.
 */
package com.pritelor.core.barcode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Shows the camera preview of a camera source, with its overlay.
 */
public class CameraSourcePreview extends FrameLayout {

  private BarcodeCameraSource cameraSource;

  public CameraSourcePreview(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void start(BarcodeCameraSource cameraSource, GraphicOverlay<?> overlay) {
    this.cameraSource = cameraSource;
    cameraSource.start();
    overlay.postInvalidate();
  }

  public void stop() {
    // stop before any start does nothing.
    if (cameraSource != null) {
      cameraSource.stop();
    }
  }

  public void release() {
    if (cameraSource != null) {
      cameraSource.release();
      // Cleared so that later stop and release calls do nothing until start is called again.
      cameraSource = null;
    }
  }
}
