package com.britevik.common.base;

import android.content.Context;

import com.britevik.xianjinkuaihuan.utils.MyToast;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

import cz.msebera.android.httpclient.Header;

/**
 * Reads a reply body as a JSON object on the main thread. Every object the server sends reaches
 * onMySuccess with its "result" (the handlers in APIManager check it themselves); a failed
 * connection, an error status or a body that isn't JSON reaches onMyFailure, with the server's
 * object when there is one, else {"result":0,"message":...}.
 */
public abstract class MyJsonResponse<T extends JSONObject> extends AsyncHttpResponseHandler {

    public MyJsonResponse(Context context) {
        super(context.getMainLooper());
    }

    public abstract void onMySuccess(T response, int result);

    public abstract void onMyFailure(T response, int result);

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        JSONObject json = parse(body);
        if (json == null) {
            onMyFailure((T) error("数据解析失败"), 0);
        } else {
            onMySuccess((T) json, json.optInt("result"));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        JSONObject json = parse(body);
        if (json == null) {
            json = error("网络连接失败");
        }
        onMyFailure((T) json, json.optInt("result"));
    }

    private static JSONObject parse(byte[] body) {
        if (body == null) {
            return null;
        }
        try {
            return new JSONObject(new String(body, "UTF-8"));
        } catch (JSONException | UnsupportedEncodingException e) {
            return null;
        }
    }

    private static JSONObject error(String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", 0);
            json.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /** Toasts the reply's "message", when it has one. */
    public static void showMsg(Context context, JSONObject response) {
        String message = response == null ? "" : response.optString("message");
        if (!message.isEmpty() && !message.equals("null")) {
            MyToast.showToast(context, message);
        }
    }
}
