/*
 * Starts NavActivity from the application context with a navigation item's Uri and optional
 * arguments as extras. Data objects are routed to a details Uri built from their type and serial.
 */
package com.selbero.azimov.util;

import android.content.Intent;
import android.net.Uri;

import com.pritelor.core.activity.NavActivity;
import com.selbero.azimov.Controller;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.navigation.NavigationItem;

/**
 * Opens the screens of the app: NavActivity with the item's Uri and its arguments.
 */
public final class Navigator {

  /** The route of an object's details screen, with its "type" and "serial". */
  static final String DETAILS_PATH = "/details";

  private Navigator() {
  }

  public static void navigate(NavigationItem item) {
    navigate(item, false);
  }

  /**
   * Started from the application context, so the activity always needs FLAG_ACTIVITY_NEW_TASK; it
   * joins the app's task unless newTask asks for a task of its own.
   */
  public static void navigate(NavigationItem item, boolean newTask) {
    Intent intent = new Intent(Controller.getAppContext(), NavActivity.class)
        .putExtra(NavActivity.EXTRA_NAVIGATION, item.getUri())
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    if (item.getArguments() != null) {
      // Arguments are added only when the item has them, so NavActivity finds no EXTRA_ARGUMENTS
      // otherwise.
      intent.putExtra(NavActivity.EXTRA_ARGUMENTS, item.getArguments());
    }
    if (newTask) {
      // Together with NEW_TASK, this starts a separate task even when one for the activity already
      // exists.
      intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
    }
    Controller.getAppContext().startActivity(intent);
  }

  /** Opens the details screen of the object. */
  public static void navigate(DataObject object) {
    navigate(new NavigationItem(detailsUri(object)));
  }

  /** The route of the object's details screen. */
  public static Uri detailsUri(DataObject object) {
    // Type speaker with serial 42 gives /details?type=speaker&serial=42; the values are
    // URL-encoded.
    return Uri.parse(DETAILS_PATH).buildUpon()
        .appendQueryParameter("type", object.getType())
        .appendQueryParameter("serial", String.valueOf(object.getSerial())).build();
  }
}
