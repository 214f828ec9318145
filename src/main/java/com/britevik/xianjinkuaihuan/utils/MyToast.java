/*
 * Shows a toast with the given text; the two-argument form uses Toast.LENGTH_SHORT and the
 * three-argument form passes duration through.
 */
package com.britevik.xianjinkuaihuan.utils;

import android.content.Context;
import android.widget.Toast;

public class MyToast {

    public static void showToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
