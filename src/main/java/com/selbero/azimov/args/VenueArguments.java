/*
 * Reads a venue screen's arguments from its Bundle: the venue serial from the Uri stored under
 * "navigation", and boolean flags by name.
 */
package com.selbero.azimov.args;

import android.net.Uri;
import android.os.Bundle;

/**
 * The arguments of a venue screen: the venue serial from the "serial" parameter of the navigation
 * Uri, and the flags of the Bundle passed along with it.
 */
public class VenueArguments {

  private final Bundle arguments;

  public VenueArguments(Bundle arguments) {
    this.arguments = arguments;
  }

  public long getVenueId() {
    Uri uri = arguments.getParcelable("navigation");
    // A missing or non-numeric serial parameter makes parseLong throw NumberFormatException.
    return Long.parseLong(uri.getQueryParameter("serial"));
  }

  public boolean getFlag(String name, boolean defaultValue) {
    return arguments.getBoolean(name, defaultValue);
  }
}
