package com.pritelor.core.barcode;

import android.content.Context;

import com.google.android.gms.vision.barcode.BarcodeDetector;

/**
 * The camera that feeds the barcode detector. The host has no camera: the settings are taken and
 * no frames are captured, the detector learns of codes by itself.
 */
public class BarcodeCameraSource {

  private final BarcodeDetector detector;

  private BarcodeCameraSource(BarcodeDetector detector) {
    this.detector = detector;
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
  }

  public void zoom(float scale) {
  }

  public static class Builder {
    private final BarcodeDetector detector;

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
      return this;
    }

    public BarcodeCameraSource build() {
      return new BarcodeCameraSource(detector);
    }
  }
}
