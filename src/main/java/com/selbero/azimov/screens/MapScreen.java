/*
 * Points a data object at its map: the route path with the serial of the object's venue appended
 * as the "serial" query parameter.
 */
package com.selbero.azimov.screens;

import android.net.Uri;

import com.selbero.azimov.helpers.VenueLookup;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.navigation.NavigationItem;

/**
 * The map screen of a data object: the route path with the serial of the object's venue as the
 * "serial" parameter.
 */
public class MapScreen extends NavigationItem {

  public MapScreen(String path, DataObject dataObject) {
    // The venue is looked up once, when the screen is built. Example: path "/map" and venue serial
    // 12 give "/map?serial=12".
    super(Uri.parse(path).buildUpon()
        .appendQueryParameter("serial", String.valueOf(VenueLookup.findVenue(dataObject).getSerial())).build());
  }
}
