// Stand-in for the maker's app-wide preference store (com.webcash.sws): string values kept in SharedPreferences "AppPreferences", bound to the app in BizApplication.
package com.webcash.sws.pref;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    private static final AppPreferences instance = new AppPreferences();
    private SharedPreferences prefs;

    public static AppPreferences getInstance() { return instance; }

    public static void init(Context context) {
        instance.prefs = context.getApplicationContext().getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) { prefs.edit().putString(key, value).apply(); }
    public void put(String key, String value) { putString(key, value); }
    /** A missing key reads as "". */
    public String getString(String key) { return prefs.getString(key, ""); }
    public String getValue(String key) { return getString(key); }
    public String get(String key) { return getString(key); }
    public void remove(String key) { prefs.edit().remove(key).apply(); }
    public void clear() { prefs.edit().clear().apply(); }
}
