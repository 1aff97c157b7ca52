/*
 * Drives the SDK's once-per-second ad schedule from one CountDownTimer created by start(). Each
 * tick runs onUpdate, which does nothing while onPause has cleared the running flag. Otherwise it
 * advances counters for novice guidance, interstitial video, interstitial image and the extra
 * package download, and counts down pending banner reloads. Banner owners register through
 * initOrigin, which gives each distinct hashCode an index in arrival order; index 0 reloads the
 * normal banner and index 1 the Ex banner. All state is static and shared, and every show or load
 * is posted to the Unity activity's UI thread.
 */
package com.yb.adsdk.polysdk;

import android.os.CountDownTimer;

import androidx.annotation.Keep;
import androidx.collection.ArrayMap;

import com.yb.adsdk.core.SettingManager;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polyutils.LogUtil;

import java.util.Map;

import ybad.ExtraPackageManager;
import ybad.NoviceGuidanceConfig;

@Keep
public class AdTimerManager {
    private static CountDownTimer countDownTimer;
    private static int noviceGuidanceTime;
    private static int apkDownloadStart;
    private static int currImageCount;
    private static int currTime;
    private static int currBannerCount = SettingManager.instance().getSettings().BANNER_REFRESH_TIME / 1000;
    /**
     * Seconds left until each hashCode's banner reloads. Values stop at 0 and entries are never
     * removed, so 0 means nothing is pending.
     */
    private static Map<Integer, Integer> countMap = new ArrayMap<>();//<hashcode，delaytime>
    /**
     * This map and indexHash form a two-way mapping. Both take their current size as the new
     * index, so indexes run 0, 1, 2 and so on, because initOrigin always adds to both together.
     */
    private static Map<Integer, Integer> hashIndex = new ArrayMap<>();//<hashcode,index>
    private static Map<Integer, Integer> indexHash = new ArrayMap<>();//<index,hashcode>
    /**
     * Cleared by onPause and set by onResume; while it is false each tick is skipped entirely, so
     * every counter freezes.
     */
    private static boolean isRuning = true;
    public static boolean autoRestartBanner = true;
    /**
     * Set when showInterVideo actually shows or hands off an ad; onResume then restarts the
     * cooldown and loads the next interstitial.
     */
    public static boolean isPlayed = false;//是否强制播放过
    private static boolean imageFlag = true;


    /**
     * Uses the configured refresh time in seconds, for example BANNER_REFRESH_TIME 30000 ms gives
     * a delay of 30 ticks.
     */
    public static void delayLoadBanner(Object object) {
        delayLoadBanner(object.hashCode(), SettingManager.instance().getSettings().BANNER_REFRESH_TIME / 1000);
    }

    public static void initOrigin(Object object) {
        // A repeated registration keeps its first index, and objects with equal hashCodes share
        // one slot.
        if (hashIndex.containsKey(object.hashCode())) {
            return;
        }
        hashIndex.put(object.hashCode(), hashIndex.size());
        indexHash.put(indexHash.size(), object.hashCode());
        LogUtil.d("初始化hash:" + object.hashCode());
    }

    public static boolean isAutoBanner() {
        return autoRestartBanner;
    }

    public static void onPause() {
        isRuning = false;
    }


    /**
     * If an interstitial was shown before the pause, this restarts the cooldown from now and
     * requests the next load before ticks resume.
     */
    public static void onResume() {
        if (isPlayed) {
            LogUtil.d("触发特殊补救");
            isPlayed = false;
            ExShowManager.resetTime();
            SDKBridge.loadInterVideo();
        }
        isRuning = true;
    }

    private static void onUpdate() {
        if (isRuning) {
            currTime++;
            noviceGuidanceTime++;
            int time = SettingManager.instance().getSettings().GUIDANCE_SHOW_TIME;
            // Fires only on the tick where the counter equals GUIDANCE_SHOW_TIME seconds, and a
            // value of 0 or less disables it. The counter keeps growing afterwards, so it matches
            // again only if start() resets it.
            if (time > 0 && noviceGuidanceTime == time) {
                //新手引导
                SDKBridge.createGuidanceBtn();
                if (!InitManager.noviceGuidanceCompleted()) {
                    SDKBridge.showNoviceGuidance(NoviceGuidanceConfig.getInstance().guidanceType);
                    InitManager.setNoviceGuidanceComplete();
                }
            }
            // pauseInterImage(true) clears this flag, which freezes the image counter while the
            // other counters keep running.
            if (imageFlag) {
                currImageCount++;
            }
            // With COUNT_DOWN 60000 ms the check first passes on tick 61. If the cooldown is not
            // over or no ad is ready, currTime keeps growing and every later tick retries; once a
            // show is posted, the count starts again from 0.
            if (currTime > SettingManager.instance().getSettings().COUNT_DOWN / 1000) {
                if (ExShowManager.isInterVideoCoolDownOver() && SDKBridge.isInterVideoReady()) {
                    currTime = 0;
                    SDKBridge.getUnityPlayerActivity().runOnUiThread(SDKBridge::showInterVideo);
                }
            }
            if (currImageCount > RemoteConfig.INTERIMAGAE_COUNT_DOWN / 1000) {
                if (SDKBridge.isInterImageReady()) {
                    currImageCount = 0;
                    SDKBridge.getUnityPlayerActivity().runOnUiThread(SDKBridge::showInterImage);
                }
            }
            // put on keys that already exist leaves the key set unchanged, so values are rewritten
            // while the loop is still iterating.
            for (Integer hashcode : countMap.keySet()) {
                int countDown = countMap.get(hashcode);
                if (countDown > 0) {
                    // A delay of 3 loads on the third tick, counting 2, 1 and then 0.
                    if (--countDown == 0) {
                        LogUtil.d("到时间了:" + hashcode);
                        LogUtil.d("序列号:" + hashIndex.get(hashcode));
                    }
                    // Only indexes 0 and 1 trigger a load; a hashCode that is unregistered or has
                    // a higher index just counts down to 0.
                    if (countDown == 0 && hashIndex.containsKey(hashcode)) {
                        if (hashIndex.get(hashcode) == 0) {
                            LogUtil.d("加载普通横幅");
                            SDKBridge.getUnityPlayerActivity().runOnUiThread(SDKBridge::loadBanner);
                        } else if (hashIndex.get(hashcode) == 1) {
                            LogUtil.d("加载特殊横幅");
                            SDKBridge.getUnityPlayerActivity().runOnUiThread(SDKBridge::loadExBanner);
                        }
                    }

                }
                countMap.put(hashcode, countDown);
            }
            InitManager.checkVIPUser();//每秒检查VIP
            // Counts running seconds; the download starts only on the tick where this equals
            // InitManager.apkDownloadStartTime.
            apkDownloadStart++;
            if (apkDownloadStart == InitManager.apkDownloadStartTime) {
                ExtraPackageManager.downloadExtraPackage();
            }

        }
    }

    public static void pauseInterImage(boolean isPause) {
        imageFlag = !isPause;
    }

    public static void resetInterVideoCountdown() {
        currTime = 0;
    }

    /**
     * If the timer already exists, no second timer is created. Instead the call sets
     * InitManager.execute_error, zeroes the guidance, image and video counters, and stamps the
     * splash last-show time.
     */
    public static void start() {
        if (countDownTimer != null) {
            //非正常启动
            LogUtil.d("非正常启动");
            InitManager.execute_error = true;
            noviceGuidanceTime = 0;
            currImageCount = 0;
            currTime = 0;
            UnclockSplashManager.lastShowTime = System.currentTimeMillis();
        } else {
            // A Long.MAX_VALUE duration makes the timer tick every second until stop() cancels it.
            countDownTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {
                @Override
                public void onTick(long l) {
                    onUpdate();
                }

                @Override
                public void onFinish() {
                }
            };
            countDownTimer.start();
        }
    }

    public static void startAutoBanner() {
        LogUtil.d("开启自动展示");
        autoRestartBanner = true;
    }

    /**
     * Requires a prior start(), because countDownTimer is null until then. The field stays set
     * after cancelling, so a later start() takes the counter-reset branch instead of creating a
     * timer.
     */
    public static void stop() {
        countDownTimer.cancel();
    }

    public static void stopAutoBanner() {
        LogUtil.d("停止自动展示");
        autoRestartBanner = false;
    }


    public static void delayLoadBanner(Object object, int delay) {
        LogUtil.d(object.hashCode() + "延迟加载:" + delay);
        countMap.put(object.hashCode(), delay);
    }

    /**
     * Takes a registration index, not a hashCode. indexHash maps the index back to its hashCode,
     * which then gets the configured refresh delay; an unknown index is logged and ignored.
     */
    public static void delayLoadBanner(int code) {
        if (!indexHash.containsKey(code)) {
            LogUtil.e("错误的index");
            return;
        }
        code = indexHash.get(code);

        LogUtil.d(code + "延迟加载:" + SettingManager.instance().getSettings().BANNER_REFRESH_TIME / 1000);
        countMap.put(code, SettingManager.instance().getSettings().BANNER_REFRESH_TIME / 1000);
    }

}
