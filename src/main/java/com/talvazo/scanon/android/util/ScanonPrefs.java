/*
 * Thin wrappers over the private "scanon-prefs" SharedPreferences file, which holds values such as
 * the app id, the auth token and the "sentTokenToServer" flag. Reads return the given default when
 * the key is absent. Writes use apply, so they return before the change reaches disk.
 */
package com.talvazo.scanon.android.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ScanonPrefs {

    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences("scanon-prefs", Context.MODE_PRIVATE);
        // SharedPreferences.getString throws ClassCastException if the key holds a value that is
        // not a String.
        return preferences.getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
            context
                    .getSharedPreferences("scanon-prefs", Context.MODE_PRIVATE)
                    .edit()
                    .putString(key, value)
                    .apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences("scanon-prefs", Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        context
                .getSharedPreferences("scanon-prefs", Context.MODE_PRIVATE)
                .edit()
                .putBoolean(key, value)
                .apply();
    }

}
