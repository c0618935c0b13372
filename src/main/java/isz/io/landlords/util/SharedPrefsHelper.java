/*
 * Wraps one named private SharedPreferences file with typed getters and setters. The getters
 * return 0, false or an empty string for a missing key. Each put commits at once through one
 * editor that all the setters share, so the write is finished when the call returns.
 */
package isz.io.landlords.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsHelper {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public SharedPrefsHelper(Context context, String namePrefs) {
        prefs = context.getSharedPreferences(namePrefs, context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public Long getLong(String key) {
        // The primitive value is boxed, so the result is never null.
        return prefs.getLong(key, 0);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * A null value throws when it is unboxed for the editor.
     */
    public void putLong(String key, Long value) {
        editor.putLong(key, value);
        editor.commit();
    }
}
