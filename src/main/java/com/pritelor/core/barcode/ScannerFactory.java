/*
 * Builds a new barcode capture screen on each call, with the given listener set before it is
 * shown.
 */
package com.pritelor.core.barcode;

import androidx.fragment.app.Fragment;

import com.selbero.azimov.fragments.BarcodeCaptureFragment;

/**
 * Makes the camera screen that scans codes for a host screen.
 */
public class ScannerFactory {

  public Fragment createScanner(BarcodeListener listener) {
    BarcodeCaptureFragment scanner = new BarcodeCaptureFragment();
    scanner.setDetectionListener(listener);
    return scanner;
  }
}
