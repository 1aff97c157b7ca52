/*
 * Static hub that stores app identity set by init and starts the Umeng, push, bytedance, Reyun and
 * GB analytics. Each started agent is kept in a shared list. Every tracking method loops over that
 * list, so an event reaches only the back ends whose init method ran before it. init must come
 * first because the init methods read the stored Application, and initUMPush needs setPushConfig
 * beforehand. checkRegister and checkDeepActive decide from InitManager state when registration
 * and deep-user activation are reported.
 */
package com.yb.adsdk.analysis;

import android.app.Application;
import android.util.Log;

import androidx.annotation.Keep;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.reyun.tracking.sdk.Tracking;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.yb.adsdk.analysis.bytedance.TTAnalysisAgent;
import com.yb.adsdk.analysis.graybee.GBAnalysisAgent;
import com.yb.adsdk.analysis.reyun.ReyunAnalysisAgent;
import com.yb.adsdk.analysis.umeng.UMAnalysisAgent;
import com.yb.adsdk.core.SettingManager;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.AdUnitProp;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polyutils.EnumUtil;
import com.yb.adsdk.polyutils.LogUtil;
import com.yb.adsdk.push.UMPushConfig;

import java.util.ArrayList;
import java.util.List;

import ybad.PayOrder;

@Keep
public class AnalysisManager {
    public static    String      Channel;
    public static    String      Platform;

    public static    String      AppName;
    public static    UMPushConfig mConfig;

    private static  Application mContext;
    /**
     * Agents in the order they were started; nothing removes entries or checks for duplicates, so
     * starting a back end twice makes it receive every event twice.
     */
    private static  List<AnalysisAgent> list = new ArrayList<>();

    public static void init(Application application, String appName, String platform, String channel){
        mContext = application;
        Channel = channel;

        AppName = appName;
        Platform = platform;
    }

    /**
     * The channel comes from SDKBridge, not the Channel field. The agent is added only after
     * UMConfigure.init has run.
     */
    public static void initUM(String umengId,String msageSecret){
        UMConfigure.init(mContext, umengId, SDKBridge.getChannel(),UMConfigure.DEVICE_TYPE_PHONE, msageSecret);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMAnalysisAgent umAnalysisAgent = new UMAnalysisAgent(mContext);
        list.add(umAnalysisAgent);
        LogUtil.d("友盟监测初始化完成");
    }
    /**
     * setPushConfig must have been called first, otherwise mConfig is null when the vendor push
     * registrations run.
     */
    public static void initUMPush(){
        PushAgent mPushAgent = PushAgent.getInstance(mContext);
        mPushAgent.setResourcePackageName("com.yb.adsdk");
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                Log.i("ContentValues","注册成功：deviceToken：-------->  " + deviceToken);
            }
            @Override
            public void onFailure(String code, String message) {
                Log.e("ContentValues","注册失败：-------->  " + "s:" + code + ",s1:" + message);
            }
        });
        //注册Mi的辅助推送
        mConfig.miPushRegister(mContext);
        //注册Hw的辅助推送
        mConfig.hwPushRegister(mContext);
        //注册Oppo的辅助推送
        mConfig.oppoPushRegister(mContext);
        //注册Vivo的辅助推送
        mConfig.vivoPushRegister(mContext);

        LogUtil.d("友盟推送初始化完成");
    }

    public static void initTT(String ttAppId){
        LogUtil.d("");
        InitConfig config = new InitConfig(ttAppId, SDKBridge.getChannel());
        config.setUriConfig(0);
        config.setLogger((message,throwable) -> {
            LogUtil.tt_d(message);
        });
        config.setEnablePlay(true);
        config.setAutoStart(true);
        // AppLog gets both the stored application and the current activity from SDKBridge.
        AppLog.init(mContext, config,SDKBridge.getActivity());
        TTAnalysisAgent ttAnalysisAgent = new TTAnalysisAgent();
        list.add(ttAnalysisAgent);
        LogUtil.d("头条监测初始化完成");
    }

    /**
     * The Reyun SDK starts with the passed application but the agent gets the stored one, so init
     * must already have run; the Channel field serves as the channel id.
     */
    public static void initReyun(Application application,String reyunAppId){
        Tracking.initWithKeyAndChannelId(application, reyunAppId, Channel);
        ReyunAnalysisAgent reyunAnalysisAgent = new ReyunAnalysisAgent(AnalysisManager.mContext);
        list.add(reyunAnalysisAgent);
        LogUtil.d("热云监测初始化完成");
    }

    /**
     * Unlike the other init methods, this one calls the agent's own init before adding it.
     */
    public static void initGB(){
        GBAnalysisAgent gbAnalysisAgent = new GBAnalysisAgent(mContext);
        gbAnalysisAgent.init();
        list.add(gbAnalysisAgent);
    }

    public static void coreMonoActive(){
        for(AnalysisAgent agent : list){
            agent.coreMonoActive();
        }
    }

    public static void register(){
        for(AnalysisAgent agent : list){
            agent.register();
        }
    }

    public static void retention(){
        for(AnalysisAgent agent : list){
            agent.retention();
        }
    }

    public static void errorRetry(){
        for(AnalysisAgent agent : list){
            agent.errorRetry();
        }
    }

    /**
     * Returns at once for users already marked deep. Otherwise activation fires when any one
     * condition holds: lifetime MVP ad shows reach CORE_MONO_AD_SHOW_COUNT, lifetime LTV reaches
     * CORE_MONO_LTV, or the user has paid. Example: with a threshold of 5 and 5 shows, every
     * listed agent receives coreMonoActive and the user is marked deep.
     */
    public static void checkDeepActive() {
        if(InitManager.isDeepUser()) return;
        if(InitManager.getLifeMvpAdShowCount() >= SettingManager.instance().getSettings().CORE_MONO_AD_SHOW_COUNT
                || InitManager.getLifeLTV() >= SettingManager.instance().getSettings().CORE_MONO_LTV
                || InitManager.isPayUser()
        ) {
            AnalysisManager.coreMonoActive();

            InitManager.activeDeepUser();
            // With CUSTOM_DEEP_ACTIVE, Umeng and Reyun analytics are started through SDKBridge
            // only after coreMonoActive has already gone out to the agents already listed.
            if(InitManager.CUSTOM_DEEP_ACTIVE){
                //友盟关键key
                SDKBridge.initUMAnalysis(InitManager.um_app_key,InitManager.um_message_secret);
                //热云关键key
                SDKBridge.initReyunAnalysis(SDKBridge.getActivity().getApplication(),InitManager.REYUN_KEY);
                //爱奇艺激活
                if(InitManager.AQY_ENABLE){
                    LogUtil.d("爱奇艺激活中");
                    // The OAID arrives through a callback and is stored in AQY_OAID even when it
                    // is null or empty; only the log message tells success from failure.
                    UMConfigure.getOaid(SDKBridge.getActivity().getApplicationContext(), new OnGetOaidListener() {
                        @Override
                        public void onGetOaid(String oaid) {
                            InitManager.AQY_OAID = oaid;
                            if (oaid == null||oaid.isEmpty()){
                                LogUtil.d("爱奇艺激活失败");
                            }else {
                                LogUtil.d("爱奇艺激活成功oaid="+InitManager.AQY_OAID);
                            }
                        }
                    });
                }
            }
            LogUtil.d("深度用户/关键行为激活");
        }
    }

    /**
     * Only interstitial video, reward video and interstitial image scenes count. Registration
     * happens only for a user not yet marked registered. Agents are told before the flag is set.
     */
    public static void checkRegister(AdUnitProp adUnitProp){
        //判断首次广告自曝光对用户进行注册激活
        if (adUnitProp.adScene == EnumUtil.AdType.InterVideo
                || adUnitProp.adScene == EnumUtil.AdType.RewardVideo
                ||adUnitProp.adScene == EnumUtil.AdType.InterImage ){
            if(!InitManager.isRegisterUser()) {
                AnalysisManager.register();
                InitManager.registerUser();
                LogUtil.d("注册用户激活");
            }
        }
    }
    //用户付费统计
    public static void purchase(PayOrder payOrder){
        // The log line runs after the loop, whether or not any agent records purchases.
        for(AnalysisAgent agent : list){
            agent.purchase(payOrder);
        }
        LogUtil.d("用户付费");
    };

    public static void customEvent(String eventId, String eventName){
        for(AnalysisAgent agent : list){
            agent.customEvent(eventId,eventName);
        }
    };

    public static void trackGame(String trackType, String desc){
        for(AnalysisAgent agent : list){
            agent.trackGame(trackType,desc);
        }
    }

    /**
     * errMsg reaches each agent as its free-form param.
     */
    public static void trackAd(AdUnitProp adUnitProp, String trackType, String errMsg){
        for(AnalysisAgent agent : list){
            agent.trackAd(adUnitProp,trackType,errMsg);
        }
    }

    public static void trackPay(String payChannel, PayOrder payOrder){
        for(AnalysisAgent agent : list){
            agent.trackPay(payChannel,payOrder);
        }
    }

    public static void setPushConfig(UMPushConfig config) {
        AnalysisManager.mConfig = config;
    }
}
