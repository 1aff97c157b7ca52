/*
 * Forwards app analytics hooks to the Reyun tracking library. Each hook maps to one fixed numbered
 * event ID and sends a string map of properties with it. init and register do nothing. Every other
 * hook builds a fresh HashMap and calls Tracking.setEvent once; ad shows, ad clicks and successful
 * payments also go out through dedicated Tracking calls. The only state is the context stored by
 * the constructor, so the hooks may be called in any order.
 */
package com.yb.adsdk.analysis.reyun;

import android.content.Context;

import com.reyun.tracking.sdk.Tracking;
import com.yb.adsdk.analysis.AnalysisAgent;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.AdUnitProp;
import com.yb.adsdk.polyutils.LogUtil;

import java.util.HashMap;

import ybad.PayOrder;

public class ReyunAnalysisAgent extends AnalysisAgent {
    public ReyunAnalysisAgent(Context context) {
        mContext = context;
    }

    @Override
    public void init() {
    }

    @Override
    public void register() {
    }

    @Override
    public void coreMonoActive() {
        // Core activation is sent as event_1 with no properties.
        Tracking.setEvent("event_1");
    }

    @Override
    public void customEvent(String eventName, String eventValue) {
        // Each property map starts with an eventName entry naming the hook. The caller's name and
        // value travel as eventId and label.
        HashMap<String, String> properties = new HashMap<>();
        properties.put("eventName", "customEvent");
        properties.put("eventId", eventName);
        properties.put("label", eventValue);
        Tracking.setEvent("event_6", properties);
    }

    @Override
    public void trackAd(AdUnitProp adUnitProp, String trackName, String status) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("eventName", "trackAd");
        // The combined key joins network, track name and ad key: network N, "trackShowAd" and key
        // "k1" give "poly_N_ad_trackShowAd_k1". netWork and adType are dereferenced through
        // toString, so a null in either throws NullPointerException.
        properties.put("event", "poly_" + adUnitProp.netWork + "_ad_" + trackName + "_" + adUnitProp.adKey);
        properties.put("ad_network", adUnitProp.netWork.toString());
        properties.put("ad_type", adUnitProp.adType.toString());
        properties.put("ad_index", String.valueOf(adUnitProp.index));
        properties.put("ad_id", adUnitProp.adKey);
        properties.put("track_type", trackName);
        properties.put("param", status);
        Tracking.setEvent("event_2", properties);

        // A show or click is reported a second time through its dedicated call only when
        // adsourceId is known. Every other track name ends after the generic event_2.
        if ("trackShowAd".equals(trackName) && adUnitProp.adsourceId != null) {
            LogUtil.d("trackAd: " + trackName + "|" + adUnitProp.adType.toString() + "|" + adUnitProp.adPlatform + "|" + adUnitProp.adsourceId);
            Tracking.setAdShow(adUnitProp.adPlatform, adUnitProp.adsourceId, "1");
        }

        if ("trackClickAd".equals(trackName) && adUnitProp.adsourceId != null) {
            LogUtil.d("trackAd: " + trackName + "|" + adUnitProp.adType.toString() + "|" + adUnitProp.adPlatform + "|" + adUnitProp.adsourceId);
            Tracking.setAdClick(adUnitProp.adPlatform, adUnitProp.adsourceId);
        }
    }

    @Override
    public void trackGame(String trackType, String msg) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("eventName", "trackGame");
        properties.put("trackType", trackType);
        properties.put("param", msg);
        Tracking.setEvent("event_3", properties);
    }

    @Override
    public void trackPay(String trackType, PayOrder payOrder) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("eventName", "game_pay");
        properties.put("track_type", trackType);
        properties.put("pay_channel", payOrder.channel);
        properties.put("product_name", payOrder.payUrl);
        properties.put("product_id", payOrder.goodsId);
        properties.put("product_amount", String.valueOf(payOrder.amount));
        properties.put("msg", payOrder.failReason);

        // exStr suffixes each key with the channel and goods ID, so the map holds every value
        // twice. For example, channel "c" and goods "g1" add "track_type_c_g1" next to
        // "track_type".
        String exStr = "_" + SDKBridge.getChannel() + "_" + payOrder.goodsId;
        properties.put("track_type" + exStr, trackType);
        properties.put("pay_channel" + exStr, payOrder.channel);
        properties.put("product_name" + exStr, payOrder.payUrl);
        properties.put("product_id" + exStr, payOrder.goodsId);
        properties.put("product_amount" + exStr, String.valueOf(payOrder.amount));
        properties.put("msg" + exStr, payOrder.failReason);

        Tracking.setEvent("event_4", properties);

        // Only "trackPaySuccess" also reports revenue. WeChatH5 maps to "weixinpay", AliPayH5 to
        // "alipay", and any other payType to an empty pay way.
        if ("trackPaySuccess".equals(trackType)) {
            String payWay = "";
            switch (payOrder.payType) {

                case WeChatH5:
                    payWay = "weixinpay";
                    break;

                case AliPayH5:
                    payWay = "alipay";
                    break;

                default:
                    payWay = "";
                    break;
            }

            // goodsName is parsed as the CNY amount. If it is not numeric, Float.valueOf throws
            // NumberFormatException here, after event_4 has already been sent.
            LogUtil.d("trackPay|" + payWay + "|" + Float.valueOf(payOrder.goodsName));
            Tracking.setPayment("", payWay, "CNY", Float.valueOf(payOrder.goodsName));
        }
    }

    @Override
    public void purchase(PayOrder payOrder) {
        // Sent as event_5 with four purchase fields. Unlike trackPay, it adds no suffixed keys and
        // makes no payment call.
        HashMap<String, String> properties = new HashMap<>();
        properties.put("eventName", "game_pay");
        properties.put("game_cash", String.valueOf(payOrder.goodsName));
        properties.put("game_source", payOrder.channel);
        properties.put("game_item", payOrder.payUrl);
        properties.put("game_amount", String.valueOf(payOrder.amount));
        Tracking.setEvent("event_5", properties);
    }
}
