/*
 * Connects a host application to an ad SDK: it attaches the application, sets the channel, starts
 * the SDK and forwards ad show and click events by reflection to a class in another package. A
 * timer that ticks once a second compares the clock with the first-run time plus a delay fetched
 * by reflection, and flips the SDK's pop-up switch; popupsStatus keeps the last value sent. VIP
 * users, also detected by reflection, skip all setup. Reflection failures are printed and replaced
 * by defaults: not VIP, zero delay, dropped events.
 */
package com.yb.adsdk.wjAd;

import android.app.Application;
import android.os.CountDownTimer;

import androidx.lifecycle.Observer;

import com.dmosldsg.weiidgs.ad.core.AdsClient;
import com.dmosldsg.weiidgs.ad.core.callbacks.AdInfo;
import com.dmosldsg.weiidgs.ad.core.callbacks.OnAdShowCallback;
import com.dmosldsg.weiidgs.init.InitSdk;

import java.lang.reflect.InvocationTargetException;

public class WJADSBridge {
    private static final String TAG="WJADSBridge";

    public static void attachBaseContext(Application application) {
        InitSdk.attachApp(application);
    }

    public static void WJADSetReYunCallback() {
        // Only shows and clicks are forwarded, each with String.valueOf of the entity data, so
        // null data arrives as "null"; show failures and closes are ignored.
        AdsClient.setOnAdShowListener(new OnAdShowCallback() {
            @Override
            public void onAdClicked(AdInfo adInfo) {
                wjAdCallback("onAdClicked", String.valueOf(adInfo.getEntityData()));
            }

            @Override
            public void onAdShowFailed() {
            }

            @Override
            public void onAdShowed(AdInfo adInfo) {
                wjAdCallback("onAdShowed", String.valueOf(adInfo.getEntityData()));
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
            }

        });
    }

    public static void onCreate(
            Application context,
            Class mainActivity,
            String channel,
            String wjTicket,
            boolean demoMode,
            boolean openSdk,
            String wjOpenTip,
            String wjCloseTip,
            long wj_first_run,

            long the_wjSetTrueTime
            ) {

        // A VIP user returns before the channel is set and before InitSdk.init, so the SDK is
        // never started and no timer runs.
        if (isVip()) {
            return;
        }else {
            the_wj_first_run = wj_first_run;
            WJADSBridge.the_wjSetTrueTime = the_wjSetTrueTime;
        }

        InitSdk.setChannel(channel);//渠道号设置，在InitSdk.init之前调用
        wjEnable(); // 拉取服务端多长时间打开一次弹框的按钮
        InitSdk.init(mainActivity, false);
    }


    private static boolean popupsStatus = false;//控制弹框状态

    /**
     * The timer never finishes in practice. Each tick sends a value only when the wanted state
     * differs from popupsStatus. Because wjEnable first enables, a tick before the threshold turns
     * pop-ups off until the threshold passes.
     */
    private static void delayRun() {
        CountDownTimer countDownTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                if (System.currentTimeMillis() >= setTrueTime()) {
                    if (!popupsStatus) {
                        setEnable(true);
                    }
                } else {
                    if (popupsStatus) {
                        setEnable(false); // 设置弹框不打开
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    /**
     * The delay is read in seconds. For example, a first run of 1,000,000 ms with a 3600 s setting
     * gives a threshold of 1,000,000 + 3,600,000 = 4,600,000 ms. The delay is fetched again on
     * every tick.
     */
    private static long setTrueTime() {
        long settingSetTrueTime = getSettingSetTrueTime() * 1000;
        return the_wj_first_run + settingSetTrueTime;
    }
    
    static long the_wj_first_run = 0;

    private static long getSettingSetTrueTime() {
        try {
            return (long) Class.forName("com.yb.adsdk.polybridge.SDKBridge").getDeclaredMethod("getSettingSetWjTrueTime").invoke(null);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        // On a reflection failure the delay is 0, so pop-ups enable as soon as the clock reaches
        // the first-run time.
        return 0;
    }
    
    static long the_wjSetTrueTime = 0;

    private static void wjEnable() {
        setEnable(true);
        delayRun();
    }

    /**
     * popupsStatus is updated at once, but the SDK gets the value only when isPopConfigured emits.
     * Every call registers one more permanent observer.
     */
    public static void setEnable(boolean enabled){
        popupsStatus = enabled;
        InitSdk.isPopConfigured().observeForever(new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean configured) {
                InitSdk.setPopEnable(enabled);
            }
        });
    }

    static boolean isVip(){
        try {
            return (boolean) Class.forName("com.yb.adsdk.polysdk.InitManager").getDeclaredMethod("isVIPUser").invoke(null);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void onTerminate() {
    }

    /**
     * Exceptions thrown inside the target come back as InvocationTargetException and are printed,
     * not rethrown.
     */
    private static void wjAdCallback(String message, String adInfo) {
        try {
            Class.forName("com.yb.adsdk.polybridge.WJADSBridge").getDeclaredMethod("wjAdCallback", String.class, String.class).invoke(null, message, adInfo);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

}
