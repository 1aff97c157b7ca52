/*
 * Runs a later launch with ByteDance analytics switched off and custom deep activation on, then
 * checks each analytics agent. Umeng and Reyun must stay unstarted until an inter image is shown
 * with the core LTV threshold at zero, which makes the user deep and starts them. A custom event
 * then reaches both, while ByteDance's AppLog never gets a config or an event.
 */
package com.yb.adsdk.analysis;

import static com.yb.adsdk.Steps.laterRun;
import static com.yb.adsdk.analysis.AnalyticsFanOutTest.showInterImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.applog.AppLog;
import com.reyun.tracking.sdk.Tracking;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayerActivity;
import com.yb.adsdk.core.SettingManager;
import com.yb.adsdk.polysdk.InitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Without IS_NEED_TT_ANALYSIS ByteDance stays out; with CUSTOM_DEEP_ACTIVE Umeng and Reyun start only once the user is deep. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsDeepActiveTest {

    @Test
    public void optionalAgentsFollowTheirSwitches() {
        // Both switches are static and set before laterRun, so the start-up sees them when it
        // starts the agents.
        InitManager.IS_NEED_TT_ANALYSIS = false;
        InitManager.CUSTOM_DEEP_ACTIVE = true;
        laterRun(UnityPlayerActivity.class);
        assertFalse(UMConfigure.inited);
        assertNull(Tracking.appKey);

        SettingManager.instance().getSettings().CORE_MONO_LTV = 0f;
        showInterImage();
        assertTrue(InitManager.isDeepUser());
        assertEquals("reyun_key", Tracking.appKey);
        AnalysisManager.customEvent("level_up", "3");
        assertTrue(MobclickAgent.events.toString(), MobclickAgent.events.contains("level_up {label=3}"));
        assertTrue(Tracking.events.toString(), Tracking.events.stream().anyMatch(e -> e.contains("eventId=level_up")));
        assertNull(AppLog.config);
        assertTrue(AppLog.events.isEmpty());
    }
}
