/*
 * Gives the app its own text view type, built from a context alone.
 */
package com.selbero.azimov.view;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's text view.
 */
public class AzimovTextView extends AppCompatTextView {

  public AzimovTextView(Context context) {
    super(context);
  }
}
