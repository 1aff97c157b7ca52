/*
 * Plays a game calling Utils.startInitActivity from a plain activity and follows the screens that
 * this call opens. With the first-splash flags set and TopOn as the first splash network, the game
 * starts ExcuteInitActivity for a result, carrying the given name. The bridge also keeps the game
 * as its activity, and a toast is shown. The init screen then starts SplashActivity, not a second
 * init screen, and once the splash has run and its result is delivered back, the init screen
 * finishes with PERMISSIONS_GRANTED.
 */
package com.hf.sdk;

import static com.yb.adsdk.Steps.idle;
import static com.yb.adsdk.Steps.next;
import static com.yb.adsdk.Steps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.yb.adsdk.polyactivity.ExcuteInitActivity;
import com.yb.adsdk.polyactivity.SplashActivity;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.InitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** com.hf.sdk.Utils.startInitActivity, the call a game makes to run the SDK's init screen. */
@RunWith(RobolectricTestRunner.class)
public class LibraryStartInitTest {

    @Test
    public void startInitActivityRunsOneInitThroughTheSplashAndAnswersGranted() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // These statics are set before the call so the init path sees a first splash ad on TopOn;
        // being static, they stay set for the rest of the test.
        InitManager.HAS_FIRST_SPLASH_AD = true;
        InitManager.HAS_SPLASH_AD = true;
        InitManager.FIRST_SPLASH_NET_WORK = "topon";
        Utils.startInitActivity(game, "game");
        // idle(0) runs what is already queued on the main looper without moving its clock forward.
        idle(0);

        ShadowActivity.IntentForResult started = next(game);
        assertEquals("game", started.intent.getStringExtra("name"));
        assertEquals(0, started.requestCode);
        assertSame(game, SDKBridge.getActivity());
        assertEquals("首次开屏广告平台配置错误", ShadowToast.getTextOfLatestToast());

        // The init screen goes on to the splash (no second init screen), and answers after it.
        ExcuteInitActivity init = open(ExcuteInitActivity.class, started);
        ShadowActivity.IntentForResult splashIntent = next(init);
        open(SplashActivity.class, splashIntent);
        // 6.5 s of looper time lets the splash finish; its result is then handed to the init
        // screen by hand, since Robolectric does not deliver results between activities itself.
        idle(6500);
        shadowOf(init).receiveResult(splashIntent.intent, Activity.RESULT_OK, null);
        assertTrue(init.isFinishing());
        assertEquals(ExcuteInitActivity.PERMISSIONS_GRANTED, shadowOf(init).getResultCode());
    }
}
