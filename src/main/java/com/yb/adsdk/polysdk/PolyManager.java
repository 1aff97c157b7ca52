/*
 * Manages ad agents for several ad networks: it turns unit configuration into pools of AdAgent
 * objects per ad scene, loads them, and picks which ready agent shows. Setup runs init, then
 * initAdProp to fill defaultList, exList and splashList, then an initPool variant (or parsed JSON)
 * to build and sort agents into mManagerMap, with mExManagerMap and mSplashManagerMap for the
 * extra banner and splash pools. Selection keeps the best-ecpm ready agent per network, then takes
 * either a network forced by settings or the highest ecpm overall. Loads come either all at once
 * per scene (loadAdSingle) or one at a time through getCurrAgent and the loadNextVideo chain that
 * each agent's onLoadEnd drives, capped per type by mLoadingNum. Loading, showing and closing are
 * posted to the static mActivity, so it must be set, by setActivity or initPool, before any of
 * them.
 */
package com.yb.adsdk.polysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.umcrash.UMCrash;
import com.yb.adsdk.agent.AdAgentSimpleFactory;
import com.yb.adsdk.core.SettingManager;
import com.yb.adsdk.listener.BannerCloseListener;
import com.yb.adsdk.listener.ChannelSDKListener;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polyutils.Action;
import com.yb.adsdk.polyutils.EnumUtil;
import com.yb.adsdk.polyutils.LogUtil;
import com.yb.adsdk.polyutils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PolyManager {
    /**
     * Extra-banner units filled by initAdProp from exBannerKey; initExPool turns them into agents
     * in mExManagerMap.
     */
    private List<AdUnitProp> exList;
    public String app_name;
    public BannerCloseListener bannerCloseListener;
    public boolean logEnable = false;
    String TAG = "PolyManager";
    private static PolyManager mInstance;
    static Context mContext;
    private static Activity unityActivity;
    private static Activity mActivity;
    private FrameLayout.LayoutParams infoFlowConfig;
    private FrameLayout splashContainer;
    private Activity splashActivity;
    private boolean isNeedShowSplash = true;
    private boolean isWaterFallInit = false;
    public String app_channel = "default";
    /**
     * Splash agents built by initSplashPool from splashList; kept apart from mManagerMap, so
     * getCurrAgent and loadNextVideo never see them.
     */
    private EnumMap<EnumUtil.AdType, List<AdAgent>> mSplashManagerMap = new EnumMap(EnumUtil.AdType.class);

    /**
     * Second banner pool used by the ExBanner methods; its Banner list is independent of the
     * Banner list in mManagerMap.
     */
    private EnumMap<EnumUtil.AdType, List<AdAgent>> mExManagerMap = new EnumMap(EnumUtil.AdType.class);

    /**
     * Instance() hands out one shared object, but the constructor is public; mActivity,
     * unityActivity and mContext are static and shared by all instances, while pools, unit lists
     * and listeners belong to each instance.
     */
    public static synchronized PolyManager Instance() {
        if (mInstance == null) {
            mInstance = new PolyManager();
        }
        return mInstance;
    }

    public PolyManager() {
    }

    /**
     * Splash units filled by initAdProp from splashKey, read only by initSplashPool.
     */
    private List<AdUnitProp> splashList;
    /**
     * Main pool: for each scene (AdUnitProp.adScene) a list of agents kept in natural order after
     * each initPool; every agent of a scene is a candidate for getCurrAgent and showAdSingle.
     */
    private EnumMap<EnumUtil.AdType, List<AdAgent>> mManagerMap = new EnumMap(EnumUtil.AdType.class);
    /**
     * One listener per scene, handed to agents when they are loaded, shown or chosen; it is null
     * for a scene nobody registered.
     */
    private EnumMap<EnumUtil.AdType, ChannelSDKListener> mListenerMap = new EnumMap(EnumUtil.AdType.class);


    /**
     * Fallback units: filled by initAdProp, replaced by resetWaterFallAndPool, and returned by
     * parseJson when the JSON gives nothing usable.
     */
    private List<AdUnitProp> defaultList;
    //loading线程管理
    private int[] mLoadingNum = new int[6];
    /**
     * Cap per ad type on the loads getCurrAgent starts; mLoadingNum, indexed by AdType ordinal
     * (slots 0 to 5), counts up in threadStart and down in threadComplete.
     */
    private final int MAX_LOADING_NUMS = 2;

    /**
     * Returns the agent to use for a scene and, as side effects, starts loads and attaches the
     * scene's listener. Ready agents are reduced to the best-ecpm one per network, the first seen
     * winning ties; the network from showNetwork wins if it has a ready agent, else the highest
     * ecpm across networks. Example: A(network X, 5), B(X, 8) and C(Y, 6), all ready, give {X: B,
     * Y: C}, and then B. With none ready the list's first agent comes back unready, so callers
     * must still check isReady.
     */
    final synchronized AdAgent getCurrAgent(EnumUtil.AdType adType) {
        AdAgent ret = null;
        List<AdAgent> currList = this.mManagerMap.get(adType);
        if (currList != null && currList.size() != 0) {
            Map<EnumUtil.NetWork, AdAgent> map = null;

            //遍历聚合广告
            for (AdAgent adAgent : currList) {
                if (adAgent != null && adAgent.isReady()) {
                    if (map == null) {
                        map = new HashMap<>();
                    }

                    //对广告标明的平台进行统计
                    if (!map.containsKey(adAgent.mAdUnitProp.netWork)) {
                        map.put(adAgent.mAdUnitProp.netWork, adAgent);
                    } else if (adAgent.getTopEcpm() > map.get(adAgent.mAdUnitProp.netWork).getTopEcpm()) {
                        map.put(adAgent.mAdUnitProp.netWork, adAgent);
                    }

                } else if (!adAgent.isLoading() && !(adAgent.isReady() && adAgent.isCached())) {
                    if (this.mLoadingNum[adType.ordinal()] < MAX_LOADING_NUMS) {
                        log("refreshCurrAgent adagent load:" + adAgent.mAdUnitProp.dump());
                        // Counted before the load is posted, since the load may run on the UI
                        // thread after this method returns; the loadNextVideo chain that follows
                        // the load takes the count back off with threadComplete.
                        threadStart(adType);
                        mActivity.runOnUiThread(() -> adAgent.loadAd());
                    }
                }


            }
            //存在某些平台100%填充，则进行填充平台的广告获取ecpm最高的作为展示
            if(map!=null && map.size()>0){
                //优先显示透传的广告
                EnumUtil.NetWork show = showNetwork(adType);
                AdAgent showAgent=null;
                if(show!=null&&map.containsKey(show)){
                    LogUtil.d("h--展示广告的基本信息","播放特定广告平台："+show);
                    showAgent=map.get(show);
                }
                if(showAgent==null){
                    //获取ecpm最高的平台的广告展示
                    for(EnumUtil.NetWork net:map.keySet()){
                        LogUtil.d("h--展示广告的基本信息-询价获取ecpm最高的广告","广告场景："+adType+"|聚合平台："+map.get(net).mAdUnitProp.netWork+"|广告类型："+map.get(net).mAdUnitProp.adType+"|calECPM："+map.get(net).getTopEcpm());
                        if(showAgent==null){
                            showAgent=map.get(net);
                        }else
                        {
                            if(showAgent.getTopEcpm()<map.get(net).getTopEcpm()){
                                showAgent=map.get(net);
                            }
                        }
                    }
                }
                ret=showAgent;
            }
            // Reached only when no agent is ready.
            if (ret == null) {
                ret = currList.get(0);
            }

            LogUtil.d("h--展示广告的基本信息","广告场景："+adType+"|聚合平台："+ret.mAdUnitProp.netWork+"|广告类型："+ret.mAdUnitProp.adType+"|calECPM："+ret.getTopEcpm());

        } else {
            // An empty or missing scene list returns null after a log, a custom crash log and a
            // toast, and no listener is attached.
            String msg = "广告场景：" + adType + " mManagerList is empty";
            Log.e(this.TAG, msg);
            UMCrash.generateCustomLog(msg, msg);
            LogUtil.showToast(mContext, msg);
            return null;
        }


        // Uses the listener for the chosen agent's own adScene as registered now; a listener
        // registered later reaches this agent only on its next load, show or choice.
        setAdListener(ret);

        return ret;
    }


    /**
     * Slot 0 gets the general device id and slot 1 the MAC as DeviceConfig reports them; a null
     * context or any exception leaves both slots null.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                String android_id = DeviceConfig.getDeviceIdForGeneral(context);
                String mac = DeviceConfig.getMac(context);
                deviceInfo[0] = android_id;
                deviceInfo[1] = mac;
            } catch (Exception e) {
            }
        }
        return deviceInfo;
    }

    public void init(Context context, String app_name, String channel) {
        // Keeps the application context rather than the one passed in, and replaces defaultList
        // with an empty list, so units added by initAdProp before this call are dropped; call init
        // first.
        mContext = context.getApplicationContext();
        this.app_name = app_name;
        this.app_channel = channel;
        defaultList=new ArrayList<>();
    }

    /**
     * 配置远端控制弹出广告
     * @param networks
     */
    public void initAdProp(String networks) {
        // Without the NAK list there are no app ids to pair with networks, so nothing is added.
        if (RemoteConfig.NAK.isEmpty()) {
            Log.e("PolyManager", "RemoteConfig not init");
            return;
        }
        // Networks are separated by '|', and network i takes entry i of each RemoteConfig key list
        // through StringUtils.getSplitKey; for example a|b makes two calls, with i = 0 and i = 1.
        String[] polys = networks.split("\\|");
        for (int i = 0; i < polys.length; i++) {
            initAdProp(polys[i], StringUtils.getSplitKey(RemoteConfig.NAK, i), StringUtils.getSplitKey(RemoteConfig.IVK, i), StringUtils.getSplitKey(RemoteConfig.RVK, i), StringUtils.getSplitKey(RemoteConfig.BK, i), StringUtils.getSplitKey(RemoteConfig.BSK, i), StringUtils.getSplitKey(RemoteConfig.SK, i), StringUtils.getSplitKey(RemoteConfig.NK, i), StringUtils.getSplitKey(RemoteConfig.IMK, i), StringUtils.getSplitKey(RemoteConfig.DNK, i));
        }
    }

    /**
     * Each non-empty key appends one unit whose type and scene are the same. network must be the
     * exact name of an EnumUtil.NetWork constant or valueOf throws, and a null key throws
     * NullPointerException. Repeated calls add duplicates, and no agents exist until a matching
     * initPool runs.
     */
    public void initAdProp(String network, String appId, String interKey, String videoKey, String bannerKey, String exBannerKey, String splashKey, String nativeKey, String interImageKey, String drawNativeKey) {
        if (defaultList == null) {
            defaultList = new ArrayList();
        }

        if (!interKey.equals("")) {
            defaultList.add(new AdUnitProp(1, 0.0F, EnumUtil.NetWork.valueOf(network), appId, interKey, EnumUtil.AdType.InterVideo, EnumUtil.AdType.InterVideo));
        }

        if (!videoKey.equals("")) {
            defaultList.add(new AdUnitProp(1, 0.0F, EnumUtil.NetWork.valueOf(network), appId, videoKey, EnumUtil.AdType.RewardVideo, EnumUtil.AdType.RewardVideo));
        }

        if (!bannerKey.equals("")) {
            defaultList.add(new AdUnitProp(1, 0.0F, EnumUtil.NetWork.valueOf(network), appId, bannerKey, EnumUtil.AdType.Banner, EnumUtil.AdType.Banner));
        }

        if (!nativeKey.equals("")) {
            defaultList.add(new AdUnitProp(1, 0.0F, EnumUtil.NetWork.valueOf(network), appId, nativeKey, EnumUtil.AdType.Native, EnumUtil.AdType.Native));
        }


        if (!interImageKey.equals("")) {
            defaultList.add(new AdUnitProp(1, 0.0F, EnumUtil.NetWork.valueOf(network), appId, interImageKey, EnumUtil.AdType.InterImage, EnumUtil.AdType.InterImage));
        }


        if (!drawNativeKey.equals("")) {
            defaultList.add(new AdUnitProp(1, 0.0F, EnumUtil.NetWork.valueOf(network), appId, drawNativeKey, EnumUtil.AdType.DrawNative, EnumUtil.AdType.DrawNative));
        }


        // Extra-banner and splash keys go to their own lists rather than defaultList, so
        // initPool(activity) never builds agents for them; initExPool and initSplashPool do.
        if (exList == null) {
            exList = new ArrayList();
        }

        if (!exBannerKey.equals("")) {
            exList.add(new AdUnitProp(1, 0.0F, EnumUtil.NetWork.valueOf(network), appId, exBannerKey, EnumUtil.AdType.Banner, EnumUtil.AdType.Banner));
        }

        if (splashList == null) {
            splashList = new ArrayList<>();
        }

        if (!splashKey.equals("")) {
            splashList.add(new AdUnitProp(1, 0.0F, EnumUtil.NetWork.valueOf(network), appId, splashKey, EnumUtil.AdType.Splash, EnumUtil.AdType.Splash));
        }
    }


    /**
     * Parses a JSON array of AdUnitProp. An empty array, a null result (which fails at size()) and
     * malformed JSON all return defaultList itself, not a copy, after reporting the raw input.
     */
    private List<AdUnitProp> parseJson(String string) {
        List<AdUnitProp> adList = null;

        try {
            Gson gson = new Gson();
            adList = gson.fromJson(string, new TypeToken<List<AdUnitProp>>() {
            }.getType());
            if(adList.size() == 0){
                adList = defaultList;
                MobclickAgent.reportError(PolyManager.getContext(), "parseJson failed , is null !!!!!" + "|" + string);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("\"h--initWaterFall,json化初始失败，使用默认初始");
            MobclickAgent.reportError(PolyManager.getContext(), "parseJson failed, error !!!!!" + "|" + string);
            adList = defaultList;
        }

        return adList;
    }
    /**
     * Needs exList from initAdProp; while it is null, initPool's catch reports the
     * NullPointerException and no agents are built.
     */
    public void initExPool(Activity activity) {
        this.initPool(activity, this.mExManagerMap, this.exList);
    }

    public void initSplashPool(Activity activity) {
        this.initPool(activity, this.mSplashManagerMap, this.splashList);
    }

    /**
     * True as soon as any splash agent is ready; showSplash makes its own choice again at show
     * time.
     */
    public boolean isSplashReady() {
        List<AdAgent> list = this.mSplashManagerMap.get(EnumUtil.AdType.Splash);
        if (list != null && list.size() != 0) {
            for (AdAgent agent : list) {
                if (agent.isReady()) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getSplashAdAgetCount() {
        List<AdAgent> list = this.mSplashManagerMap.get(EnumUtil.AdType.Splash);
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public void showSplash() {
        // Goes through showAdSingle, so Splash, which has a slot in showNetwork, can get a forced
        // network over the highest ecpm.
        this.showAdSingle(this.mSplashManagerMap, EnumUtil.AdType.Splash);
    }

    public void loadSplash() {
        // Loads every splash agent at once, without touching the loading counter.
        this.loadAdSingle(this.mSplashManagerMap, EnumUtil.AdType.Splash);
    }

    public FrameLayout getSplashContainer() {
        return this.splashContainer;
    }


    public FrameLayout.LayoutParams getNativeAdConfig() {
        return this.infoFlowConfig;
    }

    public static Activity getActivity() {
        return mActivity;
    }

    private int dpToPx(float dp) {
        // Uses the system display density, not the activity's; 16 dp at density 2.75 gives 44 px
        // after rounding.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Blank network and appId come from entry 0 of the current defaultList. A blank key is the key
     * of the list's first unit of that type, or stays blank (that type is left out) when there is
     * none. The rebuilt list is added to mManagerMap on top of the agents already there.
     */
    public void resetWaterFallAndPool(String networkStr, String appIdStr, String inter, String video, String banner, String splash, String info_flow) {
        if (networkStr == null || networkStr.equals("")) {
            // Needs a non-empty old defaultList, or get(0) throws.
            networkStr = this.defaultList.get(0).netWork.toString();
        }

        if (appIdStr == null || appIdStr.equals("")) {
            appIdStr = this.defaultList.get(0).appId;
        }

        // Every default is read before defaultList is replaced below, because defaultKey searches
        // the old list.
        if (inter == null || inter.equals("")) {
            inter = this.defaultKey(EnumUtil.AdType.InterVideo);
        }

        if (video == null || video.equals("")) {
            video = this.defaultKey(EnumUtil.AdType.RewardVideo);
        }

        if (banner == null || banner.equals("")) {
            banner = this.defaultKey(EnumUtil.AdType.Banner);
        }

        if (splash == null || splash.equals("")) {
            splash = this.defaultKey(EnumUtil.AdType.Splash);
        }

        if (info_flow == null || info_flow.equals("")) {
            info_flow = this.defaultKey(EnumUtil.AdType.Native);
        }

        // The new list holds only these five types, so InterImage and DrawNative units in the old
        // defaultList are not carried over.
        this.defaultList = new ArrayList();
        if (!inter.equals("")) {
            this.defaultList.add(new AdUnitProp(1, 0.0F, EnumUtil.NetWork.valueOf(networkStr), appIdStr, inter, EnumUtil.AdType.InterVideo, EnumUtil.AdType.InterVideo));
        }

        if (!video.equals("")) {
            this.defaultList.add(new AdUnitProp(1, 0.0F, EnumUtil.NetWork.valueOf(networkStr), appIdStr, video, EnumUtil.AdType.RewardVideo, EnumUtil.AdType.RewardVideo));
        }

        if (!banner.equals("")) {
            this.defaultList.add(new AdUnitProp(1, 0.0F, EnumUtil.NetWork.valueOf(networkStr), appIdStr, banner, EnumUtil.AdType.Banner, EnumUtil.AdType.Banner));
        }

        if (!splash.equals("")) {
            this.defaultList.add(new AdUnitProp(1, 0.0F, EnumUtil.NetWork.valueOf(networkStr), appIdStr, splash, EnumUtil.AdType.Splash, EnumUtil.AdType.Splash));
        }

        if (!info_flow.equals("")) {
            this.defaultList.add(new AdUnitProp(1, 0.0F, EnumUtil.NetWork.valueOf(networkStr), appIdStr, info_flow, EnumUtil.AdType.Native, EnumUtil.AdType.Native));
        }

        this.initPool(mActivity, this.defaultList);
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
            }
        });
    }

    private String defaultKey(EnumUtil.AdType adType) {
        for (AdUnitProp unit : this.defaultList) {
            // Matches on adType, not adScene.
            if (unit.adType == adType) {
                return unit.adKey;
            }
        }
        return "";
    }

    public void initPool(Activity activity) {
        this.initPool(activity, this.mManagerMap, this.defaultList);
    }

    public void initPool(Activity activity, String result) {
        // A string that parses to nothing usable builds the pool from defaultList instead.
        this.initPool(activity, this.parseJson(result));
    }

    public void initPool(Activity activity, List<AdUnitProp> unitProp) {
        this.initPool(activity, this.mManagerMap, unitProp);
    }

    /**
     * Appends agents, grouped by each unit's adScene, to the given map, then re-sorts every list
     * in that map, older ones included. mActivity is set first because createAdAgent and
     * agent.init read it. Units whose agent can't be created are skipped. Any exception stops the
     * loop, keeps the agents added so far, skips sorting, leaves isWaterFallInit unchanged and is
     * reported rather than thrown.
     */
    public void initPool(Activity activity, EnumMap<EnumUtil.AdType, List<AdAgent>> agentMap, List<AdUnitProp> unitProp) {
        try {
            mActivity = activity;

            for(int i = 0; i < unitProp.size(); ++i) {
                AdUnitProp unit = unitProp.get(i);
                List<AdAgent> agents = agentMap.get(unit.adScene);
                if (agents == null) {
                    agents = new ArrayList<>();
                    agentMap.put(unit.adScene, agents);
                }

                AdAgent agent = this.createAdAgent(unit);
                if (agent != null) {
                    agent.init(mActivity);
                    agents.add(agent);
                }
            }

            for (Map.Entry<EnumUtil.AdType, List<AdAgent>> entry : agentMap.entrySet()) {
                // Relies on AdAgent's natural order; the first agent after sorting is
                // getCurrAgent's fallback, showAdSingle's banner fallback and the one
                // closeAdSingle closes.
                Collections.sort(entry.getValue());
            }

            this.isWaterFallInit = true;
        } catch (Exception ex) {
            MobclickAgent.reportError(mContext, ex);
        }

    }

    private AdAgent createAdAgent(final AdUnitProp unitProp) {
        // Builds the agent by reflection from the unit, then copies in index, ecpm, the unit
        // itself and both current activities, so those activities must be set before pools are
        // built; the tag joins class name, index and hash code to tell agents apart in logs.
        AdAgent agent = AdAgentSimpleFactory.createReflectAgent(unitProp);
        if (agent == null) {
            Log.e(this.TAG, "AdAgent is null");
            unitProp.dump(this.TAG);
            return null;
        } else {
            agent.index = unitProp.index;
            agent.TAG = agent.getClass().getName() + unitProp.index + "|" + agent.hashCode();
            agent.mAdUnitProp = unitProp;
            agent.setAdsActivity(mActivity);
            agent.setUnityActivity(unityActivity);
            agent.mContext = mActivity;
            agent.ECPM = unitProp.ECPM;
            // The loaded flag is ignored: after each load the chain goes on in mManagerMap for
            // this unit's adType, starting at list position unitProp.index.
            agent.onLoadEnd = new Action<Boolean>() {
                public void invoke(Boolean loaded) {
                    PolyManager.this.loadNextVideo(unitProp.index, unitProp.adType);
                }
            };
            return agent;
        }
    }

    public boolean isRewardVideoReady() {
        // Asking for readiness has getCurrAgent's side effects: idle agents may start loading and
        // the scene listener is attached.
        AdAgent agent = this.getCurrAgent(EnumUtil.AdType.RewardVideo);
        if (agent == null) {
            Log.e("AdAgent", "isRewardVideoReady currAdAgent is null");
            return false;
        } else {
            this.log("isRewardVideoReady:" + agent.isReady());
            return agent.isReady();
        }
    }

    public boolean isInterImageReady() {
        AdAgent agent = this.getCurrAgent(EnumUtil.AdType.InterImage);
        if (agent == null) {
            Log.e("AdAgent", "isInterImageReady currAdAgent is null");
            return false;
        } else {
            this.log("isInterImageReady:" + agent.isReady());
            return agent.isReady();
        }
    }

    public boolean isDrawNativeAdIsReady() {
        AdAgent agent = this.getCurrAgent(EnumUtil.AdType.DrawNative);
        if (agent == null) {
            Log.e("AdAgent", "isDrawNativeAdIsReady currAdAgent is null");
            return false;
        } else {
            this.log("isDrawNativeAdIsReady:" + agent.isReady());
            return agent.isReady();
        }
    }

    public boolean isNativeAdIsReady() {
        AdAgent currAdAgent = this.getCurrAgent(EnumUtil.AdType.Native);
        if (currAdAgent == null) {
            Log.e("AdAgent", "isNativeAdIsReady currAdAgent is null");
            return false;
        } else {
            this.log("isNativeAdIsReady:" + currAdAgent.isReady());
            return currAdAgent.isReady();
        }
    }

    public boolean isInterVideoReady() {
        AdAgent agent = this.getCurrAgent(EnumUtil.AdType.InterVideo);
        if (agent == null) {
            Log.e("AdAgent", "isInterVideoReady currAdAgent is null");
            return false;
        } else {
            this.log("isInterVideoReady:" + agent.isReady());
            return agent.isReady();
        }
    }

    public synchronized void threadStart(EnumUtil.AdType adType) {
        // Synchronized with threadComplete, so increments and decrements from the UI thread and
        // callers' threads are not lost.
        this.mLoadingNum[adType.ordinal()]++;
    }

    /** A load chain that no threadStart counted (startLoadVideo) takes nothing off the count. */
    public synchronized void threadComplete(EnumUtil.AdType adType) {
        if (this.mLoadingNum[adType.ordinal()] > 0) {
            this.mLoadingNum[adType.ordinal()]--;
        }
    }

    public void loadAdSingle(EnumUtil.AdType adType) {
        this.loadAdSingle(this.mManagerMap, adType, null);
    }

    public void loadAdSingle(EnumUtil.AdType adType, FrameLayout.LayoutParams params) {
        this.loadAdSingle(this.mManagerMap, adType, params);
    }

    public void loadAdSingle(EnumMap<EnumUtil.AdType, List<AdAgent>> enumMap, EnumUtil.AdType adType) {
        this.loadAdSingle(enumMap, adType, null);
    }

    /**
     * Loads every agent of the scene at once on the UI thread, each getting the scene's current
     * listener, and passes params to loadAd(params) when given. A null mActivity makes this a
     * silent no-op, and these loads are not counted in mLoadingNum.
     */
    public void loadAdSingle(EnumMap<EnumUtil.AdType, List<AdAgent>> enumMap, EnumUtil.AdType adType, FrameLayout.LayoutParams params) {
        if (mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(() -> {
            List<AdAgent> currList = enumMap.get(adType);
            if (currList != null && currList.size() > 0) {
                log("load " + adType);
                for (AdAgent adAgent : currList) {
                    adAgent.setChannelSDKListener(this.mListenerMap.get(adType));
                    if (params != null) {
                        adAgent.loadAd(params);
                    } else {
                        adAgent.loadAd();
                    }
                }
            } else {
                Log.e(this.TAG, adType + " List is null");
            }
        });
    }

    public void closeAdSingle(EnumUtil.AdType adType) {
        this.closeAdSingle(this.mManagerMap, adType);
    }

    public void closeBanner() {
        this.closeAdSingle(EnumUtil.AdType.Banner);
    }

    public void closeExBanner() {
        this.closeAdSingle(this.mExManagerMap, EnumUtil.AdType.Banner);
    }

    public void closeNativeAd() {
        this.closeAdSingle(EnumUtil.AdType.Native);
    }

    public void closeAdSingle(EnumMap<EnumUtil.AdType, List<AdAgent>> enumMap, EnumUtil.AdType adType) {
        // Only the list's first agent receives closeAd.
        mActivity.runOnUiThread(() -> {
            List<AdAgent> currList = enumMap.get(adType);
            if (currList != null && currList.size() > 0) {
                log("close " + adType);
                currList.get(0).closeAd();
            } else {
                Log.e(this.TAG, adType + " List is null");
            }
        });
    }

    public void showAdSingle(EnumUtil.AdType adType) {
        this.showAdSingle(this.mManagerMap, adType);
    }

    /**
     * Uses the same choice rule as getCurrAgent, but with no fallback and no loading: if no agent
     * is ready, nothing is shown, except that a banner's show goes to the scene's first agent (the
     * one closeAdSingle closes), which keeps it until its load ends.
     */
    public void showAdSingle(EnumMap<EnumUtil.AdType, List<AdAgent>> enumMap, EnumUtil.AdType adType) {

        mActivity.runOnUiThread(() -> {
            AdAgent adAgent = null;
            List<AdAgent> currList = enumMap.get(adType);
            Map<EnumUtil.NetWork, AdAgent> map = null;

            //找到各个平台的高价广告，用于二次排序
            if (currList != null && currList.size() > 0) {

                // Null entries are skipped, and per network only the highest-ecpm ready agent is
                // kept, the first seen winning ties.
                for (AdAgent ad : currList) {
                    if (ad == null) {
                        continue;
                    }
                    if (ad.isReady()) {
                        if (map == null) {
                            map = new HashMap<>();
                        }
                        if (!map.containsKey(ad.mAdUnitProp.netWork)) {
                            map.put(ad.mAdUnitProp.netWork, ad);
                        } else if (ad.getTopEcpm() > map.get(ad.mAdUnitProp.netWork).getTopEcpm()) {
                            map.put(ad.mAdUnitProp.netWork, ad);
                        }
                    }

                }
            }

            if(map!=null && map.size()>0){
                //优先显示透传的广告
                EnumUtil.NetWork show = showNetwork(adType);
                if(show!=null&&map.containsKey(show)){
                    LogUtil.d("h--展示广告的基本信息","播放特定广告平台："+show);
                    adAgent=map.get(show);
                }
                if(adAgent==null){
                    //获取ecpm最高的平台的广告展示
                    for(EnumUtil.NetWork net:map.keySet()){
                        LogUtil.d("h--展示广告的基本信息-询价获取ecpm最高的广告","广告场景："+adType+"|聚合平台："+map.get(net).mAdUnitProp.netWork+"|广告类型："+map.get(net).mAdUnitProp.adType+"|calECPM："+ map.get(net).getTopEcpm());
                        if(adAgent==null){
                            adAgent=map.get(net);
                        }else
                        {
                            if(adAgent.getTopEcpm()<map.get(net).getTopEcpm())
                                adAgent=map.get(net);
                        }
                    }
                }
            }


            if (adAgent == null && adType == EnumUtil.AdType.Banner && currList != null && currList.size() > 0) {
                adAgent = currList.get(0);
            }

            if (adAgent != null) {
                log("show " + adType);
                // Attached right before showing, so the agent reports to the latest listener
                // registered for this scene.
                adAgent.setChannelSDKListener(this.mListenerMap.get(adType));
                adAgent.showAd();
            }

        });
    }

    /**
     * Waits 5 seconds on a new thread, then starts the chain at list position 0; an interrupt only
     * cuts the wait short.
     */
    public void delayStartLoadVideo(final EnumUtil.AdType adType) {
        (new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(5000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                PolyManager.this.log("delayStartLoadVideo");
                PolyManager.this.loadNextVideo(0, adType);
            }
        })).start();
    }

    public void startLoadVideo(EnumUtil.AdType adType) {
        this.log("startLoadVideo");
        this.loadNextVideo(0, adType);
    }

    /**
     * Walks the scene's list from position index inclusive, loads the first agent that is neither
     * loading nor holding a cached ready ad, and stops; that agent's onLoadEnd calls back here to
     * go on. When no agent from index on needs a load, one unit comes off the scene's loading
     * count. Example: three agents, index 1, agent 1 loading and agent 2 ready and cached, so
     * nothing loads and threadComplete runs. An empty or missing list does nothing.
     */
    private void loadNextVideo(final int index, final EnumUtil.AdType adType) {
        mActivity.runOnUiThread(() -> {
            log("AdAgent.loadNextVideo:" + index + "|" + adType);
            List<AdAgent> currList = mManagerMap.get(adType);
            if (currList != null && currList.size() != 0) {
                for (int i = index; i < currList.size(); ++i) {
                    AdAgent adAgent = currList.get(i);
                    log("isLoading:" + adAgent.isLoading() + " isReady:" + adAgent.isReady() + " isCached:" + adAgent.isCached());
                    if (!adAgent.isLoading() && !(adAgent.isReady() && adAgent.isCached())) {
                        adAgent.loadAd();
                        return;
                    }
                }

                threadComplete(adType);
            }
        });
    }

    public void settingNativeAdConfig(FrameLayout.LayoutParams config) {
        this.infoFlowConfig = config;
    }

    public void setSplashContainer(FrameLayout viewContainerFrameLayout) {
        this.splashContainer = viewContainerFrameLayout;
    }

    public Activity getSplashActivity() {
        return this.splashActivity;
    }

    public void setSplashActivity(Activity activity) {
        this.splashActivity = activity;
    }

    public void setUnityPlayerActivity(Activity activity) {
        unityActivity = activity;
    }

    public static Activity getUnityActivit() {
        return unityActivity;
    }

    public static void setUnityActivit(Activity unityActivity) {
        PolyManager.unityActivity = unityActivity;
    }

    public static void setActivity(Activity activity) {
        mActivity = activity;
    }

    public static void setContext(Context context) {
        mContext = context;
    }

    public void getReward() {
        // Fires the reward callback with true on the RewardVideo listener directly, whatever state
        // the agents are in.
        ChannelSDKListener adListener = this.mListenerMap.get(EnumUtil.AdType.RewardVideo);
        if (adListener != null) {
            LogUtil.d("开始获取奖励");
            adListener.onChannelRewarded(true);
        } else {
            LogUtil.d("获取失败,listener为空");
        }

    }

    public static Context getContext() {
        return mContext;
    }

    public void setNeedShowSplash(boolean isNeedShowSplash) {
        this.isNeedShowSplash = isNeedShowSplash;
    }

    public boolean isNeedShowSplash() {
        return this.isNeedShowSplash;
    }

    public void showInterImage() {
        // Agent choice, the readiness check and the pause screen all run inside
        // ShowInterImageRunnable on the UI thread.
        mActivity.runOnUiThread(new ShowInterImageRunnable(this));
    }

    public void loadInterImage() {
        // Called only for getCurrAgent's side effect of starting loads under the per-type cap; the
        // chosen agent is discarded.
        this.getCurrAgent(EnumUtil.AdType.InterImage);
    }

    public void showInterVideo() {
        mActivity.runOnUiThread(new ShowInterVideoRunnable(this));
    }

    public void loadInterVideo() {
        this.getCurrAgent(EnumUtil.AdType.InterVideo);
    }

    public void showRewardVideo() {
        mActivity.runOnUiThread(this::doShowRewardVideo);
    }

    /**
     * Runs on the UI thread; unlike the inter runnables it never calls startAdActivity, and an
     * unready agent only brings a short toast.
     */
    private void doShowRewardVideo() {
        this.log("showRewardVideo");
        AdAgent agent = this.getCurrAgent(EnumUtil.AdType.RewardVideo);
        if (agent == null) {
            String msg = "Reward AdAgent is null";
            UMCrash.generateCustomLog(msg, msg);
            LogUtil.showToast(mContext, msg);
            Log.e(this.TAG, msg);
        } else {
            if (agent.isReady()) {
                agent.showAd();
            } else {
                Toast.makeText(mContext, "广告未加载完成", Toast.LENGTH_SHORT).show();
                this.log("我还没有准备好");
            }

        }
    }

    public void loadRewardVideo() {
        this.log("loadRewardVideo");
        this.getCurrAgent(EnumUtil.AdType.RewardVideo);
    }

    public void setChannelSDKListener(ChannelSDKListener listener, EnumUtil.AdType adScene) {
        // Replaces any earlier listener for the scene; agents that already hold the old one keep
        // it until they are next loaded, shown or chosen.
        this.mListenerMap.put(adScene, listener);
    }

    private void setAdListener(AdAgent ad) {
        ad.setChannelSDKListener(this.mListenerMap.get(ad.mAdUnitProp.adScene));
    }

    private void doLoadDrawNativeAdBody() {
        loadAdSingle(EnumUtil.AdType.DrawNative, null);
    }

    private void doLoadNativeAd() {
        // Uses the layout from settingNativeAdConfig; if none was set, params are null and agents
        // get plain loadAd().
        loadAdSingle(EnumUtil.AdType.Native, infoFlowConfig);
    }

    private void doLoadNativeAd(FrameLayout.LayoutParams params) {
        loadAdSingle(EnumUtil.AdType.Native, params);
    }

    private void doShowNativeAd() {
        showAdSingle(EnumUtil.AdType.Native);
    }

    private void doShowDrawNativeAd() {
        showAdSingle(EnumUtil.AdType.DrawNative);
    }

    final void log(String string) {
        Log.d(this.TAG, string);
    }

    public void setLogEnable(boolean enable) {
        this.logEnable = enable;
    }

    public void register() {
        if (InitManager.isFirstBlood()) {
            InitManager.lostFirstBlood();
            Log.d("MainActivity", "register!!");
        }

    }

    public boolean isWaterFallInit() {
        return this.isWaterFallInit;
    }

    public void loadExBanner() {
        loadAdSingle(this.mExManagerMap, EnumUtil.AdType.Banner);
    }

    public void loadBanner() {
        loadAdSingle(EnumUtil.AdType.Banner);
    }

    public void loadExBanner(FrameLayout.LayoutParams params) {
        loadAdSingle(this.mExManagerMap, EnumUtil.AdType.Banner, params);
    }

    public void loadBanner(FrameLayout.LayoutParams params) {
        loadAdSingle(EnumUtil.AdType.Banner, params);
    }


    public void loadFirstSplash(AdUnitPropS splash, ChannelSDKListener channelSDKListener) {
        // Builds one splash agent outside every pool, so isSplashReady and showSplash don't see
        // it, yet its onLoadEnd still drives the chain in mManagerMap for its index and adType.
        // The listener must be non-null because its toString is logged; a null agent from the
        // factory ends the call after a log.
        AdAgent currAdAgent = createAdAgent(splash);
        if (currAdAgent == null) {
            Log.e("AdAgent", "loadFirstSplash error");
            return;
        }
        Log.d("AdAgent", channelSDKListener.toString());
        currAdAgent.init(mActivity);
        currAdAgent.setChannelSDKListener(channelSDKListener);
        currAdAgent.firstLoadAd();
    }

    public void showExBanner() {
        showAdSingle(this.mExManagerMap, EnumUtil.AdType.Banner);
    }

    public void showBanner() {
        showAdSingle(EnumUtil.AdType.Banner);
    }

    public void loadNativeAd(int width, int hight) {
        // The sizes go straight into FrameLayout.LayoutParams, so they are pixels or its
        // MATCH_PARENT and WRAP_CONTENT constants.
        doLoadNativeAd(new FrameLayout.LayoutParams(width, hight));
    }

    public void loadNativeAd() {
        doLoadNativeAd();
    }

    public void showNativeAd() {
        doShowNativeAd();
    }


    public void loadDrawNativeAd() {
        doLoadDrawNativeAdBody();
    }

    public void showDrawNativeAd() {
        doShowDrawNativeAd();
    }

    public void startAdActivity(AdAgent ad) {
        // Cleared first so pauseSwitch reads false whenever no pause screen opens.
        InitManager.pauseSwitch = false;

        if(!SettingManager.instance().getSettings().PAUSE_SWITCH){
            return;
        }
        
        EnumUtil.AdType type = ad.mAdUnitProp.adType;
        // With PAUSE_SWITCH on, any unit type other than RewardVideo and InterVideo opens
        // AdPauseActivity over the bridge's Unity activity, and the 0, 0 transition turns the
        // animation off; the check uses the unit's adType, not its scene.
        if (!(type == EnumUtil.AdType.RewardVideo) && !(type == EnumUtil.AdType.InterVideo)) {
            LogUtil.d("全屏插屏暂停游戏");
            InitManager.pauseSwitch = true;
            Activity activity = SDKBridge.getUnityPlayerActivity();
            Intent intent = new Intent(activity, AdPauseActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        }
    }
    /**
     * Matches only the exact, case-sensitive strings naming the three constants; any other value
     * returns null and leaves the choice to AD_SHOW_TOPON.
     */
    private EnumUtil.NetWork settingNetwork(){
        switch (SettingManager.instance().getSettings().AD_SHOW_NETWORK){
            case "tobid":
                return EnumUtil.NetWork.tobid;
            case "topon":
                return EnumUtil.NetWork.topon;
            case "mobrain":
                return EnumUtil.NetWork.mobrain;
        }
        return null;
    }
    /**
     * Only InterVideo, RewardVideo, InterImage and Splash have a slot, 0 to 3, in AD_SHOW_TOPON,
     * so other types never get a forced network; a network from settingNetwork wins outright for
     * those four.
     */
    private EnumUtil.NetWork showNetwork(EnumUtil.AdType type) {
        String config=SettingManager.instance().getSettings().AD_SHOW_TOPON;

        int index=-1;
        if(type == EnumUtil.AdType.InterVideo) {
            index=0;
        }else if(type == EnumUtil.AdType.RewardVideo) {
            index=1;
        }else if(type == EnumUtil.AdType.InterImage) {
            index=2;
        }else if(type == EnumUtil.AdType.Splash) {
            index=3;
        }

        if(index==-1){
            return null;
        }
        EnumUtil.NetWork network=settingNetwork();
        if(network!=null)
            return network;
        String net=StringUtils.getSplitKey(config,index);
        if((!net.equals("")) &&!net.equals("0")){
            // The roll is a whole number from 1 to 100, so an entry of 0.3 forces the network on
            // rolls 1 to 30, a 30% chance; 1 always forces it, and a non-numeric entry throws
            // NumberFormatException.
            if((int)(Math.random()*100+1)<=Float.parseFloat(net)*100) {
                return EnumUtil.NetWork.topon;
            }
        }
        return null;
    }

}
