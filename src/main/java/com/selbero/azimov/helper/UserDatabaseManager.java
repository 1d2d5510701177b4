/*
 * Keeps one UserDatabase at a time and replaces it whenever the signed-in attendee or the
 * application context changes. The method is synchronized, so callers on different threads get the
 * same instance.
 */
package com.selbero.azimov.helper;

import android.content.Context;

import com.selbero.azimov.Controller;
import com.selbero.azimov.data.UserProfile;
import com.selbero.azimov.services.AccountService;
import com.selbero.azimov.util.UserDatabase;

/**
 * Hands out the database of the signed-in attendee, or of the device while nobody is signed in.
 */
public final class UserDatabaseManager {

  private static UserDatabase helper;
  private static String owner;
  private static Context context;

  private UserDatabaseManager() {
  }

  public static synchronized UserDatabase getHelper() {
    UserProfile profile = AccountService.getInstance().getProfile();
    // Each owner gets its own file: attendee 42 uses user_42.db, and the signed-out state uses
    // user_device.db.
    String name = profile == null ? "device" : profile.getAttendeeId();
    // A new user, or a new application (process), opens its own database.
    if (helper == null || !name.equals(owner) || context != Controller.getAppContext()) {
      context = Controller.getAppContext();
      helper = new UserDatabase(context, "user_" + name + ".db");
      owner = name;
    }
    return helper;
  }
}
