/*
 * Callback contract through which scanned code values reach their consumer.
 */
package com.pritelor.core.barcode;

/**
 * Told of each code a scanner reads.
 */
public interface BarcodeListener {

  void onBarcodeScanned(BarcodeResult result);
}
