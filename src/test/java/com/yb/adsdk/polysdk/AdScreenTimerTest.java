/*
 * Tests the screen's timer-driven behaviour, with every wait done by idle so the scheduled ticks
 * run in virtual time. It covers the automatic inter-video and inter-image shows after their
 * countdowns, a pause that stops the timer, one-time guidance with a request to download an extra
 * package, and the AdPauseActivity that opens for an inter image. pauseScreenIntent drains the
 * started-activity queue, so each call consumes the intents recorded since the last one.
 */
package com.yb.adsdk.polysdk;

import static com.hf.sdk.AdScreenButtonsTest.click;
import static com.hf.sdk.AdScreenButtonsTest.startAdScreen;
import static com.yb.adsdk.Steps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hf.sdk.AdScreenButtonsTest.Rec;
import com.hf.sdk.MainActivity;
import com.yb.adsdk.core.Settings;
import com.yb.adsdk.core.SettingManager;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polyutils.EnumUtil.AdType;
import com.yl.jcccc.normalsd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** AdTimerManager's one-second timer and the pause screen over the game. */
@RunWith(RobolectricTestRunner.class)
public class AdScreenTimerTest {

    @Test
    public void timerShowsInterVideoAfterCountDownAndInterImageAfterItsCountDownAndPauseStopsIt() throws Exception {
        ActivityController<MainActivity> screen = startAdScreen();
        SettingManager.instance().getSettings().COOL_DOWN = 0;
        Rec inter = new Rec();
        Rec image = new Rec();
        SDKBridge.setAdListener(inter, AdType.InterVideo);
        SDKBridge.setAdListener(image, AdType.InterImage);
        // COUNT_DOWN is used as milliseconds here, since it goes straight to idle.
        int countDown = SettingManager.instance().getSettings().COUNT_DOWN;
        // One second short of the countdown: nothing has been shown yet.
        idle(countDown - 1000);
        assertEquals(0, inter.closes());
        // Three more seconds go past the countdown with room for the one-second tick, so the inter
        // video has shown once.
        idle(3000);
        assertEquals("close;reward;", inter.log.toString());
        // Total elapsed time is now (COUNT_DOWN - 1000) + 3000 + (INTERIMAGAE_COUNT_DOWN -
        // COUNT_DOWN) = INTERIMAGAE_COUNT_DOWN + 2000 ms, past the image's own countdown.
        idle(RemoteConfig.INTERIMAGAE_COUNT_DOWN - countDown);
        assertEquals("close;reward;", image.log.toString());

        // While paused, five minutes of virtual time bring no new inter show; the close count
        // stays at 1.
        screen.pause();
        idle(300_000);
        assertEquals(1, inter.closes());
        screen.resume();
        // One full countdown plus margin after resuming gives the second show.
        idle(countDown + 3000);
        assertEquals(2, inter.closes());
    }

    @Test
    public void timerShowsGuidanceOnceAndAsksForTheExtraPackage() throws Exception {
        MainActivity a = startAdScreen().get();
        Settings s = SettingManager.instance().getSettings();
        // GUIDANCE_SHOW_TIME is in seconds: 3 here, matched by idle(3000).
        s.GUIDANCE_SHOW_TIME = 3;
        s.EXTRA_PACKAGE = true;
        s.EXTRA_PACKAGE_URL = "http://127.0.0.1:18086/extra.apk";
        s.EXTRA_PACKAGE_PKGNAME = "com.example.extra";
        idle(3000);
        ViewGroup content = a.findViewById(android.R.id.content);
        // The guidance button is added last, so it is the content view's final child.
        View btn = content.getChildAt(content.getChildCount() - 1);
        assertEquals("新手引导", ((TextView) btn).getText().toString());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(InitManager.noviceGuidanceCompleted());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ShadowAlertDialog.reset();
        // The restarted timer passes the 3 s mark again within 4 s, and no dialog appears, so
        // guidance never shows a second time.
        AdTimerManager.start(); // a second start counts again from 0
        idle(4000);
        assertNull("shown once", ShadowAlertDialog.getLatestAlertDialog());

        DownloadManager dm = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
        // The extra-package request waits apkDownloadStartTime seconds, converted to milliseconds
        // for idle; none is made before then.
        assertEquals(0, shadowOf(dm).getRequestCount());
        idle(InitManager.apkDownloadStartTime * 1000L);
        assertEquals(1, shadowOf(dm).getRequestCount());
    }

    @Test
    public void pauseScreenOpensForInterImageWhenPauseSwitchIsOnAndResumeButtonClosesIt() throws Exception {
        MainActivity a = startAdScreen().get();
        SettingManager.instance().getSettings().COOL_DOWN = 0;
        click(a, R.id.btn_inter_video_load);
        click(a, R.id.btn_inter_video_show);
        // An inter video never opens the pause screen.
        assertNull("not for inter video", pauseScreenIntent(a));

        click(a, R.id.btn_inter_image_load);
        click(a, R.id.btn_inter_image_show);
        Intent intent = pauseScreenIntent(a);
        // Robolectric only records startActivity, so the recorded intent is built into a real
        // activity by hand; setup leaves it registered as SDKBridge.mAdActivity.
        AdPauseActivity pause = Robolectric.buildActivity(AdPauseActivity.class, intent).setup().get();
        assertSame(pause, SDKBridge.mAdActivity);
        View resume = pause.findViewById(R.id.ad_pause_activity_onresume);
        // The resume button starts invisible and becomes visible within 1.5 s.
        assertEquals(View.INVISIBLE, resume.getVisibility());
        idle(1500);
        assertEquals(View.VISIBLE, resume.getVisibility());
        // The click finishes the activity and clears mAdActivity, so SDKBridge keeps no reference
        // to a finished screen.
        resume.performClick();
        assertTrue(pause.isFinishing());
        assertNull(SDKBridge.mAdActivity);

        // With PAUSE_SWITCH off, the same inter-image show opens no pause screen.
        SettingManager.instance().getSettings().PAUSE_SWITCH = false;
        click(a, R.id.btn_inter_image_load);
        click(a, R.id.btn_inter_image_show);
        assertNull("PAUSE_SWITCH off", pauseScreenIntent(a));
    }

    /**
     * Returns the first started intent that targets AdPauseActivity, or null. Intents before it
     * are discarded, and those after it stay queued for the next call.
     */
    private static Intent pauseScreenIntent(MainActivity a) {
        Intent intent;
        while ((intent = shadowOf(a).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(AdPauseActivity.class.getName())) return intent;
        }
        return null;
    }
}
