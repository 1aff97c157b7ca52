/*
 * Sends analytics to the bytedance AppLog SDK. register reports a registration with the stored
 * channel. The tracking methods each build a JSON object with the AppLog device id and a
 * millisecond timestamp, then call onEventV3. coreMonoActive reports the lifetime ad show count
 * and whether it met the configured threshold. purchase, trackPay and init do nothing, so payments
 * are not reported to this back end.
 */
package com.yb.adsdk.analysis.bytedance;

import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.game.GameReportHelper;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.yb.adsdk.analysis.AnalysisAgent;
import com.yb.adsdk.analysis.AnalysisManager;
import com.yb.adsdk.core.SettingManager;
import com.yb.adsdk.polysdk.AdUnitProp;
import com.yb.adsdk.polysdk.InitManager;

import org.json.JSONException;
import org.json.JSONObject;

import ybad.PayOrder;

public class TTAnalysisAgent extends  AnalysisAgent {

    @Override
    public void init() {
    }

    @Override
    public void register() {
        // The true flag reports the registration as successful.
        GameReportHelper.onEventRegister(AnalysisManager.Channel,true);
        String deviceId = DeviceConfig.getDeviceId(mContext);
        // The device id is only written to the log, not reported.
        Log.d("Init", "TTAnalysis注册成功:"+deviceId);
    }

    /**
     * is_achieve is 1 when lifetime MVP ad shows reach CORE_MONO_AD_SHOW_COUNT, else 2; for
     * example, 3 shows against a threshold of 5 gives 2. On a JSONException the partly filled
     * object is still returned.
     */
    private JSONObject getAdShowEvent(){
        int achieveFlag =2;
        if(InitManager.getLifeMvpAdShowCount() >= SettingManager.instance().getSettings().CORE_MONO_AD_SHOW_COUNT){
            achieveFlag =1;
        }

        JSONObject params = new JSONObject();
        try {
            params.put("device_id",AppLog.getDid());
            params.put("customize_name","广告展示次数");               //自定义名称
            params.put("customize_param",InitManager.getLifeMvpAdShowCount());  //自定义参数 达成次面数
            params.put("is_achieve",achieveFlag);             //是否达成
            params.put("time",System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public void coreMonoActive() {
        JSONObject params = getAdShowEvent();
        // Sent under the fixed event name customize.
        AppLog.onEventV3("customize",params);
    }

    @Override
    public void purchase(PayOrder payOrder) {

    }

    @Override
    public void customEvent(String eventId, String eventName) {
        JSONObject params = new JSONObject();
        try {
            params.put("device_id",AppLog.getDid());
            params.put("eventId",eventId);
            params.put("label",eventName);
            params.put("time",System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException only prints a trace; the event is still sent with whatever fields were
        // set.
        AppLog.onEventV3("customEvent",params);
    }

    @Override
    public void trackGame(String trackType, String desc) {
        JSONObject params = new JSONObject();
        try {
            params.put("device_id",AppLog.getDid());
            params.put("trackType",trackType);
            params.put("param",desc);
            params.put("time",System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("trackGame",params);
    }

    @Override
    public void trackAd(AdUnitProp adUnitProp, String trackType, String errMsg) {
        JSONObject params = new JSONObject();
        try {
            params.put("device_id",AppLog.getDid());
            params.put("ad_network",adUnitProp.netWork);
            params.put("ad_type",adUnitProp.adType);
            params.put("ad_index",adUnitProp.index);
            params.put("ad_id",adUnitProp.appId);
            params.put("track_type",trackType);
            params.put("param",errMsg);
            params.put("time",System.currentTimeMillis());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the other methods, the event name is the caller's trackType, so each ad track
        // type shows up in AppLog as its own event.
        AppLog.onEventV3(trackType,params);
    }

    @Override
    public void trackPay(String payChannel, PayOrder payOrder) {

    }
}
