/*
 * Shows a short toast of a string resource through a builder that holds the context and message
 * until show is called.
 */
package com.selbero.azimov.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages shown over the app.
 */
public final class Toasts {

  private Toasts() {
  }

  public static final class Builder {
    private final Context context;
    private int message;

    private Builder(Context context) {
      this.context = context;
    }

    public static Builder with(Context context) {
      return new Builder(context);
    }

    public Builder setMessage(int stringRes) {
      message = stringRes;
      return this;
    }

    public void show() {
      // setMessage must come first, since message starts at 0, which is no string resource.
      Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
  }
}
