/*
 * Checks SplashActivity in three cases: no splash source, a source that loads, and every source
 * failing. openSplash sets the init process to ShowSplash and opens the activity it starts from
 * the host, so SDKBridge's activity is set first. Idling drives the timing: the 6 s timeout, the
 * first check within 500 ms, and ATSplashAd.SHOW_MS for the shown ad. The last case counts log
 * lines to show that the init process is moved on only once.
 */
package com.yb.adsdk.polyactivity;

import static com.yb.adsdk.Steps.idle;
import static com.yb.adsdk.Steps.next;
import static com.yb.adsdk.Steps.open;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.splashad.api.ATSplashAd;
import com.yb.adsdk.R;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.*;
import com.yb.adsdk.polyutils.EnumUtil;
import com.yb.adsdk.process.InitProcess;
import com.yb.adsdk.process.InitType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** Job 5: the splash screen shows a ready ad, or moves on after its timeout or when every source failed. */
@RunWith(RobolectricTestRunner.class)
public class StartupSplashTest {

    /** The init process's splash step, as ExcuteInitActivity reaches it. */
    static SplashActivity openSplash(Activity host) {
        // The state change makes the host start SplashActivity, which next and open then pick up
        // and build.
        InitProcess.onStateChange(InitType.ShowSplash);
        return open(SplashActivity.class, next(host));
    }

    @Test
    public void splashShowsReadyAdElseMovesOnAfterTimeoutOrWhenEverySourceFailed() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SDKBridge.setActivity(host);

        // No source: it waits out its 6 s, then the init process moves on (to registration).
        SplashActivity splash = openSplash(host);
        idle(5900);
        assertFalse(splash.isFinishing());
        idle(200);
        assertTrue(splash.isFinishing());
        // After the timeout has moved the init process on, isFirstBlood reads false.
        assertFalse(InitManager.isFirstBlood());

        // A source that loads: shown at the first check, and the splash ends when the ad is dismissed.
        SDKBridge.initPolyAdProp(InitManager.NETWORK);
        SDKBridge.initSplashWaterFall(host);
        splash = openSplash(host);
        idle(500);
        ViewGroup container = splash.findViewById(R.id.splash_ad_container);
        // The ready ad is a text view in the splash container whose text ends with
        // RemoteConfig.SK.
        assertEquals("AD " + RemoteConfig.SK, ((TextView) container.getChildAt(0)).getText().toString());
        assertFalse(splash.isFinishing());
        // Once the ad's show time has passed, the ad is dismissed and the splash finishes.
        idle(ATSplashAd.SHOW_MS);
        assertTrue(splash.isFinishing());

        // Every source fails (the network gets an empty placement id): it moves on without waiting.
        Field pool = PolyManager.class.getDeclaredField("mSplashManagerMap");
        pool.setAccessible(true);
        for (AdAgent agent : ((Map<EnumUtil.AdType, List<AdAgent>>) pool.get(PolyManager.Instance())).get(EnumUtil.AdType.Splash)) {
            agent.mAdUnitProp.adKey = "";
        }
        // Clearing the logs means only this run's goToMainActivity entries are counted.
        ShadowLog.clear();
        splash = openSplash(host);
        idle(100);
        assertTrue(splash.isFinishing());
        // Its countdown ended with it: the timeout does not move the init process on a second time.
        idle(6000);
        // Exactly one goToMainActivity entry, even though the 6 s timeout has passed since the
        // early finish.
        assertEquals(1, ShadowLog.getLogsForTag("SplashActivity").stream().filter(l -> l.msg.equals("goToMainActivity")).count());
    }
}
