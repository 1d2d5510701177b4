package app.data.ext;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore {
    private final SharedPreferences prefs;

    /**
     * Opens the shared preferences with the given name.
     * @param context context used to open the storage.
     * @param name name of the preferences file.
     */
    public PrefsStore(Context context, String name) {
        // MODE_PRIVATE keeps the file readable only by this app.
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String name, boolean dflt) {
        return prefs.getBoolean(name, dflt);
    }

    public void putBoolean(String name, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(name, value);
        // apply() updates memory at once, so the next get sees the value. It writes to disk
        // asynchronously and reports no failure.
        editor.apply();
    }

    public long getLong(String name, long dflt) {
        return prefs.getLong(name, dflt);
    }

    public void putLong(String name, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(name, value);
        editor.apply();
    }
}
