/*
 * Checks the pop-up gate that starts with the app. The application has already registered itself
 * and the game activity with InitSdk and stored the first-run time. A WJ_SET_TRUE_TIME set a few
 * seconds ahead then keeps showPopup false until that moment passes, and a shown pop-up leaves an
 * analytics event. The second test turns VIP on and off, then clears RemoteConfig.WJ_ENABLE, and
 * expects each to close the gate. The threshold is worked out from System.currentTimeMillis, so
 * real time has to pass as well as looper time.
 */
package com.yb.adsdk.polybridge;

import static com.yb.adsdk.Steps.idle;
import static com.yb.adsdk.Steps.laterRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.dmosldsg.weiidgs.ad.core.AdsClient;
import com.dmosldsg.weiidgs.init.InitSdk;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayerActivity;
import com.yb.adsdk.core.SettingManager;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polysdk.RemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 4: the WJ pop-ups started by MainApplication switch on WJ_SET_TRUE_TIME s after the first run; shows reach analytics. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsWJAdsTest {

    @Test
    public void popupsTurnOnAfterSetTimeAndShowsAreReported() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(app, InitSdk.app);
        assertEquals(UnityPlayerActivity.class, InitSdk.mainActivity);
        // The stored first-run time must equal InitManager.wj_first_run, so the seconds computed
        // below count from the same origin the gate uses.
        long firstRun = app.getSharedPreferences(InitManager.CONFIG, Context.MODE_PRIVATE).getLong("WJ_FIRST_RUN", 0);
        assertEquals(InitManager.wj_first_run, firstRun);
        Activity game = laterRun(UnityPlayerActivity.class).get();
        // Cleared so the contains check at the end sees only events from this show.
        MobclickAgent.events.clear();

        // A downloaded setting: pop-ups from 2 s from now on.
        SettingManager.instance().getSettings().WJ_SET_TRUE_TIME = (System.currentTimeMillis() - firstRun) / 1000 + 2;
        // Example: 100.9 s since the first run truncates to 100, so the setting is 102 and the
        // gate opens about 1.1 s from now; the margin is always between 1 and 2 s.
        idle(1000);
        assertFalse(AdsClient.showPopup(game));
        // A real sleep rather than idle, because the threshold is in wall-clock seconds; 2100 ms
        // clears the largest 2 s margin.
        Thread.sleep(2100);
        idle(1000);
        assertTrue(AdsClient.showPopup(game));
        assertTrue(MobclickAgent.events.toString(), MobclickAgent.events.contains(
                "wj_onAdShowed {label={\"channel\":\"hf\",\"page\":\"UnityPlayerActivity\"}}"));
    }

    @Test
    public void vipAndWjEnableFalseKeepPopupsOff() {
        Activity game = laterRun(UnityPlayerActivity.class).get();
        // Zero puts the threshold at the first run, so the gate is already open and popEnabled is
        // true before VIP is touched.
        SettingManager.instance().getSettings().WJ_SET_TRUE_TIME = 0;
        idle(1000);
        assertTrue(InitSdk.popEnabled);

        InitManager.activeVIPUser();
        idle(1000);
        assertFalse(AdsClient.showPopup(game));
        // Losing VIP reopens the gate on the next idle, with no settings changed.
        InitManager.lostVIPUser();
        idle(1000);
        assertTrue(InitSdk.popEnabled);

        // Set only after VIP is lost, so the false result below comes from WJ_ENABLE alone.
        RemoteConfig.WJ_ENABLE = false;
        idle(1000);
        assertFalse(AdsClient.showPopup(game));
    }
}
