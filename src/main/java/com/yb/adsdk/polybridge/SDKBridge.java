/*
 * Static entry points that each forward to the manager named in their body. The only state kept
 * here is mAdActivity, the current draw-ad view, and one Baidu content view per render type.
 * setDrawView and LoadBaiduZixunView replace a stored view by first removing the old one from its
 * parent. The platform and network inits go to ThirdSDKManager with RemoteConfig.DEBUG_MODE as
 * read at call time, and the ad calls go to ExShowManager.
 */
package com.yb.adsdk.polybridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.umeng.message.PushAgent;
import com.yb.adsdk.R;
import com.yb.adsdk.analysis.AnalysisManager;
import com.yb.adsdk.core.ABTestManager;
import com.yb.adsdk.core.SettingManager;
import com.yb.adsdk.core.ThirdSDKManager;
import com.yb.adsdk.listener.BannerCloseListener;
import com.yb.adsdk.listener.ChannelSDKListener;
import com.yb.adsdk.polysdk.ExShowManager;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polysdk.PolyManager;
import com.yb.adsdk.polysdk.RemoteConfig;
import com.yb.adsdk.polyutils.BaiduZixunRenderType;
import com.yb.adsdk.polyutils.EnumUtil;
import com.yb.adsdk.polyutils.LogUtil;
import com.yb.adsdk.push.UMPushConfig;
import com.yb.adsdk.topon.NativeBaiduInformationActivity;
import com.yb.pay.listener.PayListener;

import java.util.EnumMap;

import ybad.ExtraPackageManager;
import ybad.NoviceGuidanceConfig;
import ybad.PayManager;

/**
 * The SDK's static front: the app, the start-up flow and the ad agents call in here, and it hands
 * on to PolyManager (state), ExShowManager (ads, with the VIP gate, cool-downs and counters),
 * ThirdSDKManager (network modules) and AnalysisManager. Nothing here may touch the context
 * before setContext: setLogEnable is the first call and runs before it.
 */
@Keep
public class SDKBridge {
    /** The pause screen (AdPauseActivity) while it is open, else null. */
    public static Activity mAdActivity;
    /**
     * The draw-ad view currently over the game, kept so that the next one can take its place.
     */
    private static View sDrawView;
    /**
     * Holds one Baidu content view per render type, so the two types never replace each other.
     */
    private static final EnumMap<BaiduZixunRenderType, View> sBaiduZixunViews = new EnumMap<>(BaiduZixunRenderType.class);

    // ---- context and activities ----
    public static void setContext(Context context) {
        PolyManager.setContext(context);
    }

    public static Context getContext() {
        return PolyManager.getContext();
    }

    public static void setActivity(Activity activity) {
        PolyManager.setActivity(activity);
    }

    public static Activity getActivity() {
        return PolyManager.getActivity();
    }

    public static void setUnitPlayerActivity(Activity activity) {
        PolyManager.Instance().setUnityPlayerActivity(activity);
    }

    public static Activity getUnityPlayerActivity() {
        return PolyManager.getUnityActivit();
    }

    public static void setSplashContainer(FrameLayout container) {
        PolyManager.Instance().setSplashContainer(container);
    }

    public static FrameLayout getSplashContainer() {
        return PolyManager.Instance().getSplashContainer();
    }

    public static void setSplashActivity(Activity activity) {
        PolyManager.Instance().setSplashActivity(activity);
    }

    public static Activity getSplashActivity() {
        return PolyManager.Instance().getSplashActivity();
    }

    // ---- init and config ----
    public static void setLogEnable(boolean enable) {
        // Both the manager's flag and LogUtil's flag are set, so the two stay in step.
        PolyManager.Instance().setLogEnable(enable);
        LogUtil.setLogEnable(enable);
    }

    public static void initSDKManager(Context context) {
        ThirdSDKManager.getInstance().init(context);
    }

    public static void initPolySDK(Context context, String appName, String channel) {
        PolyManager.Instance().init(context, appName, channel);
    }

    public static void initPolyAdProp(String network) {
        PolyManager.Instance().initAdProp(network);
    }

    public static void initSplashWaterFall(Activity activity) {
        PolyManager.Instance().initSplashPool(activity);
    }

    public static void initWaterFall(Activity activity) {
        // The normal pool and the extra pool are set up together, normal first.
        PolyManager.Instance().initPool(activity);
        PolyManager.Instance().initExPool(activity);
    }

    /** Starts loads of the full-screen scenes; agents already loading or ready are left alone. */
    public static void preloadAd(Activity activity) {
        // The three full-screen loads are started in this order: reward video, inter video, inter
        // image.
        ExShowManager.loadRewardVideo();
        ExShowManager.loadInterVideo();
        ExShowManager.loadInterImage();
    }

    public static String getChannel() {
        // Returns InitManager's stored channel as it stands at the moment of the call.
        return InitManager.um_app_channel;
    }

    public static String getABGroupId(Context context, String testGroup) {
        return ABTestManager.getGroupId(context, testGroup);
    }

    public static void resetToponChannel() {
        // Passes the channel that getChannel() gives at this moment to the topon module.
        ThirdSDKManager.getInstance().resetSubSDKChannel(EnumUtil.NetWork.topon, getChannel());
    }

    public static void regesiter() {
        PolyManager.Instance().register();
    }

    /** The privacy dialog shows until the user has accepted it (PermissionsActivity keeps that). */
    public static boolean isNeedShowPrivacyPolicy() {
        // The answer is true on every call; no accepted state is read here.
        return true;
    }

    /** Umeng push counts app starts with PushAgent.onAppStart. */
    public static void pushAgent_onAppStart(Activity activity) {
        PushAgent.getInstance(activity).onAppStart();
    }

    // ---- analytics and push ----
    public static void setPushConfig(UMPushConfig config) {
        AnalysisManager.setPushConfig(config);
    }

    public static void initAnalysisManager(Application application, String appName, String channel, String platform) {
        // The argument order changes on the way through: channel and platform swap places when
        // passed to AnalysisManager.init.
        AnalysisManager.init(application, appName, platform, channel);
    }

    public static void initUMAnalysis(String key, String secret) {
        AnalysisManager.initUM(key, secret);
    }

    public static void initReyunAnalysis(Application application, String key) {
        AnalysisManager.initReyun(application, key);
    }

    public static void initTTAnalysis(String appId) {
        AnalysisManager.initTT(appId);
    }

    public static void initGBAnalysis() {
        AnalysisManager.initGB();
    }

    public static void initUMPush() {
        AnalysisManager.initUMPush();
    }

    public static void retention() {
        AnalysisManager.retention();
    }

    // ---- network and platform modules (com.yb.adsdk.<name>.Interface) ----
    public static void initTopon(String appId, String appKey) {
        // Topon and tobid pass both app id and key. The other network inits fill the slots they
        // lack with empty strings.
        ThirdSDKManager.getInstance().initSubSDK(EnumUtil.NetWork.topon, RemoteConfig.DEBUG_MODE, appId, appKey, "");
    }

    public static void initTobid(String appId, String appKey) {
        ThirdSDKManager.getInstance().initSubSDK(EnumUtil.NetWork.tobid, RemoteConfig.DEBUG_MODE, appId, appKey, "");
    }

    public static void initMobrain(String appId) {
        ThirdSDKManager.getInstance().initSubSDK(EnumUtil.NetWork.mobrain, RemoteConfig.DEBUG_MODE, appId, "", "");
    }

    public static void initOppo(String appId) {
        ThirdSDKManager.getInstance().initSubSDK(EnumUtil.NetWork.oppo, RemoteConfig.DEBUG_MODE, appId, "", "");
    }

    public static void init233(String appId) {
        // The enum constant used for this network is NetWork.two.
        ThirdSDKManager.getInstance().initSubSDK(EnumUtil.NetWork.two, RemoteConfig.DEBUG_MODE, appId, "", "");
    }

    public static void initxiaomi(String appId) {
        ThirdSDKManager.getInstance().initSubSDK(EnumUtil.NetWork.xiaomi, RemoteConfig.DEBUG_MODE, appId, "", "");
    }

    public static void initOppoPlatform(String appSecret) {
        // The Oppo platform takes the secret in the first slot, where the other calls put the app
        // id.
        ThirdSDKManager.getInstance().initSubPlatform(EnumUtil.Platform.oppo, RemoteConfig.DEBUG_MODE, appSecret, "", "", "");
    }

    public static void initxiaomiPlatform(String appId, String appKey) {
        ThirdSDKManager.getInstance().initSubPlatform(EnumUtil.Platform.xiaomi, RemoteConfig.DEBUG_MODE, appId, appKey, "", "");
    }

    // ---- ads ----
    public static void setAdListener(ChannelSDKListener listener, EnumUtil.AdType adType) {
        PolyManager.Instance().setChannelSDKListener(listener, adType);
    }

    public static void setRewardAdListener(ChannelSDKListener listener) {
        // The same as setAdListener with AdType.RewardVideo.
        PolyManager.Instance().setChannelSDKListener(listener, EnumUtil.AdType.RewardVideo);
    }

    public static void loadSplash() {
        ExShowManager.loadSplash();
    }

    public static boolean isSplashReady() {
        return ExShowManager.isSplashReady();
    }

    public static void showSplash() {
        ExShowManager.showSplash();
    }

    public static int getSplashAdAgetCount() {
        return ExShowManager.getSplashAdAgetCount();
    }

    /** The unlock splash over the game: the game activity stays. */
    public static void openSplashActivity(Activity activity) {
        ExShowManager.openSplashActivity(activity, false);
    }

    public static boolean isNeedShowSplash() {
        return PolyManager.Instance().isNeedShowSplash();
    }

    public static void loadRewardVideo() {
        ExShowManager.loadRewardVideo();
    }

    public static void showRewardVideo() {
        ExShowManager.showRewardVideo();
    }

    public static void showExRewardVideo() {
        ExShowManager.showExRewardVideo();
    }

    public static void loadInterVideo() {
        ExShowManager.loadInterVideo();
    }

    public static boolean isInterVideoReady() {
        return ExShowManager.isInterVideoReady();
    }

    public static void showInterVideo() {
        ExShowManager.showInterVideo();
    }

    public static void loadInterImage() {
        ExShowManager.loadInterImage();
    }

    public static boolean isInterImageReady() {
        return ExShowManager.isInterImageReady();
    }

    public static void showInterImage() {
        ExShowManager.showInterImage();
    }

    public static void loadBanner() {
        ExShowManager.loadBanner();
    }

    public static void showBanner() {
        ExShowManager.showBanner();
    }

    public static void closeBanner() {
        ExShowManager.closeBanner();
    }

    public static void stopBanner() {
        ExShowManager.stopBanner();
    }

    public static void loadExBanner() {
        ExShowManager.loadExBanner();
    }

    public static void showExBanner() {
        ExShowManager.showExBanner();
    }

    public static void closeExBanner() {
        ExShowManager.closeExBanner();
    }

    /** Set once: a native banner's own close closes the banner (and reloads it later). */
    public static BannerCloseListener getBannerCloseListener() {
        PolyManager manager = PolyManager.Instance();
        // Created on the first call and kept on PolyManager, so every caller gets the same
        // listener. Its onNativeBannerClose runs ExShowManager.closeBanner.
        if (manager.bannerCloseListener == null) {
            manager.bannerCloseListener = ExShowManager::closeBanner;
        }
        return manager.bannerCloseListener;
    }

    /** gravity places the native ad on the screen, e.g. 85 = Gravity.BOTTOM | Gravity.RIGHT. */
    public static void loadNative(int gravity) {
        // The layout params are stored before the load starts, so the ad loaded next takes this
        // gravity at WRAP_CONTENT size.
        PolyManager.Instance().settingNativeAdConfig(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
        ExShowManager.loadNativeAd();
    }

    public static void showNative() {
        ExShowManager.showNativeAd();
    }

    public static void closeNative() {
        // Closing goes straight to PolyManager, not through ExShowManager as the other native
        // calls do.
        PolyManager.Instance().closeNativeAd();
    }

    public static void loadDrawNative() {
        ExShowManager.loadDrawNativeAd();
    }

    public static void showDrawNative() {
        ExShowManager.showDrawNativeAd();
    }

    /** Reached by reflection from topon.DrawNativeAdAgent: puts the draw ad's view over the game, in place of the previous one. */
    public static void setDrawView(View view) {
        Activity activity = getUnityPlayerActivity();
        // With no Unity activity or no view, nothing changes and the previous draw view stays.
        if (activity == null || view == null) return;
        // The old view leaves the screen. The new one also leaves any parent it has, because
        // adding a view that already has a parent throws IllegalStateException.
        detach(sDrawView);
        detach(view);
        sDrawView = view;
        activity.addContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * The Baidu content (资讯) view. TemplateRender: the ready-made page with its channel tabs;
     * SelfRender: the bare news list of channel 1001 (no tabs), for the caller to place and frame.
     * The view of the previous call of the same kind leaves its parent.
     */
    public static View LoadBaiduZixunView(Activity activity, BaiduZixunRenderType type) {
        // Only the stored view of the same render type is removed, so a TemplateRender view stays
        // while a SelfRender view is made.
        detach(sBaiduZixunViews.get(type));
        boolean showTable = type == BaiduZixunRenderType.TemplateRender;
        // Channel 1001 is passed for both render types; only showTable differs between them.
        View view = new NativeBaiduInformationActivity(activity).loadBaiduzixun(showTable, 1001);
        sBaiduZixunViews.put(type, view);
        return view;
    }

    private static void detach(View view) {
        // A null view, or one with no parent, is skipped. The cast assumes that the parent is a
        // ViewGroup.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    // ---- pay and misc UI ----
    public static void openPayActivity(PayListener listener) {
        // The pay flow starts from the Unity activity, so setUnitPlayerActivity must have been
        // called first.
        PayManager.startVipPay(getUnityPlayerActivity(), listener);
    }

    /** Opens the customer-service page (R.string.kf_url) in the browser. */
    public static void openKFActivity() {
        // Uses getActivity(), so setActivity must have been called first. If no app can handle the
        // link, startActivity throws ActivityNotFoundException.
        Uri uri = Uri.parse(getActivity().getString(R.string.kf_url));
        getActivity().startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public static void checkAppInstalledOnStart() {
        ExtraPackageManager.checkAppInstalledOnStart();
    }

    public static void createGuidanceBtn() {
        NoviceGuidanceConfig.getInstance().createGuidanceBtn(getUnityPlayerActivity());
    }

    public static void showNoviceGuidance(int type) {
        NoviceGuidanceConfig.getInstance().showNoviceGuidance(getUnityPlayerActivity(), type);
    }

    // ---- WJ (wjAd) ----
    /**
     * Starts the WJ pop-ups unless RemoteConfig turns them off (wjAd's onCreate would switch them
     * on again). The first run's time is kept once; WJ opens WJ_SET_TRUE_TIME seconds after it.
     */
    public static void wjOnCreate(Application application, Class<?> mainActivity, String channel) {
        // When remote config turns WJ off, wjAd's onCreate is not called at all.
        if (!RemoteConfig.WJ_ENABLE) {
            return;
        }
        // A value of 0 means no first-run time is stored yet. The field is read again on the next
        // line, so onCreate gets whatever saveWjFirstRun stored.
        if (InitManager.wj_first_run == 0) {
            InitManager.saveWjFirstRun();
        }
        // Empty strings fill the slots left blank. The last two values are the first-run time and
        // the delay in seconds.
        com.yb.adsdk.wjAd.WJADSBridge.onCreate(application, mainActivity, channel, "", RemoteConfig.DEBUG_MODE, true, "", "",
                InitManager.wj_first_run, SettingManager.instance().getSettings().WJ_SET_TRUE_TIME);
    }

    /**
     * Reached by reflection from wjAd.WJADSBridge every second: the seconds after the first run
     * from which WJ is on. Off for VIP users or when RemoteConfig turns it off: a time that never
     * comes (and does not overflow when the caller multiplies it by 1000).
     */
    public static long getSettingSetWjTrueTime() {
        if (!RemoteConfig.WJ_ENABLE || InitManager.isVIPUser()) {
            // Long.MAX_VALUE / 2000 is about 4.6e15. Times 1000 that is about 4.6e18, still below
            // Long.MAX_VALUE (about 9.2e18), with a factor of 2 to spare.
            return Long.MAX_VALUE / 2000;
        }
        return SettingManager.instance().getSettings().WJ_SET_TRUE_TIME;
    }
}
