package com.hf.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerView;
import com.yb.adsdk.core.InitUtils;
import com.yb.adsdk.core.SettingManager;
import com.yb.adsdk.listener.ChannelSDKListener;
import com.yb.adsdk.polyactivity.SplashActivity;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.AdTimerManager;
import com.yb.adsdk.polysdk.ExShowManager;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polysdk.PolyManager;
import com.yb.adsdk.polysdk.RemoteConfig;
import com.yb.adsdk.polyutils.EnumUtil.AdType;
import com.yb.adsdk.process.InitProcess;
import com.yb.adsdk.process.InitType;
import com.yl.jcccc.normalsd.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import ybad.NoviceGuidanceConfig;

/** The ad test screen's buttons, each through SDKBridge -> ExShowManager -> PolyManager -> TopOn agents -> stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdScreenButtonsTest {

    /** Records a scene listener's callbacks. */
    public static class Rec implements ChannelSDKListener {
        public final StringBuilder log = new StringBuilder();
        public void onChannelRewarded(boolean v) { log.append("reward;"); }
        public void onAdClose() { log.append("close;"); }
        public void onChannelRequestVideoSuccess() { log.append("loaded;"); }
        public void onChannelRequestVideoFailure(String id, String msg) { log.append("failed:").append(id).append(';'); }
        public void onChannelShowSplashFinished() { }
        public int closes() { return log.toString().split("close;", -1).length - 1; }
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void set(Object target, Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    /**
     * Clears the SDK's static state an earlier test method of the class left, then, after a
     * completed start-up (first blood lost, normal init as MainApplication does on later runs),
     * starts MainActivity as its launcher entry does; its onCreate builds the waterfall.
     */
    public static ActivityController<MainActivity> startAdScreen() throws Exception {
        set(null, PolyManager.class, "mInstance", null);
        set(null, SettingManager.class, "mInstance", null);
        set(null, NoviceGuidanceConfig.class, "sInstance", null);
        set(null, AdTimerManager.class, "countDownTimer", null);
        for (String f : new String[]{"currTime", "currImageCount", "noviceGuidanceTime", "apkDownloadStart"}) {
            set(null, AdTimerManager.class, f, 0);
        }
        for (String f : new String[]{"countMap", "hashIndex", "indexHash"}) {
            Field map = AdTimerManager.class.getDeclaredField(f);
            map.setAccessible(true);
            ((Map<?, ?>) map.get(null)).clear();
        }
        set(null, AdTimerManager.class, "isRuning", true);
        AdTimerManager.autoRestartBanner = true;
        AdTimerManager.isPlayed = false;
        set(null, ExShowManager.class, "count", 1);
        ExShowManager.resetCoolDown();
        set(null, InitProcess.class, "mType", InitType.PermissionChecker);
        InitManager.isInitWaterfall = false;
        InitUtils.isInit = false;
        InitManager.lostFirstBlood();
        InitUtils.normalInit(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(0);
        return controller;
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(100);
    }

    public static int countInContent(Activity a, Class<?> type) {
        ViewGroup content = a.findViewById(android.R.id.content);
        int n = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) n++;
        }
        return n;
    }

    @Test
    public void rewardVideoLoadShowToastsAndExRewardWaitsOutItsCoolDown() throws Exception {
        MainActivity a = startAdScreen().get();
        click(a, R.id.btn_reward_video_load);
        assertTrue(ExShowManager.isRewardVideoReady());
        click(a, R.id.btn_reward_video_show);
        assertEquals("成功领取奖励", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        click(a, R.id.btn_ex_reward_show);
        assertEquals("成功领取奖励", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(a, R.id.btn_ex_reward_show);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void interVideoLoadThenShowPlaysTheAdThrough() throws Exception {
        MainActivity a = startAdScreen().get();
        SettingManager.instance().getSettings().COOL_DOWN = 0;
        Rec rec = new Rec();
        SDKBridge.setAdListener(rec, AdType.InterVideo);
        click(a, R.id.btn_inter_video_load);
        click(a, R.id.btn_inter_video_show);
        assertEquals("close;reward;", rec.log.toString());
        assertTrue(AdTimerManager.isPlayed);
    }

    @Test
    public void coolDownResetLetsTheNextInterVideoThrough() throws Exception {
        MainActivity a = startAdScreen().get();
        Rec rec = new Rec();
        SDKBridge.setAdListener(rec, AdType.InterVideo);
        click(a, R.id.btn_inter_video_load);
        click(a, R.id.btn_inter_video_show);
        assertEquals("held back by COOL_DOWN, started by the first load", "", rec.log.toString());
        click(a, R.id.btn_cooldown_reset);
        click(a, R.id.btn_inter_video_show);
        assertEquals("close;reward;", rec.log.toString());
    }

    @Test
    public void interImageLoadThenShowPlaysTheAdThrough() throws Exception {
        MainActivity a = startAdScreen().get();
        Rec rec = new Rec();
        SDKBridge.setAdListener(rec, AdType.InterImage);
        click(a, R.id.btn_inter_image_load);
        click(a, R.id.btn_inter_image_show);
        idle(1000);
        assertEquals("close;reward;", rec.log.toString());
    }

    @Test
    public void bannerAndExBannerLoadShowCloseAndReloadAfterRefreshTime() throws Exception {
        MainActivity a = startAdScreen().get();
        click(a, R.id.btn_banner_load);
        click(a, R.id.btn_banner_show);
        assertEquals(1, countInContent(a, ATBannerView.class));
        click(a, R.id.btn_banner_close);
        assertEquals(0, countInContent(a, ATBannerView.class));

        // Closing schedules both banners' reloads; the shown one comes back by itself.
        idle(SettingManager.instance().getSettings().BANNER_REFRESH_TIME + 1000);
        assertEquals(1, countInContent(a, ATBannerView.class));
        click(a, R.id.btn_banner_show);
        assertEquals(2, countInContent(a, ATBannerView.class));
        click(a, R.id.btn_banner_close);
        assertEquals(0, countInContent(a, ATBannerView.class));
    }

    @Test
    public void nativeLoadPlacesByGravityShowAndClose() throws Exception {
        MainActivity a = startAdScreen().get();
        Rec rec = new Rec();
        SDKBridge.setAdListener(rec, AdType.Native);
        click(a, R.id.btn_native_load);
        click(a, R.id.btn_native_show);
        ViewGroup content = a.findViewById(android.R.id.content);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) content.getChildAt(content.getChildCount() - 1).getLayoutParams();
        assertEquals(85, lp.gravity);
        int shown = content.getChildCount();
        click(a, R.id.btn_native_close);
        assertEquals(shown - 1, content.getChildCount());
        assertTrue(rec.log.toString().endsWith("close;reward;"));
    }

    @Test
    public void splashButtonOpensSplashWithCurrentKey() throws Exception {
        MainActivity a = startAdScreen().get();
        RemoteConfig.SK = "chosen_splash_id";
        click(a, R.id.btn_splash_show);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        while (!started.intent.getComponent().getClassName().equals(SplashActivity.class.getName())) {
            started = shadowOf(a).getNextStartedActivityForResult();
        }
        assertEquals(100, started.requestCode);
        assertEquals("chosen_splash_id", started.intent.getStringExtra("splashKey"));
    }

    @Test
    public void backKeyIsConsumedAndTheScreenStays() throws Exception {
        MainActivity a = startAdScreen().get();
        assertTrue(a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFalse(a.isFinishing());
    }
}
