package com.selbero.azimov.helper;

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

  private UserDatabaseManager() {
  }

  public static synchronized UserDatabase getHelper() {
    UserProfile profile = AccountService.getInstance().getProfile();
    String name = profile == null ? "device" : profile.getAttendeeId();
    if (helper == null || !name.equals(owner)) {
      helper = new UserDatabase(Controller.getAppContext(), "user_" + name + ".db");
      owner = name;
    }
    return helper;
  }
}
