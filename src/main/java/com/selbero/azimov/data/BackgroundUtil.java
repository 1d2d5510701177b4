/*
 * Static helper that sets a view's background drawable; the class cannot be instantiated.
 */
package com.selbero.azimov.data;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Sets view backgrounds.
 */
public final class BackgroundUtil {

  private BackgroundUtil() {
  }

  public static void setBackground(View view, Drawable background) {
    view.setBackground(background);
  }
}
