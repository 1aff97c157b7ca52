/*
 * Forwards ad load, show and readiness calls to PolyManager after gating them on the user's
 * status, and holds the interstitial pacing state. lastShowTime drives the interstitial cooldown,
 * lastExRewardShowTime the Ex reward cooldown, and count numbers interstitial attempts in this
 * process. count also chooses between interstitial and reward video: every INTER_AD_GAP-th slot
 * uses a reward video, and the ready check, load and show apply the same rule so they agree.
 * Closing a banner hands its reload back to AdTimerManager by registration index.
 */
package com.yb.adsdk.polysdk;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.yb.adsdk.core.SettingManager;
import com.yb.adsdk.polyactivity.SplashActivity;
import com.yb.adsdk.polyutils.LogUtil;

import java.util.Random;

import ybad.ExtraPackageManager;

/**
 * VIP users skip loads and shows, and most ready checks report true for them. Banner loads skip
 * paying users; the plain loadBanner skips VIP users as well.
 */
public class ExShowManager {
    private static long lastShowTime;
    private static long lastExRewardShowTime;
    /**
     * Starts at 1 and grows only in showInterVideo, on the launch-free path and the showing path.
     */
    private static int count = 1;

    public static void closeBanner() {
        PolyManager.Instance().closeBanner();
        // Index 0 is the first object registered with AdTimerManager.initOrigin, whose reload is
        // scheduled BANNER_REFRESH_TIME later.
        AdTimerManager.delayLoadBanner(0);//重新刷新一遍
    }

    public static void closeExBanner() {
        PolyManager.Instance().closeExBanner();
        AdTimerManager.delayLoadBanner(1);//重新刷新一遍
    }

    public static void delayLoadBanner(AdAgent adAgent, int time) {
        if (InitManager.isVIPUser()) {
            return;
        }
        AdTimerManager.delayLoadBanner(adAgent, time);
    }

    public static int getSplashAdAgetCount() {
        if (InitManager.isVIPUser()) {
            return 0;
        }
        return PolyManager.Instance().getSplashAdAgetCount();
    }

    public static boolean isDrawNativeReady() {
        if (InitManager.isVIPUser()) {
            return true;
        }
        return PolyManager.Instance().isDrawNativeAdIsReady();
    }

    public static boolean isInterImageReady() {
        if (InitManager.isVIPUser()) {
            return true;
        }
        return PolyManager.Instance().isInterImageReady();
    }

    /**
     * With COOL_DOWN 30000 ms and lastShowTime 0 this is true at once; after a show it stays false
     * for 30 s.
     */
    public static boolean isInterVideoCoolDownOver() {
        return System.currentTimeMillis() > lastShowTime + SettingManager.instance().getSettings().COOL_DOWN;
    }

    public static boolean isInterVideoReady() {
        if (InitManager.isVIPUser()) {
            return true;
        }
        if (!PolyManager.Instance().isWaterFallInit()) {
            return false;
        }
        // With INTER_AD_GAP 3, counts 1 and 2 check the interstitial, count 3 checks the reward
        // video, and counts 4 and 5 check the interstitial again. A gap of 0 throws
        // ArithmeticException.
        if (count % RemoteConfig.INTER_AD_GAP != 0) {
            return PolyManager.Instance().isInterVideoReady();
        } else {
            return PolyManager.Instance().isRewardVideoReady();
        }
    }

    public static boolean isNativeReady() {
        if (InitManager.isVIPUser()) {
            return true;
        }
        return PolyManager.Instance().isNativeAdIsReady();
    }

    public static boolean isRewardVideoReady() {
        if (InitManager.isVIPUser()) {
            return true;
        }
        if (!PolyManager.Instance().isWaterFallInit()) {
            return false;
        }
        return PolyManager.Instance().isRewardVideoReady();
    }

    /**
     * Returns true when no native ad is ready, and false when a native ad is ready but no
     * interstitial is. Otherwise INTER_OR_NATIVE acts as a probability: 0.3 gives n = 30, and the
     * result is true when a random 0 to 99 is below 30, about 30% of calls.
     */
    static boolean isShowInter() {
        //先检查是否有信息流
        if (!PolyManager.Instance().isNativeAdIsReady()) {
            return true;
        } else if (PolyManager.Instance().isNativeAdIsReady() && !PolyManager.Instance().isInterVideoReady()) {
            return false;
        }
        float nativeOrInter = SettingManager.instance().getSettings().INTER_OR_NATIVE;
        LogUtil.d("h--全屏信息流随机", "setting nativeOrInter:" + nativeOrInter);
        if (nativeOrInter <= 0) {
            return false;
        } else if (nativeOrInter >= 1) {
            return true;
        }
        int n = (int) (100 * nativeOrInter);
        int r = new Random().nextInt(100);
        LogUtil.d("h--全屏信息流随机", "r:" + r + "n:" + n);
        if (r < n) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSplashReady() {
        if (InitManager.isVIPUser()) {
            return true;
        }
        return PolyManager.Instance().isSplashReady();
    }

    public static void loadBanner() {
        if (InitManager.isVIPUser() || InitManager.isPayUser()) {
            return;
        }
        PolyManager.Instance().loadBanner();
    }

    public static void loadDrawNativeAd() {
        if (InitManager.isVIPUser()) {
            return;
        }
        PolyManager.Instance().loadDrawNativeAd();
    }

    public static void loadExBanner() {
        if (InitManager.isPayUser()) {
            return;
        }
        PolyManager.Instance().loadExBanner();
    }

    public static void loadInterImage() {
        if (InitManager.isVIPUser()) {
            return;
        }
        PolyManager.Instance().loadInterImage();
    }

    public static void loadInterVideo() {
        if (InitManager.isVIPUser()) {
            return;
        }
        if (!PolyManager.Instance().isWaterFallInit()) {
            return;
        }
        // The cooldown clock starts at the first load after launch or after resetCoolDown, so the
        // first interstitial waits COOL_DOWN from that load.
        if (lastShowTime == 0) {
            lastShowTime = System.currentTimeMillis();
        }
        if (count % RemoteConfig.INTER_AD_GAP != 0) {
            PolyManager.Instance().loadInterVideo();
        } else {
            PolyManager.Instance().loadRewardVideo();
        }
    }

    public static void loadNativeAd() {
        if (InitManager.isVIPUser()) {
            return;
        }
        PolyManager.Instance().loadNativeAd();
    }

    public static void loadRewardVideo() {
        if (InitManager.isVIPUser()) {
            return;
        }
        if (!PolyManager.Instance().isWaterFallInit()) {
            return;
        }
        PolyManager.Instance().loadRewardVideo();
    }

    public static void loadSplash() {
        if (InitManager.isVIPUser()) {
            return;
        }
        PolyManager.Instance().loadSplash();
    }

    /**
     * finish matters only for VIP users, who get the caller finished instead of a splash; for
     * anyone else this method never finishes the caller.
     */
    public static void openSplashActivity(Activity activity, boolean finish) {
        if (InitManager.isVIPUser()) {
            if (finish) {
                activity.finish();
            }
            return;
        }
        Intent intent = new Intent(activity, SplashActivity.class);
        // The calling activity receives the splash result under request code 100.
        intent.putExtra("splashKey", RemoteConfig.SK);
        activity.startActivityForResult(intent, 100);
        activity.overridePendingTransition(0, 0);

    }

    /**
     * Zeroing lastShowTime lets the next showInterVideo pass the cooldown at once, but a
     * loadInterVideo that runs first restarts the cooldown from the load time.
     */
    public static void resetCoolDown() {
        lastShowTime = 0;
        lastExRewardShowTime = 0;
    }

    public static void resetExRewardTime() {
        lastExRewardShowTime = System.currentTimeMillis();
    }

    public static void resetTime() {
        lastShowTime = System.currentTimeMillis();
    }

    public static void showBanner() {
        // Re-enables the shared auto-banner flag that stopBanner and stopExBanner clear.
        AdTimerManager.startAutoBanner();
        PolyManager.Instance().showBanner();
    }

    public static void showDrawNativeAd() {
        if (InitManager.isVIPUser()) {
            return;
        }
        // When no ad is ready this only starts a load, so the caller has to call again to show.
        if (PolyManager.Instance().isDrawNativeAdIsReady()) {
            PolyManager.Instance().showDrawNativeAd();
        } else {
            PolyManager.Instance().loadDrawNativeAd();
        }
    }


    public static void showExBanner() {
        PolyManager.Instance().showExBanner();
    }

    public static void showExRewardVideo() {
        // A show starts the Ex cooldown (resetExRewardTime). Setting lastShowTime below also
        // delays the next interstitial.
        if (lastExRewardShowTime + RemoteConfig.EX_REWARD_COOL_DOWN > System.currentTimeMillis()) {
            // Logs the milliseconds left; for example, a 60000 ms cooldown with the last show
            // 20000 ms ago logs 40000.
            LogUtil.d("Ex激励冷却中:" + (RemoteConfig.EX_REWARD_COOL_DOWN + lastExRewardShowTime - System.currentTimeMillis()));
            return;
        }
        // Both timestamps are set before showRewardVideo runs, so they apply even when it takes
        // the dialog path or, for VIP users, only grants the reward.
        resetExRewardTime();
        lastShowTime = System.currentTimeMillis();
        showRewardVideo();
    }

    public static void showInterImage() {
        if (InitManager.isVIPUser()) {
            return;
        }
        PolyManager.Instance().showInterImage();
    }

    public static void showInterVideo() {
        if (InitManager.isVIPUser()) {
            return;
        }

        if (!isInterVideoReady()) {
            LogUtil.d("还没有准备好:showInterVideo");
            return;
        }
        // The cooldown is checked after readiness, so an attempt with no ad ready leaves
        // lastShowTime untouched.
        if (lastShowTime + SettingManager.instance().getSettings().COOL_DOWN > System.currentTimeMillis()) {
            LogUtil.d("全屏冷却中:" + (SettingManager.instance().getSettings().COOL_DOWN + lastShowTime - System.currentTimeMillis()));
            return;
        }
        // Three free allowances are checked in order. Each consumes an attempt without showing
        // anything: it restarts the cooldown and bumps its own counter, so free slots are paced
        // like real shows. With NOVICE_FREE_INTER 2, the first two lifetime attempts are skipped.
        if (InitManager.getLifeInterCount() < RemoteConfig.NOVICE_FREE_INTER) {
            LogUtil.d("新手快乐时光:" + InitManager.getLifeInterCount());
            lastShowTime = System.currentTimeMillis();
            InitManager.addLifeInterCount();
            return;
        }
        if (InitManager.getTodayInterCount() < RemoteConfig.DAILY_FREE_INTER) {
            LogUtil.d("每日快乐时光:" + InitManager.getTodayInterCount());
            lastShowTime = System.currentTimeMillis();
            InitManager.addInterCount();
            return;
        }
        // count starts at 1, so LAUNCH_FREE_INTER 2 skips counts 1 and 2 and the first real show
        // uses count 3. Skipped attempts still advance count, which shifts which slots fall on a
        // reward video.
        if (count <= RemoteConfig.LAUNCH_FREE_INTER) {
            LogUtil.d("快乐时光!!:" + count);
            lastShowTime = System.currentTimeMillis();
            count++;
            return;
        }

        lastShowTime = System.currentTimeMillis();
        // Marks the show so that AdTimerManager.onResume restarts the cooldown and loads the next
        // interstitial when the game comes back.
        AdTimerManager.isPlayed = true;
        // When checkDialogQuota returns true, nothing is shown here; the interstitial or reward
        // type is handed to ExtraPackageManager instead.
        boolean needDialog = ExtraPackageManager.checkDialogQuota(true);
        if (count % RemoteConfig.INTER_AD_GAP != 0) {
            if (!needDialog)
                PolyManager.Instance().showInterVideo();
            else {
                ExtraPackageManager.setAdType(ExtraPackageManager.AdType.inter);
                ExtraPackageManager.onPopupConfirmed();
            }
        } else {
            if (!needDialog)
                PolyManager.Instance().showRewardVideo();
            else {
                ExtraPackageManager.setAdType(ExtraPackageManager.AdType.reward);
                ExtraPackageManager.onPopupConfirmed();
            }
        }
        // The lifetime counter and count advance on both the dialog path and the direct path.
        InitManager.addLifeInterCount();
        count++;
    }

    public static void showNativeAd() {
        if (InitManager.isVIPUser()) {
            return;
        }
        if (PolyManager.Instance().isNativeAdIsReady()) {
            PolyManager.Instance().showNativeAd();
        } else {
            PolyManager.Instance().loadNativeAd();
        }
    }

    public static void showRewardVideo() {
        if (InitManager.isVIPUser()) {
            // VIP users get the reward granted at once, with no ad.
            PolyManager.Instance().getReward();
            return;
        }
        // Unlike showInterVideo, which always passes true, the dialog check here follows
        // InitManager.REWAEDAD_NEED_SHOWDIALOG.
        boolean needDialog = ExtraPackageManager.checkDialogQuota(InitManager.REWAEDAD_NEED_SHOWDIALOG);
        if (!needDialog) {
            PolyManager.Instance().showRewardVideo();
        } else {
            ExtraPackageManager.setAdType(ExtraPackageManager.AdType.reward);
            ExtraPackageManager.onPopupConfirmed();
        }
    }

    public static void showSplash() {
        if (InitManager.isVIPUser()) {
            return;
        }
        PolyManager.Instance().showSplash();
    }

    public static void stopBanner() {
        // Both stop methods clear the single autoRestartBanner flag, which covers the normal
        // banner and the Ex banner alike.
        PolyManager.Instance().closeBanner();
        AdTimerManager.stopAutoBanner();
    }

    public static void stopExBanner() {
        PolyManager.Instance().closeExBanner();
        AdTimerManager.stopAutoBanner();
    }

    public static void loadBanner(FrameLayout.LayoutParams layoutParams) {
        if (InitManager.isPayUser()) {
            return;
        }
        PolyManager.Instance().loadBanner(layoutParams);
    }

    public static void loadExBanner(FrameLayout.LayoutParams layoutParams) {
        if (InitManager.isPayUser()) {
            return;
        }
        PolyManager.Instance().loadExBanner(layoutParams);
    }

    public static void loadNativeAd(int x, int y) {
        if (InitManager.isVIPUser()) {
            return;
        }
        PolyManager.Instance().loadNativeAd(x, y);
    }

}
