/*
 * Base activity that reports to the application object whether it is in the foreground. It sets a
 * flag true on resume and false on pause, so every subclass inherits that tracking.
 */
package com.britevik.common.umeng;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.britevik.xianjinkuaihuan.application.MyApp;

public class UmengActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void umengEvent(String eventName, String attributeName) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the false in onPause, the flag is true only between this activity's resume
        // and its next pause.
        MyApp.setMainActivityState(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApp.setMainActivityState(false);
    }
}
