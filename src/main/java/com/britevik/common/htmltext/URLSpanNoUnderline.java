package com.britevik.common.htmltext;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class URLSpanNoUnderline {

    /**
     * Opens uri in the app that handles it and returns true; returns false (the caller shows it
     * itself) for an http(s) link unless openWeb, for a uri without a scheme and when no app takes it.
     */
    public static boolean openActivityByUri(Context context, String uri, boolean newTask, boolean openWeb) {
        Uri parsed = Uri.parse(uri);
        String scheme = parsed.getScheme();
        if (scheme == null || (!openWeb && scheme.startsWith("http"))) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, parsed);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
