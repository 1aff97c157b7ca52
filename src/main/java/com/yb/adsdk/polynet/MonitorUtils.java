/*
 * Posts events as JSON to two backend paths through HttpUtils.enqueue and turns every outcome into
 * one Result for the caller's Callback. Life events are serialized by Gson and ad events by their
 * own toJson. The raw body is read and the response closed before any parsing, so a parse error
 * never leaves the connection open.
 */
package com.yb.adsdk.polynet;

import com.google.gson.Gson;
import com.yb.adsdk.polysdk.InitManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends life and ad events to the analytics backend as JSON. The callback runs on an okhttp
 * thread; a network failure or a reply that is not JSON gives code -1.
 */
public class MonitorUtils {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public interface Callback {
        void onResult(Result result);
    }

    /** The backend's reply {"code":200,"msg":"ok","data":{...}}; data is never null. */
    public static class Result {
        private final int code;
        private final String msg;
        private final JSONObject data;

        Result(int code, String msg, JSONObject data) {
            this.code = code;
            this.msg = msg;
            // Replacing a null data with an empty object lets callers read fields without null
            // checks.
            this.data = data == null ? new JSONObject() : data;
        }

        public int getCode() { return code; }
        public String getMsg() { return msg; }
        public JSONObject getData() { return data; }
    }

    public static void sendEvent(LifeMonitorEvent event, Callback callback) {
        post("/gb/life", new Gson().toJson(event), callback);
    }

    public static void sendAdEvent(AdMonitorEvent event, Callback callback) {
        post("/gb/ad", event.toJson(), callback);
    }

    private static void post(String path, String json, Callback callback) {
        // The fully qualified okhttp3.Callback is needed because this class declares its own
        // Callback.
        HttpUtils.enqueue(HttpUtils.url(InitManager.mContext, path), RequestBody.create(json, JSON), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // This is also reached synchronously for an address that does not parse; msg then
                // starts with "bad url: ".
                callback.onResult(new Result(-1, e.getMessage(), null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try (Response r = response) {
                    body = r.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                Result result;
                try {
                    JSONObject reply = new JSONObject(body);
                    // The envelope's code wins; only a JSON reply without one falls back to the
                    // HTTP status, so {"msg":"x"} with HTTP 500 gives code 500.
                    result = new Result(reply.optInt("code", response.code()), reply.optString("msg"), reply.optJSONObject("data"));
                } catch (JSONException e) {
                    // A reply that is not JSON keeps its raw text as msg. An error status such as
                    // 502 becomes the code, while any 2xx status becomes -1.
                    result = new Result(response.isSuccessful() ? -1 : response.code(), body, null);
                }
                callback.onResult(result);
            }
        });
    }
}
