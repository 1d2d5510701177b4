package com.google.android.gms.vision.barcode;

/** Stand-in for Mobile Vision's barcode: the code read. */
public class Barcode {
  public String rawValue;
  public String displayValue;
}
