/*
 * Static entry points that drive the SDK's startup. They cover analytics and ad-network setup from
 * the Application, activity-bound setup, an optional pre-login screen, permission checks and
 * anti-addiction login. Configuration comes from InitManager's statically imported fields and from
 * RemoteConfig. Most steps reach the current activity through SDKBridge.getActivity(), so
 * SDKBridge.setActivity must have run before them. Stages advance through InitProcess: start()
 * moves to the PermissionChecker state, and needActivityInit and isNeedShowAntiAddictTips call
 * InitProcess.next().
 */
package com.yb.adsdk.core;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.yb.adsdk.R;
import com.yb.adsdk.listener.InitListener;
import com.yb.adsdk.listener.LifeCycleListener;
import com.yb.adsdk.plugin.PermissionsChecker;
import com.yb.adsdk.polyactivity.ExcuteInitActivity;
import com.yb.adsdk.polyactivity.PermissionsActivity;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polybridge.WJADSBridge;
import com.yb.adsdk.polysdk.AdTimerManager;
import com.yb.adsdk.polysdk.EventTimeManager;
import com.yb.adsdk.polysdk.ExShowManager;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polysdk.PrivacyEnter;
import com.yb.adsdk.polysdk.RemoteConfig;
import com.yb.adsdk.polyutils.EnumUtil;
import com.yb.adsdk.polyutils.IPUtils;
import com.yb.adsdk.polyutils.LogUtil;
import com.yb.adsdk.polyutils.StringUtils;
import com.yb.adsdk.process.InitProcess;
import com.yb.adsdk.process.InitType;
import com.yb.adsdk.push.UMPushConfig;
import com.yb.core.AppMonitor;
import com.yb.ysdk.ysdkAntiAddictActivity;

import ybad.ActivityInitHelper;
import ybad.AntiAddictUserListener;
import ybad.PayManager;

import static com.yb.adsdk.polysdk.InitManager.*;

@Keep
public class InitUtils {

    @Deprecated
    public static void exit() {
        AppMonitor.get().exit();
    }

    /**
     * Set only by normalInit, after both of its steps have run; the listener built by
     * genInitListener neither reads nor sets it.
     */
    public static boolean isInit = false;


    /**
     * The returned listener forwards to initAnalytics and initAdProp. Its remote-config callback
     * also switches WJADSBridge off when RemoteConfig.WJ_ENABLE is false or the user is a VIP, the
     * same check initAnalytics repeats after RemoteConfig.initData().
     */
    public static InitListener genInitListener(final Application mainApplication) {
        return new InitListener() {
            @Override
            public void OnInitAnalytics() {
                initAnalytics(mainApplication);
            }

            @Override
            public void OnLoadedRemoteConfig() {
                initAdProp(mainApplication);
                LogUtil.d("首次开关:" + RemoteConfig.WJ_ENABLE);
                if (!RemoteConfig.WJ_ENABLE || isVIPUser()) {
                    WJADSBridge.setEnable(false);
                    LogUtil.d("关了");
                }
            }

            @Override
            public void OnInitEnd() {
                LogUtil.d("MainApplication:" + RemoteConfig.dumpParam());
                LogUtil.d("===================MainApplication:Init Complete===================");
            }
        };
    }

    /**
     * The context argument is not read; the ad properties are derived from NETWORK alone.
     */
    public synchronized static void initAdProp(Context context) {
        SDKBridge.initPolyAdProp(NETWORK);
    }

    /**
     * Umeng, Reyun and the OAID request run only when CUSTOM_DEEP_ACTIVE is off or the user is a
     * deep user. The OAID arrives through a callback, so AQY_OAID can still hold its earlier value
     * when this method returns.
     */
    public synchronized static void initAnalytics(Application application) {
        SDKBridge.setPushConfig(new UMPushConfig()
                .setXiaomiPushConfig(mi_app_id, mi_app_key));

        SDKBridge.initAnalysisManager(application, PROJECT_NAME, SDKBridge.getChannel(), PLATFORM);
        if (!CUSTOM_DEEP_ACTIVE || isDeepUser()) {
            SDKBridge.initUMAnalysis(um_app_key, um_message_secret);
            SDKBridge.initReyunAnalysis(application, REYUN_KEY);
            if (AQY_ENABLE) {
                LogUtil.d("爱奇艺激活中");
                UMConfigure.getOaid(application.getApplicationContext(), new OnGetOaidListener() {
                    @Override
                    public void onGetOaid(String oaid) {
                        AQY_OAID = oaid;
                        if (oaid == null || oaid.isEmpty()) {
                            LogUtil.d("爱奇艺激活失败");
                        } else {
                            LogUtil.d("爱奇艺激活成功" + "oaid=" + AQY_OAID);
                        }

                    }
                });
            }
        }

        if (IS_NEED_TT_ANALYSIS) {
            SDKBridge.initTTAnalysis(TT_TRACK_APP_KEY);
        }
        if (IS_NEED_GB_ANALYSIS) {
            SDKBridge.initGBAnalysis();
        }

        if (PUSH_ENABLE) {
            SDKBridge.initUMPush();
        }

        // The poly SDK is set up before the loop, which then initializes each ad network named in
        // NETWORK.
        SDKBridge.initPolySDK(application.getApplicationContext(), PROJECT_NAME, SDKBridge.getChannel());
        // NETWORK is split on '|', so "oppo|topon" yields two entries. Entry i is paired with the
        // i-th key of RemoteConfig.NAK, which means both lists must be kept in the same order.
        String[] netsplit = NETWORK.split("\\|");

        for (int i = 0; i < netsplit.length; i++) {
            String NAK = StringUtils.getSplitKey(RemoteConfig.NAK, i);//NAK 获取 RemoteConfig.NAK 的第 i 个值
            // Each check is a separate if. An oppo entry therefore triggers both initOppoPlatform
            // here and initOppo below, and a name that matches no check is skipped without notice.
            if (netsplit[i].equals(EnumUtil.NetWork.oppo.name())) {
                SDKBridge.initOppoPlatform(APP_SECRET);
            }
            if (netsplit[i].equals(EnumUtil.NetWork.topon.name())) {
                SDKBridge.initTopon(NAK, TOPON_APP_KEY);
            }
            if (netsplit[i].equals(EnumUtil.NetWork.tobid.name())) {
                SDKBridge.initTobid(NAK, TOPON_APP_KEY);
            }
            if (netsplit[i].equals(EnumUtil.NetWork.mobrain.name())) {
                SDKBridge.initMobrain(NAK);
            }
            if (netsplit[i].equals(EnumUtil.NetWork.oppo.name())) {
                SDKBridge.initOppo(NAK);
            }
            if (netsplit[i].equals(EnumUtil.NetWork.two.name())) {
                SDKBridge.init233(NAK);
            }
            if (netsplit[i].equals(EnumUtil.NetWork.xiaomi.name())) {//小米 初始化bridge
                SDKBridge.initxiaomi(NAK);
            }
        }

        // RemoteConfig.initData runs after the networks are initialized, so the WJ check below
        // sees the values as they stand after that call.
        RemoteConfig.initData();
        LogUtil.d("多次执行");
        if (!RemoteConfig.WJ_ENABLE || isVIPUser()) {
            WJADSBridge.setEnable(false);
            LogUtil.d("关了");
        }

        SDKBridge.retention();
    }

    /**
     * Static synchronized, so two threads cannot both pass the isInit check; a second call only
     * logs and returns.
     */
    public static synchronized void normalInit(Application application) {
        if (isInit) {
            Log.i("InitUtils", "twice init!!!");

            return;
        }

        initAnalytics(application);
        initAdProp(application);
        isInit = true;
    }

    /**
     * One-shot through InitManager's isInitWaterfall flag. It uses the activity held by SDKBridge,
     * which needActivityInit sets beforehand.
     */
    private static void initPolyAndWaterFall() {
        if (isInitWaterfall) {
            return;
        }

        LogUtil.d("initUtils  " + "initPolyAndWaterFall");

        SDKBridge.initWaterFall(SDKBridge.getActivity());
        SDKBridge.preloadAd(SDKBridge.getActivity());
        isInitWaterfall = true;
    }


    private static LifeCycleListener mLifeCycleListener;

    /**
     * Binds the activity, then starts payment, privacy entry, the ad timer and, when GB analysis
     * is on, the event timer. On the first call preloadAd runs twice, once inside
     * initPolyAndWaterFall and once below; on later calls it runs only below. InitProcess.next()
     * comes last, so the next stage starts only after this setup.
     */
    public static void needActivityInit(Activity activity) {
        SDKBridge.setActivity(activity);
        SDKBridge.setUnitPlayerActivity(activity);
        PayManager.initPay(activity);
        ActivityInitHelper.initActivity(activity);
        PrivacyEnter.init(activity);

        AdTimerManager.start();

        if (IS_NEED_GB_ANALYSIS) {
            EventTimeManager.start();
        }

        initPolyAndWaterFall();
        SDKBridge.preloadAd(activity);

        InitProcess.next();
    }

    /**
     * Shows a toast when both splash flags are set but the first-splash network is neither
     * bytedance nor qq. It then launches ExcuteInitActivity with request code 0, passing the
     * orientation under the "name" extra, and suppresses the transition animation.
     */
    public static void startInitActivity(final Activity activity, final String orientation) {

        SDKBridge.setActivity(activity);

        if (HAS_FIRST_SPLASH_AD && HAS_SPLASH_AD &&
                !FIRST_SPLASH_NET_WORK.equals(EnumUtil.NetWork.bytedance.name()) &&
                !FIRST_SPLASH_NET_WORK.equals(EnumUtil.NetWork.qq.name())) {
            LogUtil.exShowToast(activity, "首次开屏广告平台配置错误");
        }

        // The IP check runs off the main thread. haveGetCityMsg is set only after SAFE_CITY has
        // been stored and saved. Payment and activity setup are then posted back to the UI thread
        // against the Unity player activity, not against the activity passed in.
        new Thread(() -> {
            SAFE_CITY = IPUtils.checkIP(activity);
            saveCityStatus(SAFE_CITY);
            LogUtil.d("安全城市:" + SAFE_CITY);
            haveGetCityMsg = true;
            SDKBridge.getActivity().runOnUiThread(() -> PayManager.initPay(SDKBridge.getUnityPlayerActivity()));
            SDKBridge.getActivity().runOnUiThread(() -> ActivityInitHelper.initActivity(SDKBridge.getUnityPlayerActivity()));


        }).start();


        Intent intent = new Intent(activity, ExcuteInitActivity.class);
        intent.putExtra("name", orientation);
        activity.startActivityForResult(intent, 0);
        activity.overridePendingTransition(0, 0);
    }


    /**
     * Starts nextActivity with no transition animation. It neither inspects a result code nor
     * finishes the calling activity.
     */
    public static void onActivityResult(Activity activity, Class<?> nextActivity) {
        Intent intent = new Intent(activity, nextActivity);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * With the tip switch on, PermissionsActivity opens with the same request code and list as the
     * permission checker; otherwise the init process advances straight away.
     */
    private static void isNeedShowAntiAddictTips() {

        if (antiAddict_tips_swicth) {
            PermissionsActivity.startActivityForResult(SDKBridge.getActivity(),
                    PERMISSIONS_ACTIVITY_CODE, PERMISSIONS);
        } else {

            InitProcess.next();
        }
    }

    /**
     * A single AntiAddictUserListener serves as both the login-state and the anti-addiction
     * callback. It is registered before the guest login so that the login's callbacks reach it.
     */
    public static void startYSDKAntiAddict() {

        YSDKApi.init(false);
        AntiAddictUserListener antiAddictListener = new AntiAddictUserListener();
        //设置用户登录态回调委托
        YSDKApi.setUserListener(antiAddictListener);
        //设置防沉迷回调
        YSDKApi.setAntiAddictListener(antiAddictListener);
        YSDKApi.login(ePlatform.Guest);
    }

    private static final int PERMISSIONS_ACTIVITY_CODE = 0;
    /**
     * Not final, because startPermissionChecker may replace it with a list that lacks
     * ACCESS_FINE_LOCATION; that replacement then stays in place for every later use, including
     * isNeedShowAntiAddictTips.
     */
    private static String[] PERMISSIONS = new String[]{
            Manifest.permission.INTERNET,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    /**
     * Starts the settings download, adds the age-tip overlay, then picks a path. The download
     * finishes asynchronously, so the strictPermissionVerify read below sees whatever settings are
     * already loaded.
     */
    public static void startPermissionChecker() {

        SettingManager.instance().downloadSettingFile(StringUtils.getMainPackageName(SDKBridge.getActivity().getPackageName()),
                SDKBridge.getChannel() + GB_PLAN_ID);

        View view = SDKBridge.getActivity().getLayoutInflater().inflate(R.layout.hf_age_tip, null);
        // FrameLayout sizes and margins are in pixels: a 70×95 view anchored bottom-right, inset
        // 20 px from the right and 23 px from the bottom.
        FrameLayout.LayoutParams parm = new FrameLayout.LayoutParams(70, 95, Gravity.BOTTOM | Gravity.RIGHT);
        parm.setMargins(0, 0, 20, 23);
        view.findViewById(R.id.age_tip_imageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(SDKBridge.getActivity().getString(R.string.age_tip_url));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                SDKBridge.getActivity().startActivity(intent);
            }
        });
        SDKBridge.getActivity().addContentView(view, parm);

        if (HAS_FILTER_PERMISSION) {
            PERMISSIONS = new String[]{
                    Manifest.permission.INTERNET,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.READ_PHONE_STATE,
            };
        }

        // On a later launch with strictPermissionVerify set, the permission check is skipped.
        // Otherwise PermissionsActivity opens whenever a permission is missing or this is the
        // first launch; a first launch with every permission granted still opens it.
        if (!isFirstBlood() && SettingManager.instance().getSettings().strictPermissionVerify) {
            isNeedShowAntiAddictTips();
            return;
        }

        if (!new PermissionsChecker(SDKBridge.getActivity()).lacksPermissions(true, PERMISSIONS)
                && !isFirstBlood()) {
            isNeedShowAntiAddictTips();
        } else {
            PermissionsActivity.startActivityForResult(SDKBridge.getActivity(),
                    PERMISSIONS_ACTIVITY_CODE, PERMISSIONS);
        }
    }

    /**
     * Only an active popup together with the High level opens ysdkAntiAddictActivity; every other
     * combination goes straight to the YSDK guest login.
     */
    public static void startAntiAddict() {

        if (SettingManager.instance().getSettings().antiAddictPopUp) {
            if (SettingManager.instance().getSettings().getAntiAddictLv() ==
                    EnumUtil.AntiAddictLv.High) {
                Intent intent = new Intent(SDKBridge.getActivity(), ysdkAntiAddictActivity.class);
                SDKBridge.getActivity().startActivity(intent);
            } else {
                startYSDKAntiAddict();
            }
        } else {
            startYSDKAntiAddict();
        }
    }

    public static void showSplash() {
        Activity activity = SDKBridge.getActivity();
        ExShowManager.openSplashActivity(activity, true);
    }

    /**
     * Holds the button captured by setLoginText, so later calls passing null, and removeLoginView,
     * can still reach it. It stays null until a non-null button is passed.
     */
    private static TextView loginBut;

    public static void setUserName(TextView userName) {
        try {
            // Math.random() is in [0,1), so the name ranges from 0 to 999999999. For example, 0.5
            // gives "500000000"; there is no zero padding, so small values give fewer than nine
            // digits.
            String name = (int) (Math.random() * 1E09) + "";

            SDKBridge.getActivity().runOnUiThread(() -> {
                userName.setText(name);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty text only records the button and leaves the screen as it is. Non-empty text makes the
     * button's parent visible and sets the label on the UI thread. The try covers only the
     * posting; the posted block runs later, outside it.
     */
    public static void setLoginText(TextView login, String text) {
        try {
            if (login != null) {
                loginBut = login;
            }
            if (text.equals("")) {
                return;
            }
            SDKBridge.getActivity().runOnUiThread(() -> {
                View parent = (View) (loginBut.getParent());
                parent.setVisibility(View.VISIBLE);
                loginBut.setText(text);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the button's parent from its own parent, which takes the whole container holding the
     * button off screen.
     */
    public static void removeLoginView() {
        try {
            SDKBridge.getActivity().runOnUiThread(() -> {
                View parent = (View) loginBut.getParent();
                ((ViewGroup) (parent.getParent())).removeView(parent);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a first launch with login_switch on, the login layout is shown with a random name and the
     * button is registered without text. A 1000 ms timer with a 1000 ms interval then calls
     * start() once on finishing; in every other case start() runs at once.
     */
    @SuppressLint("ResourceType")
    public static void start(Activity activity) {
        if (InitManager.isFirstBlood() && login_switch) {
            activity.setContentView(R.layout.login_view);
            TextView userName = activity.findViewById(R.id.et_username);
            setUserName(userName);
            TextView login = activity.findViewById(R.id.btn_login);
            setLoginText(login, "");

            CountDownTimer mCountDownTimer = new CountDownTimer(1000, 1000) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    InitUtils.start();
                }
            };
            mCountDownTimer.start();

        } else {
            start();

        }
    }

    /**
     * The location lookup runs on its own thread and is not awaited before the state moves on to
     * PermissionChecker.
     */
    private static void start() {
        new Thread(() -> {
            IPUtils.getLocationInfo(SDKBridge.getActivity(), 0);
        }).start();

        isAdUser();

        InitProcess.onStateChange(InitType.PermissionChecker);
    }
}
