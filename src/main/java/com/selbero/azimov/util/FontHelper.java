/*
 * Sets a text view's style while keeping its current typeface family.
 */
package com.selbero.azimov.util;

import android.app.Activity;
import android.widget.TextView;

/**
 * Applies the app's text styles.
 */
public class FontHelper {

  private FontHelper() {
  }

  /**
   * Each call returns a new, stateless helper.
   */
  public static FontHelper with(Activity activity) {
    return new FontHelper();
  }

  /** A Typeface style such as Typeface.BOLD. */
  public void applyStyle(TextView view, int typefaceStyle) {
    view.setTypeface(view.getTypeface(), typefaceStyle);
  }
}
