/*
 * Builds server addresses from the manifest, turns them into GET or POST requests and runs them
 * asynchronously on one shared OkHttpClient. Every caller inherits its connection pool and its
 * 10-second connect and read timeouts. data() unwraps the common reply envelope for callers that
 * already hold a Response, and Add is a fire-and-forget registration built on the same enqueue
 * path.
 */
package com.yb.adsdk.polynet;

import android.content.Context;

import com.yb.adsdk.polyutils.LogUtil;
import com.yb.adsdk.polyutils.MetaValueUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The one HTTP client of the SDK. Every server address is the manifest meta-data YB_SERVER_URL
 * followed by a path.
 */
public class HttpUtils {
    public static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();

    public static String url(Context context, String path) {
        // No separator is added between the two parts; every path passed in here starts with "/".
        // A missing meta value leaves only the bare path, such as "/gb/user".
        return MetaValueUtils.getMetaValue(context, "YB_SERVER_URL") + path;
    }

    public static Request request(String url, RequestBody postBody) {
        Request.Builder builder = new Request.Builder().url(url);
        // A null body leaves the builder's default method, which is GET.
        return (postBody == null ? builder : builder.post(postBody)).build();
    }

    /**
     * GET (postBody null) or POST in the background. A malformed address (no YB_SERVER_URL) also
     * ends in onFailure, then with a null Call.
     */
    public static void enqueue(String url, RequestBody postBody, Callback callback) {
        Request request;
        try {
            request = request(url, postBody);
        } catch (IllegalArgumentException e) {
            // This failure is delivered synchronously on the caller's thread, unlike real network
            // failures, which arrive on an OkHttp thread.
            callback.onFailure(null, new IOException("bad url: " + url, e));
            return;
        }
        CLIENT.newCall(request).enqueue(callback);
    }

    /** The "data" of a reply {"code":200,"msg":..,"data":{..}}; another code throws an IOException with its msg. */
    public static JSONObject data(Response response) throws IOException, JSONException {
        // string() consumes the body, so the caller cannot read it again; a body that is not JSON
        // throws JSONException.
        JSONObject reply = new JSONObject(response.body().string());
        // optInt yields 0 when code is missing or not a number, so such a reply also throws.
        if (reply.optInt("code") != 200) {
            throw new IOException(reply.optString("msg"));
        }
        // getJSONObject throws JSONException when data is missing or is not an object, even when
        // code is 200.
        return reply.getJSONObject("data");
    }

    /** Registers the user (its OAID with app, channel and platform) with the analytics backend. */
    public static void Add(Context context, String oaid, String appName, String channel, String platform) {
        // String.valueOf sends a null argument as the text "null".
        FormBody body = new FormBody.Builder()
                .add("oaid", String.valueOf(oaid))
                .add("app_name", String.valueOf(appName))
                .add("channel", String.valueOf(channel))
                .add("platform", String.valueOf(platform))
                .build();
        enqueue(url(context, "/gb/user"), body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.d("用户注册失败:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closing the response releases the connection once its status and body have been
                // logged.
                try (Response r = response) {
                    LogUtil.d("用户注册:" + r.code() + " " + r.body().string());
                }
            }
        });
    }
}
