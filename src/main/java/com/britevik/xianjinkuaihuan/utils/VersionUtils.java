package com.britevik.xianjinkuaihuan.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新
 */
public class VersionUtils {

    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    /** The text of an update note without its HTML tags; null gives "". */
    public static String delHTMLTag(String html) {
        if (html == null) {
            return "";
        }
        return html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "").replaceAll("<[^>]*>", "").trim();
    }

    /**
     * Downloads url into update.apk in the app's files folder, showing the byte count on pd. Blocks:
     * call it off the main thread. Any HTTP status but 200 throws.
     */
    public static File getFileFromServer(String url, ProgressDialog pd) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
        }
        pd.setMax(conn.getContentLength());
        File dir = pd.getContext().getExternalFilesDir(null);
        File file = new File(dir != null ? dir : pd.getContext().getCacheDir(), "update.apk");
        InputStream in = conn.getInputStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int total = 0;
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                total += n;
                pd.setProgress(total);
            }
        } finally {
            out.close();
            in.close();
            conn.disconnect();
        }
        return file;
    }
}
