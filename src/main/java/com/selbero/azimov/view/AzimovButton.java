/*
 * Gives the app its own button type on top of AppCompatButton, passing the style attributes
 * straight through.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The app's button.
 */
public class AzimovButton extends AppCompatButton {

  public AzimovButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
