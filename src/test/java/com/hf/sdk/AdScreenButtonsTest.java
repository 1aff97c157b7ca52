/*
 * Robolectric tests that press the ad screen's buttons in MainActivity. They check what reaches
 * the screen, the scene listeners, the toasts and the recorded analytics events. The SDK keeps its
 * state in statics, so each test first clears it by reflection in resetSdk and then launches the
 * screen through the shared Steps helpers. click idles the main looper so posted ad callbacks run
 * before the assertions.
 */
package com.hf.sdk;

import static com.yb.adsdk.Steps.freshInstallToGame;
import static com.yb.adsdk.Steps.idle;
import static com.yb.adsdk.Steps.laterRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.banner.api.ATBannerView;
import com.umeng.analytics.MobclickAgent;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        /**
         * Counts occurrences by splitting with limit -1 so trailing empty pieces stay:
         * "close;reward;close;" splits into 3 pieces, giving 2.
         */
        public int closes() { return log.toString().split("close;", -1).length - 1; }
    }

    /**
     * A null target sets a static field; setAccessible lets private fields be written.
     */
    static void set(Object target, Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    /**
     * Clears the SDK's static state an earlier test method of the class left, then, on a later
     * launch, starts MainActivity as its launcher entry does; its onCreate builds the waterfall.
     */
    public static ActivityController<MainActivity> startAdScreen() throws Exception {
        resetSdk();
        return laterRun(MainActivity.class);
    }

    /**
     * Restores the singletons, the ad timer's counters and maps, the ex-show count and cool-down,
     * and the init process's PermissionChecker step, so each test starts as a new launch would.
     */
    static void resetSdk() throws Exception {
        set(null, PolyManager.class, "mInstance", null);
        set(null, SettingManager.class, "mInstance", null);
        set(null, NoviceGuidanceConfig.class, "sInstance", null);
        set(null, AdTimerManager.class, "countDownTimer", null);
        for (String f : new String[]{"currTime", "currImageCount", "noviceGuidanceTime", "apkDownloadStart"}) {
            set(null, AdTimerManager.class, f, 0);
        }
        for (String f : new String[]{"countMap", "hashIndex", "indexHash"}) {
            // Each map is cleared in place, leaving the field's map object itself unchanged.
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
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // 100 ms of idle lets the callbacks a click posts run before the caller asserts.
        idle(100);
    }

    /** The placements of the TopOn banners on the screen, in order. */
    public static List<String> banners(Activity a) {
        ViewGroup content = a.findViewById(android.R.id.content);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ATBannerView) {
                // Each banner's first child is a TextView naming its placement; sorting makes the
                // comparison independent of the order banners were added in.
                shown.add(((TextView) ((ViewGroup) content.getChildAt(i)).getChildAt(0)).getText().toString());
            }
        }
        Collections.sort(shown);
        return shown;
    }

    /** Reward video shows counted by analytics (Umeng's track_ad of that scene), one per ad played. */
    static long rewardShows() {
        // Counts events by their text: a show is an entry that mentions both trackShowAd and
        // RewardVideo.
        return MobclickAgent.events.stream()
                .filter(e -> e.contains("track_type=trackShowAd") && e.contains("ad_type=RewardVideo")).count();
    }

    @Test
    public void rewardVideoPlaysTheAdForTheRewardAndExRewardWaitsOutItsCoolDown() throws Exception {
        MainActivity a = startAdScreen().get();
        click(a, R.id.btn_reward_video_load);
        assertTrue(ExShowManager.isRewardVideoReady());
        click(a, R.id.btn_reward_video_show);
        // The first show plays straight away, and the toast confirms the reward was given.
        assertEquals(1, rewardShows());
        assertEquals("成功领取奖励", ShadowToast.getTextOfLatestToast());

        // Toasts are cleared between rounds so each check sees only that round's toast.
        ShadowToast.reset();
        click(a, R.id.btn_reward_video_load);
        click(a, R.id.btn_ex_reward_show);
        assertEquals(2, rewardShows());
        assertEquals("成功领取奖励", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // The second ex-reward show falls within the cool-down started by the first, so neither a
        // toast nor a show event follows.
        click(a, R.id.btn_reward_video_load);
        click(a, R.id.btn_ex_reward_show);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(2, rewardShows());
    }

    @Test
    public void interVideoWaitsOutTheCoolDownThenPlaysTheAdThrough() throws Exception {
        MainActivity a = startAdScreen().get();
        Rec rec = new Rec();
        SDKBridge.setAdListener(rec, AdType.InterVideo);
        click(a, R.id.btn_inter_video_load);
        click(a, R.id.btn_inter_video_show);
        assertEquals("held back by COOL_DOWN, started by the first load", "", rec.log.toString());
        // After the reset the same show goes through, and the ad's close arrives before its
        // reward.
        click(a, R.id.btn_cooldown_reset);
        click(a, R.id.btn_inter_video_show);
        assertEquals("close;reward;", rec.log.toString());
        assertTrue(AdTimerManager.isPlayed);
    }

    @Test
    public void bannerShowsOnlyWhenAskedOnePerSceneAndCloseBringsBothBackAfterRefreshTime() throws Exception {
        // A first run builds the placements twice (placement page, then the remote config), so the ex scene has two
        // agents for one placement.
        resetSdk();
        freshInstallToGame();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Half a second of idle lets start-up work settle before the first click.
        idle(500);
        List<String> none = Collections.emptyList();
        List<String> both = Arrays.asList("AD topon_banner_id", "AD topon_banner_special_id");
        // Loading alone puts nothing on screen.
        click(a, R.id.btn_banner_load);
        assertEquals(none, banners(a));
        // The normal banner is loaded and shows; the ex banner's show waits for its load.
        click(a, R.id.btn_banner_show);
        assertEquals(Collections.singletonList("AD topon_banner_id"), banners(a));
        click(a, R.id.btn_banner_close);
        assertEquals(none, banners(a));

        // Closing schedules both scenes' reloads (a refresh); each scene's asked-for banner comes back once.
        idle(SettingManager.instance().getSettings().BANNER_REFRESH_TIME + 1000);
        assertEquals(both, banners(a));
        // Showing again while both are up adds no second copy of either.
        click(a, R.id.btn_banner_show);
        assertEquals(both, banners(a));
        click(a, R.id.btn_banner_close);
        assertEquals(none, banners(a));
    }

    /** A paying user's banner load loads nothing, so the show after it finds no normal banner. */
    @Test
    public void payingUsersBannerLoadLoadsNothing() throws Exception {
        // The pay-user state is set before the screen starts, and resetSdk does not touch it.
        InitManager.activePayUser();
        MainActivity a = startAdScreen().get();
        click(a, R.id.btn_banner_load);
        click(a, R.id.btn_banner_show);
        idle(1000);
        assertFalse(banners(a).contains("AD topon_banner_id"));
    }

    @Test
    public void nativeLoadPlacesByGravityShowAndClose() throws Exception {
        MainActivity a = startAdScreen().get();
        Rec rec = new Rec();
        SDKBridge.setAdListener(rec, AdType.Native);
        click(a, R.id.btn_native_load);
        click(a, R.id.btn_native_show);
        ViewGroup content = a.findViewById(android.R.id.content);
        // The native view is the last child added to the content; its gravity is compared with the
        // expected value.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) content.getChildAt(content.getChildCount() - 1).getLayoutParams();
        assertEquals(85, lp.gravity);
        int shown = content.getChildCount();
        click(a, R.id.btn_native_close);
        // Closing removes exactly the one view the show added.
        assertEquals(shown - 1, content.getChildCount());
        assertTrue(rec.log.toString().endsWith("close;reward;"));
    }

    @Test
    public void splashButtonOpensSplashWithCurrentKey() throws Exception {
        MainActivity a = startAdScreen().get();
        // The key is set after launch, so the splash must read RemoteConfig.SK at click time
        // rather than at start-up.
        RemoteConfig.SK = "chosen_splash_id";
        click(a, R.id.btn_splash_show);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // Start-up may have launched other activities first; the loop skips ahead to the
        // SplashActivity intent.
        while (!started.intent.getComponent().getClassName().equals(SplashActivity.class.getName())) {
            started = shadowOf(a).getNextStartedActivityForResult();
        }
        assertEquals(100, started.requestCode);
        assertEquals("chosen_splash_id", started.intent.getStringExtra("splashKey"));
    }

    @Test
    public void backLeavesThroughTheGameCenterExit() throws Exception {
        MainActivity a = startAdScreen().get();
        // onKeyUp returning true means the screen handled back itself rather than leaving it to
        // the default.
        assertTrue(a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertTrue(a.isFinishing());
    }
}
