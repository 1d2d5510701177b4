/*
 * Holds small view helpers: HTML text display and the placeholder kinds.
 */
package com.selbero.azimov.util;

import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

/**
 * Small view helpers.
 */
public final class ViewHelper {

  /** The placeholder images shown while an image loads. */
  public enum Placeholder {
    GENERIC
  }

  private ViewHelper() {
  }

  /** Shows HTML-formatted text, its links clickable. */
  public static void setFormattedText(String text, TextView view) {
    view.setText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY));
    // Without LinkMovementMethod the link spans would show but would not react to taps.
    view.setMovementMethod(LinkMovementMethod.getInstance());
  }
}
