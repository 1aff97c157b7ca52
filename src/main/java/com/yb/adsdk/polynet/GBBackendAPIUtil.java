/*
 * Runs one poll of the ad-user lookup. It stamps the time and raises the polling counter in
 * InitManager, sends a GET with app_id and device_id, then stores the returned plan_id and maps
 * the result to an IdentityProcess state. An ad user wins at once; otherwise the counter chooses
 * between another Polling round and giving up as Natural. A network failure, or a reply whose code
 * is not 200, only logs and leaves the state unchanged, although the attempt has already been
 * counted.
 */
package com.yb.adsdk.polynet;

import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polyutils.LogUtil;
import com.yb.adsdk.process.IdentityProcess;
import com.yb.adsdk.process.IdentityProcessStatus;

import org.json.JSONException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Response;

/**
 * Asks the analytics backend whether this device is an ad user and under which plan.
 * EventTimeManager polls it while the plan id is empty, at most 5 times.
 */
public class GBBackendAPIUtil {
    /**
     * This is compared with the count already raised for this request, so the reply to the call
     * that brings the count to 5 ends polling as Natural.
     */
    private static final int MAX_POLLING = 5;

    public static void setIsAdUser() {
        // Stamped before the request so the next poll waits its gap whatever the reply.
        InitManager.saveGBAdUserAPILastTime();
        // Counted before sending, so failed requests also use up attempts.
        InitManager.addGBAdUserPollingCount();
        HttpUrl url = HttpUrl.parse(HttpUtils.url(InitManager.mContext, "/gb/ad_user"));
        // If the configured address does not parse, the empty query makes enqueue fail at once
        // through onFailure.
        String query = url == null ? "" : url.newBuilder()
                .addQueryParameter("app_id", String.valueOf(InitManager.GB_APP_ID))
                .addQueryParameter("device_id", String.valueOf(InitManager.GB_DEVICE_ID))
                .build().toString();
        HttpUtils.enqueue(query, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.d("身份确认请求失败:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    // A reply without plan_id stores and saves "" over any earlier plan id.
                    InitManager.GB_PLAN_ID = HttpUtils.data(r).optString("plan_id", "");
                    InitManager.saveGBPlanId();
                    LogUtil.d("身份确认:plan_id=" + InitManager.GB_PLAN_ID);
                    if (InitManager.isAdUser()) {
                        IdentityProcess.onStateChange(IdentityProcessStatus.AdUser);
                    } else if (InitManager.GB_AD_USER_POLLING_COUNT >= MAX_POLLING) {
                        IdentityProcess.onStateChange(IdentityProcessStatus.Natural);
                    } else {
                        IdentityProcess.onStateChange(IdentityProcessStatus.Polling);
                    }
                } catch (IOException | JSONException e) {
                    LogUtil.d("身份确认失败:" + e.getMessage());
                }
            }
        });
    }
}
