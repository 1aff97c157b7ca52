/*
 * Forwards the same analytics hooks to the Umeng MobclickAgent, each as a named event with a
 * string property map. Every hook passes on the context stored by the constructor. register sends
 * "__register" keyed by the device ID, and init does nothing. Ad tracking always sends a generic
 * track_ad event, and some track names add one extra numbered custom event.
 */
package com.yb.adsdk.analysis.umeng;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.yb.adsdk.analysis.AnalysisAgent;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.AdUnitProp;

import java.util.HashMap;
import java.util.Map;

import ybad.PayOrder;

public class UMAnalysisAgent extends AnalysisAgent {

    public UMAnalysisAgent(Context context) {
        mContext = context;
    }

    @Override
    public void init() {
    }

    @Override
    public void register() {
        // The device ID from DeviceConfig becomes the userid property and is also logged.
        String devicInfo = DeviceConfig.getDeviceId(mContext);
        Map<String, String> map = new HashMap<>();
        map.put("userid", devicInfo);
        MobclickAgent.onEvent(mContext, "__register", map);
        Log.d("Init", "UMAnalysis深度激活成功:" + devicInfo);
    }

    @Override
    public void coreMonoActive() {
        MobclickAgent.onEvent(mContext, "mono_active");
    }

    @Override
    public void customEvent(String eventName, String eventValue) {
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("label", eventValue);
        // The caller's eventName is the event ID itself; only the value is sent, as label.
        MobclickAgent.onEvent(mContext, eventName, properties);
    }

    @Override
    public void trackAd(AdUnitProp adUnitProp, String trackName, String status) {
        // Load tracking returns before any map is built, so "trackLoadAd" produces no event at
        // all.
        if (trackName.equals("trackLoadAd")) {
            return;
        }
        HashMap<String, String> properties = new HashMap<String, String>();

        properties.put("ad_type", adUnitProp.adType.toString());
        properties.put("ad_id", adUnitProp.adKey);
        properties.put("ad_ecpm", String.valueOf(adUnitProp.adECPM));
        properties.put("ad_source_id", adUnitProp.adsourceId);
        properties.put("ad_platform", adUnitProp.adPlatform);
        properties.put("track_type", trackName);
        properties.put("param", status);
        MobclickAgent.onEvent(mContext, "track_ad", properties);

        // After track_ad, the click, show, download-finished and installed track names each add
        // one custom event, and other names add none. A show counts only when status is "start" or
        // "complete"; any other status gets track_ad alone.
        switch (trackName) {
            case "trackClickAd":
                MobclickAgent.onEvent(mContext, "__cust_event_2");
                break;
            case "trackShowAd":
                if (!"complete".equals(status) && !"start".equals(status)) {
                    return;
                }
                MobclickAgent.onEvent(mContext, "__cust_event_1");
                break;

            case "trackDownloadFinished":
                MobclickAgent.onEvent(mContext, "__cust_event_3");
                break;

            case "trackInstalled":
                MobclickAgent.onEvent(mContext, "__cust_event_4");
                break;
        }
    }

    @Override
    public void trackGame(String trackType, String msg) {
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("trackType", trackType);
        properties.put("param", msg);
        MobclickAgent.onEvent(mContext, "track_game", properties);
    }

    @Override
    public void trackPay(String trackType, PayOrder payOrder) {
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("track_type", trackType);
        properties.put("pay_channel", payOrder.channel);
        properties.put("product_name", payOrder.payUrl);
        properties.put("product_id", payOrder.goodsId);
        properties.put("product_amount", String.valueOf(payOrder.amount));
        properties.put("msg", payOrder.failReason);

        // Keys get a channel and goods suffix: channel "c" and goods "g1" give "pay_channel_c_g1"
        // next to "pay_channel".
        String exStr = "_" + SDKBridge.getChannel() + "_" + payOrder.goodsId;
        properties.put("track_type" + exStr, trackType);
        properties.put("pay_channel" + exStr, payOrder.channel);
        properties.put("product_name" + exStr, payOrder.payUrl);
        properties.put("product_id" + exStr, payOrder.goodsId);
        properties.put("product_amount" + exStr, String.valueOf(payOrder.amount));
        properties.put("msg" + exStr, payOrder.failReason);

        MobclickAgent.onEvent(mContext, "track_pay", properties);
    }

    @Override
    public void purchase(PayOrder payOrder) {
        // String.valueOf turns a null goodsName into the text "null" rather than failing.
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("game_cash", String.valueOf(payOrder.goodsName));
        properties.put("game_source", payOrder.channel);
        properties.put("game_item", payOrder.payUrl);
        properties.put("game_amount", String.valueOf(payOrder.amount));
        MobclickAgent.onEvent(mContext, "um_plus_game_pay", properties);
    }
}
