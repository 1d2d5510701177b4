/*
 * Thin wrapper over one private SharedPreferences file: it reads and writes strings and booleans,
 * checks for keys and removes them.
 */
package com.selbero.azimov.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.selbero.azimov.Controller;

/**
 * The app's one store of user preferences, kept in SharedPreferences so values outlive the screen
 * and the process that wrote them.
 */
public class Preferences {

    private static final String FILE_NAME = "user_preferences";

    private final SharedPreferences prefs;

    private Preferences(Context context) {
        prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static Preferences getInstance() {
        // Each call makes a new wrapper, but every wrapper opens the same file through the app
        // context.
        return new Preferences(Controller.getAppContext());
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply changes the in-memory values at once and writes the file in the background, so a
        // read right after already sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
