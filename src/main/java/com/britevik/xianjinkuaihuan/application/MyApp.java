package com.britevik.xianjinkuaihuan.application;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApp extends Application {

    /** Whether a screen of the app is in front (set by the screens' onResume / onPause). */
    private static boolean mainActivityState;

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static void setMainActivityState(boolean state) {
        mainActivityState = state;
    }
}
