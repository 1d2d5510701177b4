/*
 * Immutable holder of one scanned code's text value.
 */
package com.pritelor.core.barcode;

/**
 * A code read by a scanner.
 */
public class BarcodeResult {

  private final String value;

  public BarcodeResult(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }
}
