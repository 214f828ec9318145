package com.britevik.common.network;

import android.content.Context;

import com.britevik.common.base.MyJsonResponse;
import com.britevik.xianjinkuaihuan.utils.PrefsUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

/**
 * Sends the API requests. Each carries the saved login token (preference "token") in a "token"
 * header; without a login there is no such header.
 */
public class MyAsyncHttpClient {

    private static final AsyncHttpClient client = new AsyncHttpClient();

    /** Posts params (null: an empty object) as a JSON body. */
    public static void post(Context context, String url, JSONObject params, MyJsonResponse handler) {
        String body = params == null ? "{}" : params.toString();
        client.post(context, url, headers(context), new StringEntity(body, ContentType.APPLICATION_JSON),
                ContentType.APPLICATION_JSON.toString(), handler);
    }

    /** Posts file as the multipart field named field. */
    public static void upload(Context context, String url, String field, File file, MyJsonResponse handler) {
        RequestParams params = new RequestParams();
        try {
            params.put(field, file);
        } catch (FileNotFoundException e) {
            handler.sendFailureMessage(0, null, null, e);
            return;
        }
        client.post(context, url, headers(context), params, null, handler);
    }

    private static Header[] headers(Context context) {
        String token = PrefsUtil.getString(context, "token");
        return token == null ? new Header[0] : new Header[]{new BasicHeader("token", token)};
    }
}
