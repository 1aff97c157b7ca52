/*
 * Drives one later launch and checks that ad shows, a payment and a custom event reach all three
 * analytics agents, read back from the static event lists each agent class keeps. It also holds
 * the helpers the other analytics tests import: showInterImage loads and shows one inter image
 * through SDKBridge, and serverEvents reads what the local server recorded. The checks match
 * substrings of the logged event text, so changing an event's format on either side breaks them.
 */
package com.yb.adsdk.analysis;

import static com.yb.adsdk.Steps.idle;
import static com.yb.adsdk.Steps.laterRun;
import static org.junit.Assert.assertTrue;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.game.GameReportHelper;
import com.reyun.tracking.sdk.Tracking;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayerActivity;
import com.yb.adsdk.core.SettingManager;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polyutils.EnumUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ybad.PayOrder;

/** Job 1: AnalysisManager hands every event to the Umeng, Reyun and ByteDance stand-ins. Also holds the helpers of the Analytics* tests. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsFanOutTest {

    /** One inter image, loaded and shown through the SDK bridge on the TopOn stand-in. */
    public static void showInterImage() {
        // Loading gets 500 ms of looper time before the show, and the show gets 2 s to run its
        // callbacks and analytics.
        SDKBridge.loadInterImage();
        idle(500);
        SDKBridge.showInterImage();
        idle(2000);
    }

    /** What the stand-in server recorded (GET /events). */
    public static String serverEvents() {
        // The body is read fully and decoded as UTF-8; an IO failure is rethrown unchecked, so the
        // helper can be called inside the BooleanSupplier lambdas passed to await.
        try (InputStream in = new URL("http://127.0.0.1:18086/events").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static boolean has(List<String> events, String part) {
        return events.stream().anyMatch(e -> e.contains(part));
    }

    @Test
    public void eventsReachEveryAgent() throws Exception {
        laterRun(UnityPlayerActivity.class);
        // A downloaded setting that makes the first show's check count the user as a deep (core) user
        // (the check runs before that show's value is added).
        SettingManager.instance().getSettings().CORE_MONO_LTV = 0f;
        showInterImage();
        // The amount of 600 shows up as 6.0 in the Reyun payment check below, so it is counted in
        // hundredths.
        PayOrder order = new PayOrder().setChannel("ZYF").setGoodsId("vip").setGoodsName("6").setAmount(600);
        order.payType = EnumUtil.PayType.AliPayH5;
        AnalysisManager.trackPay("trackPaySuccess", order);
        AnalysisManager.customEvent("level_up", "3");

        List<String> um = MobclickAgent.events, ry = Tracking.events, tt = AppLog.events;
        // Each assertion's message is the whole list, so a failure prints everything the agent did
        // receive.
        assertTrue(um.toString(), has(um, "track_type=trackShowAd") && has(um, "__cust_event_1"));
        assertTrue(um.toString(), has(um, "__register") && has(um, "mono_active"));
        assertTrue(um.toString(), has(um, "track_pay") && has(um, "level_up {label=3}"));
        assertTrue(ry.toString(), has(ry, "trackShowAd") && has(ry, "adShow topon_1 topon_inter_image_id_src 1"));
        assertTrue(ry.toString(), ry.contains("event_1") && has(ry, "payment  alipay CNY 6.0") && has(ry, "eventId=level_up"));
        assertTrue(tt.toString(), has(tt, "trackShowAd {") && has(tt, "customize {") && has(tt, "customEvent {"));
        assertTrue(GameReportHelper.events.toString(), GameReportHelper.events.contains("register hf true"));
        // Load events go to Reyun and ByteDance but never to Umeng.
        assertTrue(has(ry, "trackLoadAd") && has(tt, "trackLoadAd") && !has(um, "trackLoadAd"));
    }
}
