/*
 * Sets up the ad aggregation stack once per app process. attachBaseContext hands the context to
 * WJADSBridge and installs multidex. onCreate reads the process name and gives each non-main
 * process its own WebView data suffix on Android P and later. Only in the main process does it
 * load InitManager data from base.json, run init(), register with the bridge and start AppMonitor.
 * init() checks the first-splash network setting and starts the SDK manager, then chooses between
 * analytics pre-init on a first launch and the normal init path.
 */
package com.hf.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayerActivity;
import com.yb.adsdk.core.InitUtils;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polybridge.WJADSBridge;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polysdk.RemoteConfig;
import com.yb.adsdk.polyutils.EnumUtil;
import com.yb.adsdk.polyutils.LogUtil;
import com.yb.adsdk.polyutils.ProcessUtil;
import com.yb.core.AppMonitor;

import java.util.ArrayList;
import java.util.List;

@Keep
public class MainApplication extends MultiDexApplication {
    private static List<Activity> list = new ArrayList<Activity>();
    private static boolean isBackGround = false;
    private static int activityCount = 0;
    public static boolean isInit = false;//判断是否初始化



    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        WJADSBridge.attachBaseContext(this, false);
        MultiDex.install(this);
    }


    private void init() {
        Log.i("MainApplication", "<------------------------初始化------------------------->");

        RemoteConfig.DEBUG_MODE = false;
        InitManager.initListener = InitUtils.genInitListener(this);

        //平台配置校验
        if (InitManager.HAS_FIRST_SPLASH_AD &&
                InitManager.HAS_SPLASH_AD &&
                !InitManager.FIRST_SPLASH_NET_WORK.equals(EnumUtil.NetWork.bytedance.name()) &&
                !InitManager.FIRST_SPLASH_NET_WORK.equals(EnumUtil.NetWork.qq.name())
        ) {
            LogUtil.exShowToast(this, "首次开屏广告平台配置错误");
        }

        SDKBridge.initSDKManager(this);


        // On a first launch, only the analytics preInit runs, and only when custom deep activation
        // is off or the user already counts as deep; later launches take InitUtils.normalInit.
        if (InitManager.isFirstBlood()) {
            if (InitManager.CUSTOM_DEEP_ACTIVE == false || InitManager.isDeepUser()) {
                // 在调用com.umeng.commonsdk.UMConfigure.init接口之前，请确保已经调用了preInit。
                UMConfigure.preInit(this, InitManager.um_app_key, InitManager.um_app_channel);
            }
        } else {
            InitUtils.normalInit(this);
        }

        Log.i("MainApplication", "<----------------------初始化完成----------------------->");

        // Runs after the main init, and only when InitManager.NETWORK equals the xiaomi entry of
        // EnumUtil.NetWork.
        if (InitManager.NETWORK.equals(EnumUtil.NetWork.xiaomi.name())) {
            //使用RemoteConfig的NAK和Xiaomi_AppKey来初始化
            SDKBridge.initxiaomiPlatform(RemoteConfig.NAK, RemoteConfig.Xiaomi_AppKey);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SDKBridge.setLogEnable(false);
        String processName = ProcessUtil.getCurrentProcessName(this);
        // From Android P, WebView data directories cannot be shared between processes, so every
        // non-main process gets a suffix named after itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (!getPackageName().equals(processName)) {
                //设置WebView目录后缀
                WebView.setDataDirectorySuffix(processName);
            }
        }

        // SDK setup is limited to the main process. InitManager.init and initData run before
        // init(), whose checks read InitManager fields.
        if (getPackageName().equals(processName)) {
            SDKBridge.setContext(this);

            InitManager.init(this);

            InitManager.initData(this, "base.json");
            //初始化聚合SDK
            init();
            SDKBridge.wjOnCreate(this, UnityPlayerActivity.class, InitManager.um_app_channel);
            WJADSBridge.WJADSetReYunCallback();
            AppMonitor.get().initialize(this);
        }
    }

    @Override
    public void onTerminate() {
        WJADSBridge.onTerminate();
        super.onTerminate();
    }

}
