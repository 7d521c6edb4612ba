/*
 * Process-wide wrapper around the private "WLPreference" SharedPreferences file. It is created
 * once with a context and then reached through the no-argument getInstance.
 */
package com.branovio.withlearn.session;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    private static PreferenceStore instance;
    private Context context;
    private SharedPreferences prefs;

    private PreferenceStore(Context c) {
        context = c;
        prefs = context.getSharedPreferences("WLPreference", Context.MODE_PRIVATE);
    }

    /**
     * Only the first context is used; later ones are ignored.
     */
    public static PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context);
        }
        return instance;
    }

    /**
     * Returns null until getInstance(Context) has run.
     */
    public static PreferenceStore getInstance() {
        return instance;
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor e = prefs.edit();
        e.putString(key, value);
        // apply writes to disk asynchronously, but reads see the new value at once.
        e.apply();
    }

    public String getString(String key) {
        // A missing key reads as "", so callers use contains to tell absent from empty.
        return prefs.getString(key, "");
    }

    public void remove(String key) {
        SharedPreferences.Editor e = prefs.edit();
        e.remove(key);
        e.apply();
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }
}
