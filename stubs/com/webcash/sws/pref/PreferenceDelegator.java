// Stand-in for the maker's per-user preference helper (com.webcash.sws): string values kept in SharedPreferences "PreferenceDelegator".
package com.webcash.sws.pref;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceDelegator {
    private final SharedPreferences prefs;

    private PreferenceDelegator(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("PreferenceDelegator", Context.MODE_PRIVATE);
    }

    /** The store itself is the app's one SharedPreferences file, so each call may wrap it anew. */
    public static PreferenceDelegator getInstance(Context context) {
        return new PreferenceDelegator(context);
    }

    public void putString(String key, String value) { prefs.edit().putString(key, value).apply(); }
    public void putValue(String key, String value) { putString(key, value); }
    public void put(String key, String value) { putString(key, value); }
    /** A missing key reads as "". */
    public String getString(String key) { return getString(key, ""); }
    public String getString(String key, String def) { return prefs.getString(key, def); }
    public String getValue(String key) { return getString(key); }
    public String get(String key) { return getString(key); }
}
