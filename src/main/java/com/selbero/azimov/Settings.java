/*
 * Keeps string values by key in memory, with a copy in private shared preferences. load replaces
 * memory with the stored entries and turns on writing through to the store; put updates memory
 * and, after load, the store. The string, number and JSON getters fall back to the caller's
 * default, or an empty object, when a value is missing or unparsable.
 */
package com.selbero.azimov;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.data.ext.AppConstants;

/**
 * The app's configuration: the CONFIG_, SEMANTICS_, INFO_, API_ and AUTH_ values fed to the app,
 * by key. An unset or empty value gives the caller's default, or the text of its string resource.
 * The values are kept on the device and loaded at start.
 */
public class Settings {

    private static final String FILE_NAME = "settings";

    /**
     * A ConcurrentHashMap, so reads may come from any thread; it rejects a null key.
     */
    private static final Map<String, String> values = new ConcurrentHashMap<>();
    private static Context context;
    private static SharedPreferences store;

    /** Replaces the values in memory with those kept on the device; later puts are kept there. */
    public static void load(Context appContext) {
        context = appContext;
        store = appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        values.clear();
        for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
            // Every stored type is turned into text; e.g. a stored boolean true reads back as
            // "true".
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    public static void put(String key, Object value) {
        // Before load, values live only in memory, and a later load discards them.
        values.put(key, String.valueOf(value));
        if (store != null) {
            // apply writes to disk in the background, while the in-memory value is visible at
            // once.
            store.edit().putString(key, String.valueOf(value)).apply();
        }
    }

    /** The value, or null when unset. */
    public static String getString(String key) {
        return values.get(key);
    }

    public static String getString(String key, String defaultValue) {
        String value = values.get(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public static String getString(String key, int stringRes) {
        String value = values.get(key);
        // Reads the resource through the context that load sets, so load must run first.
        return TextUtils.isEmpty(value) ? context.getString(stringRes) : value;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return AppConstants.toBoolean(values.get(key), defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        try {
            // Integer.parseInt throws NumberFormatException for null too, so an unset key also
            // gives the default; "12" gives 12, "12.5" gives the default.
            return Integer.parseInt(values.get(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long getLong(String key, long defaultValue) {
        try {
            return Long.parseLong(values.get(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double getDouble(String key, double defaultValue) {
        String value = values.get(key);
        try {
            // The null check is needed because Double.parseDouble(null) throws
            // NullPointerException, which this catch does not handle.
            return value == null ? defaultValue : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Never null: an unset or malformed value gives an empty object. */
    public static JSONObject getJsonObject(String key) {
        String value = values.get(key);
        try {
            return value == null ? new JSONObject() : new JSONObject(value);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static String getHelpUrl() {
        return getString("INFO_help_url");
    }
}
