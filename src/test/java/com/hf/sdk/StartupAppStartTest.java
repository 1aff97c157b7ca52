/*
 * Checks what MainApplication.onCreate does on a first run and on a later run. Robolectric has
 * already created the application before the test, so the first half reads the state that start
 * left: config loaded into InitManager and RemoteConfig, Umeng only pre-inited, and TopOn not
 * started. The test then clears the first_blood preference and calls onCreate again, after which
 * analytics, TopOn and the placements must be up.
 */
package com.hf.sdk;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;

import com.anythink.core.api.ATSDK;
import com.umeng.commonsdk.UMConfigure;
import com.yb.adsdk.core.InitUtils;
import com.yb.adsdk.core.ThirdSDKManager;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polysdk.RemoteConfig;
import com.yb.adsdk.polyutils.EnumUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Job 1: MainApplication.onCreate on a first run and on a later run. */
@RunWith(RobolectricTestRunner.class)
public class StartupAppStartTest {

    @Test
    public void firstRunOnlyReadsConfigLaterRunAlsoInitsAnalyticsToponAndPlacements() {
        Application app = RuntimeEnvironment.getApplication();
        // base.json reached both InitManager and RemoteConfig; the first run only pre-inits Umeng.
        assertEquals("topon", InitManager.NETWORK);
        assertEquals("topon_splash_id", RemoteConfig.SK);
        assertTrue(InitManager.isFirstBlood());
        assertTrue(UMConfigure.preInited);
        assertFalse(UMConfigure.inited);
        assertFalse(ThirdSDKManager.getInstance().isSubSDKInit(EnumUtil.NetWork.topon));
        assertNull(ATSDK.initAppId);

        // A later run: the process starts again with first blood lost.
        app.getSharedPreferences(InitManager.CONFIG, 0).edit().putBoolean("first_blood", false).commit();
        app.onCreate();
        assertFalse(InitManager.isFirstBlood());
        assertTrue(InitUtils.isInit);
        assertTrue(UMConfigure.inited);
        assertTrue(ThirdSDKManager.getInstance().isSubSDKInit(EnumUtil.NetWork.topon));
        // TopOn must be started with the app id held in RemoteConfig and the key held in
        // InitManager.
        assertEquals(RemoteConfig.NAK, ATSDK.initAppId);
        assertEquals(InitManager.TOPON_APP_KEY, ATSDK.initAppKey);
        // The placements are in: the splash pool gets the base.json splash id.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-entry splash waterfall shows the later run loaded the placements.
        SDKBridge.initSplashWaterFall(activity);
        assertEquals(1, SDKBridge.getSplashAdAgetCount());
    }
}
