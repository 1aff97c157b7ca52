/*
 * Plays TopOn's part against the four Meishu adapters (banner, splash, reward video and
 * interstitial) on a Robolectric game activity, logging every listener callback by name. The load
 * helper builds the extras: app_id, posId and, when asked, fullscreenAd "1". Full-screen formats
 * show as a dialog, which tapFullScreenAdAndWaitItOut taps and then idles out. Each test asserts
 * the exact order of callbacks, and the last checks that an empty posId fails every adapter's
 * load.
 */
package com.yb.adsdk.meishu;

import static com.yb.adsdk.Steps.idle;
import static com.yb.adsdk.Steps.topOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.unitgroup.api.CustomBannerEventListener;
import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialEventListener;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;
import com.anythink.splashad.unitgroup.api.CustomSplashEventListener;
import com.yb.adsdk.polybridge.SDKBridge;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Plays TopOn's part for the Meishu custom adapters on the game screen: load, show, tap, close. */
@RunWith(RobolectricTestRunner.class)
public class AdapterMeishuTest {
    /**
     * Shared callback log; the interstitial test clears it on each round, so each round's sequence
     * is compared on its own.
     */
    private final List<String> log = new ArrayList<>();
    private Activity game;

    private void load(ATBaseAdAdapter adapter, String posId, boolean fullscreen) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("app_id", "ms-app");
        extras.put("posId", posId);
        // The extra is added only when asked. For the interstitial it decides whether
        // fullScreenVideoAd is created.
        if (fullscreen) extras.put("fullscreenAd", "1");
        adapter.internalLoad(game, extras, new HashMap<>(), topOn(ATCustomLoadListener.class, log));
        idle(0);
    }

    private void tapFullScreenAdAndWaitItOut() {
        // Full-screen ads are shown in a dialog, so the latest dialog is the ad. The first child
        // of its content view is the tappable ad.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // 5000 ms of idling after the tap lets the ad finish, so the dialog must have closed.
        idle(5000);
        assertFalse(ad.isShowing());
    }

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        idle(0);
    }

    @Test
    public void bannerLoadsShowsClicksAndCloses() {
        MeishuBannerAdAgent banner = new MeishuBannerAdAgent();
        load(banner, "ms-banner", false);
        // The banner's view is returned for the caller to attach, as TopOn does; here it goes into
        // the game's content.
        View view = banner.internalShow(topOn(CustomBannerEventListener.class, log));
        game.addContentView(view, view.getLayoutParams());
        idle(0);
        ((ViewGroup) view).getChildAt(0).performClick();
        ((ViewGroup) view).getChildAt(1).performClick();
        // Of the two clicks, child 0 is the ad and counts as a click, and child 1 closes the
        // banner, which detaches the view.
        assertNull(view.getParent());
        assertEquals(Arrays.asList("onAdCacheLoaded", "onBannerAdShow", "onBannerAdClicked", "onBannerAdClose"), log);
        // The banner's layout width is set to the full screen width in pixels.
        assertEquals(game.getResources().getDisplayMetrics().widthPixels, view.getLayoutParams().width);
    }

    @Test
    public void splashLoadsShowsInTheSplashContainerClicksAndDismisses() {
        FrameLayout container = new FrameLayout(game);
        game.addContentView(container, new ViewGroup.LayoutParams(-1, -1));
        // The container is registered before the load so the splash adapter can place its view in
        // it.
        SDKBridge.setSplashContainer(container);
        MeishuSplashAdAgent splash = new MeishuSplashAdAgent();
        load(splash, "ms-splash", false);
        assertTrue(splash.isAdReady());
        splash.internalShow(game, container, topOn(CustomSplashEventListener.class, log));
        idle(0);
        container.getChildAt(0).performClick();
        idle(5000);
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("onAdCacheLoaded", "onSplashAdShow", "onSplashAdClicked", "onSplashAdDismiss"), log);
    }

    @Test
    public void rewardVideoLoadsPlaysRewardsAndCloses() {
        MeishuRewardVideoAdAgent reward = new MeishuRewardVideoAdAgent();
        load(reward, "ms-reward", false);
        assertTrue(reward.isAdReady());
        // The reward video plays in a dialog; its callbacks run start, click, end and reward
        // before closed.
        reward.internalShow(game, topOn(CustomRewardedVideoEventListener.class, log));
        idle(0);
        tapFullScreenAdAndWaitItOut();
        assertEquals(Arrays.asList("onAdCacheLoaded", "onRewardedVideoAdPlayStart", "onRewardedVideoAdPlayClicked",
                "onRewardedVideoAdPlayEnd", "onReward", "onRewardedVideoAdClosed"), log);
    }

    @Test
    public void interstitialServesImageOrFullScreenVideoByTheExtra() {
        // Two rounds, first the image interstitial and then the full-screen video, and both must
        // give the same four callbacks.
        for (boolean fullscreen : new boolean[]{false, true}) {
            log.clear();
            MeishuInterVideoAdAgent inter = new MeishuInterVideoAdAgent();
            load(inter, "ms-inter", fullscreen);
            assertTrue(inter.isAdReady());
            // fullScreenVideoAd is non-null only in the full-screen round, which shows that the
            // extra picked the path.
            assertEquals(fullscreen, inter.fullScreenVideoAd != null);
            inter.internalShow(game, topOn(CustomInterstitialEventListener.class, log));
            idle(0);
            tapFullScreenAdAndWaitItOut();
            assertEquals(Arrays.asList("onAdCacheLoaded", "onInterstitialAdShow", "onInterstitialAdClicked",
                    "onInterstitialAdClose"), log);
        }
    }

    @Test
    public void emptyPosIdFailsEveryLoad() {
        // The interstitial appears twice so both of its paths fail; index 4 is the one loaded with
        // fullscreen.
        ATBaseAdAdapter[] adapters = {new MeishuBannerAdAgent(), new MeishuSplashAdAgent(),
                new MeishuRewardVideoAdAgent(), new MeishuInterVideoAdAgent(), new MeishuInterVideoAdAgent()};
        for (int i = 0; i < adapters.length; i++) {
            load(adapters[i], "", i == 4);
        }
        // Expects one entry per adapter and every entry a load error; the whole log is printed if
        // one is not.
        assertEquals(adapters.length, log.size());
        assertTrue(log.toString(), log.stream().allMatch(e -> e.startsWith("onAdLoadError")));
    }
}
