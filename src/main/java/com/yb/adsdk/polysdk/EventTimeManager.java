/*
 * Runs a per-second ticker that retries failed analytics uploads about once a minute. The same
 * ticker polls the backend for the user's ad-user status on a growing schedule.
 */
package com.yb.adsdk.polysdk;

import android.os.CountDownTimer;

import com.yb.adsdk.analysis.AnalysisManager;
import com.yb.adsdk.polynet.GBBackendAPIUtil;
import com.yb.adsdk.polyutils.LogUtil;

public class EventTimeManager {
    private static CountDownTimer countDownTimer;

    private static int runTime;
    private static int lastSendTime;

    private static void onUpdate() {
        runTime++;
        // lastSendTime starts at 0, so the first retry runs on tick 61 and each later retry
        // follows 61 ticks after the previous one.
        if (runTime - lastSendTime > 60) {
            lastSendTime = runTime;
            AnalysisManager.errorRetry();
        }
        // Polls only while the user is not an ad user and attempts remain. Attempt N waits until
        // pollingTimeArray[N] seconds have passed since GB_AD_USER_API_LAST_TIME, for example 45 s
        // for count 0, and polling stops once the count reaches 5. This method reads the count and
        // timestamp but never changes them.
        if (!InitManager.isAdUser() && InitManager.GB_AD_USER_POLLING_COUNT < pollingTimeArray.length && ((System.currentTimeMillis() - InitManager.GB_AD_USER_API_LAST_TIME) / 1000 > pollingTimeArray[InitManager.GB_AD_USER_POLLING_COUNT])) {
            LogUtil.d("身份确认请求:" + InitManager.GB_AD_USER_POLLING_COUNT);
            GBBackendAPIUtil.setIsAdUser();
        }

    }


    private static final int[] pollingTimeArray = new int[]{45, 90, 180, 360, 600};

    /**
     * Each call creates a new timer and overwrites the field, so stop() cancels only the latest
     * one.
     */
    public static void start() {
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

    public static void stop() {
        countDownTimer.cancel();
    }

}
