package com.britevik.xianjinkuaihuan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saved settings of the app ("token", "Phone", "UID", ...).
 */
public class PrefsUtil {

    private static final String NAME = "xjkh_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** null when the key was never saved (or was cleared). */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    /** A null value removes the key. */
    public static void setString(Context context, String key, String value) {
        if (value == null) {
            prefs(context).edit().remove(key).apply();
        } else {
            prefs(context).edit().putString(key, value).apply();
        }
    }
}
