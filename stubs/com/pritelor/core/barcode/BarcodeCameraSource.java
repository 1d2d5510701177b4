/*
 * The builder keeps only the detector and flash mode, dropping other settings; zoom starts at 1
 * and multiplies by each pinch factor, so 2 then 1.5 gives 3.
 */
package com.pritelor.core.barcode;

import android.content.Context;

import com.google.android.gms.vision.barcode.BarcodeDetector;

/**
 * Stand-in for the device camera that feeds the barcode detector. The host has no camera: it keeps
 * the flash mode and zoom it is given and captures no frames; the detector learns of codes by
 * itself.
 */
public class BarcodeCameraSource {

  private final BarcodeDetector detector;
  private String flashMode;
  private float zoom = 1f;

  private BarcodeCameraSource(BarcodeDetector detector, String flashMode) {
    this.detector = detector;
    this.flashMode = flashMode;
  }

  public void start() {
  }

  public void stop() {
  }

  /** Stops the camera and releases the detector. */
  public void release() {
    stop();
    detector.release();
  }

  public void setFlashMode(String flashMode) {
    this.flashMode = flashMode;
  }

  public String getFlashMode() {
    return flashMode;
  }

  /** Scales the zoom by a pinch's factor. */
  public void zoom(float scale) {
    zoom *= scale;
  }

  public float getZoom() {
    return zoom;
  }

  public static class Builder {
    private final BarcodeDetector detector;
    private String flashMode;

    public Builder(Context context, BarcodeDetector detector) {
      this.detector = detector;
    }

    public Builder setFacing(int facing) {
      return this;
    }

    public Builder setRequestedPreviewSize(int width, int height) {
      return this;
    }

    public Builder setRequestedFps(float fps) {
      return this;
    }

    public Builder setFocusMode(String focusMode) {
      return this;
    }

    public Builder setFlashMode(String flashMode) {
      this.flashMode = flashMode;
      return this;
    }

    public BarcodeCameraSource build() {
      return new BarcodeCameraSource(detector, flashMode);
    }
  }
}
