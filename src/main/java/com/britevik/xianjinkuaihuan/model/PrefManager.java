/*
 * Remembers in SharedPreferences whether the app is starting for the first time. The constructor
 * opens the private preferences file and keeps one editor for the object's lifetime.
 * setFirstTimeLaunch writes the flag and isFirstTimeLaunch reads it back.
 */
package com.britevik.xianjinkuaihuan.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录是否首次启动（引导页）
 */
public class PrefManager {
    // Shared preferences file name
    private static final String PREF_NAME = "intro_slider";

    // All Shared Preferences Keys
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    /**
     * MODE_PRIVATE restricts the preferences file to this app.
     */
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    Context _context;
    // Shared Preferences
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // The single editor is reused by every write, so each call commits only the flag it just
        // put.
        editor = pref.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        // commit writes synchronously before returning, so a read that follows sees the new value.
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        // Defaults to true when the key is absent, so a fresh install reports a first launch until
        // setFirstTimeLaunch(false) is called.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }
}
