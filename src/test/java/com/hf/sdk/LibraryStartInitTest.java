package com.hf.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.yb.adsdk.polyactivity.ExcuteInitActivity;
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
    public void startInitActivityOpensTheInitScreenForAResultAndWarnsOfABadFirstSplashNetwork() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        InitManager.HAS_FIRST_SPLASH_AD = true;
        InitManager.HAS_SPLASH_AD = true;
        InitManager.FIRST_SPLASH_NET_WORK = "topon";
        Utils.startInitActivity(game, "game");
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(ExcuteInitActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("game", started.intent.getStringExtra("name"));
        assertEquals(0, started.requestCode);
        assertSame(game, SDKBridge.getActivity());
        assertEquals("首次开屏广告平台配置错误", ShadowToast.getTextOfLatestToast());
    }
}
