package com.talvazo.scanon.android.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ScanonPrefs {

    public static String getString2(Context context, String key, String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences("scanon-prefs", Context.MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }

    public static void putString2(Context context, String key, String value) {
            context
                    .getSharedPreferences("scanon-prefs", Context.MODE_PRIVATE)
                    .edit()
                    .putString(key, value)
                    .apply();
    }

    public static boolean getBoolean2(Context context, String key, boolean defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences("scanon-prefs", Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defaultValue);
    }

    public static void putBoolean2(Context context, String key, boolean value) {
        context
                .getSharedPreferences("scanon-prefs", Context.MODE_PRIVATE)
                .edit()
                .putBoolean(key, value)
                .apply();
    }

}
