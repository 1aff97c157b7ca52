/*
 * Keeps process-wide SDK state in static fields and mirrors user flags, counters and timestamps
 * into the "user_config" SharedPreferences file. init(Context) must run first: it stores the
 * context that every save and read helper uses, loads the persisted values, overrides layout
 * numbers through MetaValueUtils, checks VIP expiry and clears per-day counters when the stored
 * date is not today's. Each active*, add* and reset* method updates its field and writes it
 * straight away, so memory and storage stay in step. initData copies a typed config map onto
 * static fields of the same name by reflection, so field names double as config keys.
 * refreshMonoStatus folds each shown ad's ECPM into lifetime totals.
 */
package com.yb.adsdk.polysdk;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Keep;

import com.yb.adsdk.analysis.AnalysisManager;
import com.yb.adsdk.core.SettingManager;
import com.yb.adsdk.listener.InitListener;
import com.yb.adsdk.polysdk.config.ConfigValue;
import com.yb.adsdk.polysdk.config.LocalConfig;
import com.yb.adsdk.polyutils.EnumUtil;
import com.yb.adsdk.polyutils.LogUtil;
import com.yb.adsdk.polyutils.MetaValueUtils;
import com.yb.adsdk.polyutils.TimeUtils;
import com.yb.adsdk.polyutils.UAUtils;
import com.yb.pay.listener.StatusListener;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import ybad.PayManager;

/**
 * Fields are looked up by their exact names through reflection in saveLong(String) and initData,
 * so a renamed field stops receiving its config value.
 */
@Keep
public class InitManager {

    /**
     * Name of the single private preferences file that every read and write in this class uses.
     */
    public static final String CONFIG = "user_config";

    /**
     * Public static fields from here on form a shared settings bag; initData may overwrite any
     * non-final one whose name matches a config key.
     */
    public static InitListener initListener;
    public static StatusListener statusListener;
    public static String OAID = "",ANDROIDID="";
    public static String IMEI = "";
    public static boolean permissions_end;
    public static boolean HAS_NATIVE_SPLASH;
    public static long GB_AD_USER_API_LAST_TIME;
    public static int GB_AD_USER_POLLING_COUNT = 0;
    public static boolean IS_MONITER_REGISTER = false;
    public static String PAY_OTHER_CHANNEL;
    public static String NETWORK;
    public static boolean SAFE_CITY;
    public static boolean haveGetCityMsg;
    public static String OUT_SIDE = "";
    public static int PAYBTN_START_SHOW = 10;
    public static int KFBTN_START_SHOW = 1;
    public static String PLATFORM = "none";
    public static String PROJECT_NAME;

    public static int apkDownloadStartTime = 30;

    public static String GB_APP_ID;
    public static String GB_PLAN_ID;
    public static String GB_DEVICE_ID;

    public static boolean NEED_RUNAPP = false;
    public static float PAY_BTN_POS_LEFT = 30, PAY_BTN_POS_TOP = 30, PAY_BTN_SIZE = 120, KF_BTN_POS_LEFT = 60, KF_BTN_POS_TOP = 60, KF_BTN_SIZE = 120;

    public static String REYUN_KEY;
    public static boolean HAS_FILTER_PERMISSION = false;
    public static Context mContext;
    public static double DOLLER_TO_RMB = 1.00;

    public static float PT233_PERSONAL_AD;
    public static boolean CORE_MONO_ACTIVE;
    public static boolean CUSTOM_DEEP_ACTIVE;
    public static float MEISHU_TEST = 1;
    private static String DATE;
    private static int TODAY_INTER_COUNT,LIFE_INTER_COUNT,LIFE_LAUNCHER_COUNT;
    public static  int baidu_inter_show_count,setting_baidu_inter_count;
    private static String NoviceGuidanceKey = "NoviceGuidanceKey";
    private static String NoviceGuidanceForeverClose = "NoviceGuidanceForeverClose";
    public static boolean HAS_UNLOCK_SPLASH_AD;
     public static boolean HAS_SPLASH_AD;
    public static boolean HAS_FIRST_SPLASH_AD;
    public static boolean HORIZIZONTAL_SPLASH;
    public static float BANNER_METRICS = 0;
    public static boolean BANNER_LEFT_METRICS = true;
    public static float T_BANNER_WIDTH = 0.5f, T_BANNER_HEIGHT = 1;
    public static float HEIGHT_NATIVE = 0.5f, WIDTH_NATIVE = 0.35f, LEFT_PADDING_NATIVE, TOP_PADDING_NATIVE, RIGHT_PADDING_NATIVE, BOTTOM_PADDING_NATIVE;
    public static boolean execute_error = false;
    public static int DIALOG_COUNT,SKIP_DIALOG_COUNT;
    public static int AGREEMENT_BTN_PIXEL = 80, AGREEMENT_BTN_POS_LEFT = 15, AGREEMENT_BTN_POS_TOP = 115;
    public static int PRIVACY_BTN_PIXEL = 80, PRIVACY_BTN_POS_LEFT = 15, PRIVACY_BTN_POS_TOP = 15;
    private static double LIFE_HIGH_ECPM;
    public static boolean IS_D_PACKAGE = true;
    public static boolean REWAEDAD_NEED_SHOWDIALOG = true;
    public static String PAY_GOODS_PRODUCTId;
    public static boolean AQY_ENABLE = false;
    public static String AQY_APPID = "";
    public static String AQY_CHANNELID = "";
    public static  String AQY_OAID = "";

    public static String BLEND_AD_SETTING;

    public static String TT_TRACK_APP_KEY;

    public static String APP_SECRET;
    public static String FIRST_SPLASH_APP_ID;
    public static String FIRST_SPLASH_SOURCE_ID;
    public static String FIRST_SPLASH_NET_WORK;

    public static boolean IS_NEED_TT_ANALYSIS =false;

    public static boolean IS_NEED_GB_ANALYSIS =false;

    public static boolean IS_SEND_RETENTION;

    public static float native_huge,native_no_close;

    public static String um_app_key,um_app_channel,um_message_secret;
    public static String PAY_CHANNEL ="",PAY_APP_KEY,PAY_APP_ID;
    public static String mi_app_id,mi_app_key;
    public static String FIRST_SPLASH_AD_CONFIG = "";
    public static String FIRST_SPLASH_AD_KEY;
    public static String FIRST_SPLASH_TOPON_AD_KEY;
    public static String TOPON_APP_KEY;
    public static String packageName = "";
    public static String USER_AGREEMENT_URL = "";

    public static String versionName = "";

    public static boolean isInitWaterfall;
    public static boolean isRemoteConfig;
    public static boolean PUSH_ENABLE;
    public static boolean pauseSwitch = true;
    public static boolean antiAddict_tips_swicth;
    public static boolean PAY_ICON_ENABLE, KF_ICON_ENABLE;

    public static boolean login_switch = true;
    private static final String KEY_REGISTER_USER = "register_user";
    private static final String KEY_VIP_USER = "vip_user";
    private static final String KEY_TEMP_VIP_USER = "temp_vip_user";
    private static final String KEY_PAY_USER = "pay_user";
    private static final String KEY_DEEP_USER = "deep_user";
    private static final String KEY_FIRST_BLOOD = "first_blood";
    private static final String KEY_TODAY_INTER_COUNT = "today_inter_count";
    /**
     * The stored key string differs from the constant's name; keep the string as it is or
     * previously saved life counts are no longer found.
     */
    private static final String KEY_LIFE_INTER_COUNT = "novice_inter_count";
    private static final String KEY_LIFE_LAUNCHER_COUNT = "life_launcher_count";
    private static final String KEY_LIFE_MVP_AD_SHOW_COUNT = "life_mvp_ad_show_count";
    private static final String KEY_LIFE_LTV = "life_ltv";
    private static final String KEY_VIP_START_TIME = "vip_start_time";
    private static final String KEY_IS_SAFE_CITY = "is_safe_city";
    private static final String KEY_DATE = "date";
    private static String DIALOG_COUNT_KEY = "DIALOG_COUNT_KEY";
    private static String SKIP_DIALOG_COUNT_KEY = "SKIP_DIALOG_COUNT_KEY";
    /**
     * Day limit compared in checkVIPUser; a VIP whose start time is more than this many days old
     * is reported lost.
     */
    private static int  VIP_DURATION = 30;
    private static long VIP_START_TIME = 0;
    /**
     * In-memory copies of persisted flags, loaded by init; first blood defaults to true and every
     * other flag to false when nothing is stored.
     */
    private static boolean IS_FIRST_BLOOD,IS_REGISTER_USER,IS_VIP_USER,IS_TEMP_VIP_USER,IS_PAY_USER,IS_DEEP_USER;

    /**
     * Sets the flag and writes it synchronously with commit, as every save helper here does.
     */
    public static void activePayUser() {
        IS_PAY_USER = true;
        saveBool(KEY_PAY_USER,true);
    }

    /**
     * Also records now as the VIP start time, the baseline that checkVIPUser uses for both the day
     * limit and the temporary-VIP seconds limit.
     */
    public static void activeVIPUser() {
        IS_VIP_USER = true;
        saveBool(KEY_VIP_USER,true);
        saveLong(KEY_VIP_START_TIME,System.currentTimeMillis());

    }

    public static void activeDeepUser() {
        IS_DEEP_USER = true;
        saveBool(KEY_DEEP_USER,true);

    }

    /**
     * Daily interstitial counter; init sets it back to 0 when the stored date differs from today.
     */
    public static void addInterCount() {
        TODAY_INTER_COUNT ++;
        saveInt(KEY_TODAY_INTER_COUNT,TODAY_INTER_COUNT);
    }

    /**
     * Lifetime counter with no daily reset.
     */
    public static void addLifeInterCount() {
        LIFE_INTER_COUNT ++;
        saveInt(KEY_LIFE_INTER_COUNT,LIFE_INTER_COUNT);
    }


    private static int LIFE_MVP_AD_SHOW_COUNT = 0;
    /**
     * Counted only for InterVideo and RewardVideo scenes, through refreshMonoStatus.
     */
    public static void addMVPADShowCount() {
        LIFE_MVP_AD_SHOW_COUNT ++;
        saveInt(KEY_LIFE_MVP_AD_SHOW_COUNT,LIFE_MVP_AD_SHOW_COUNT);
    }
    public static void addBaiduInterCount() {
        baidu_inter_show_count ++;
        saveInt("baidu_inter_show_count",baidu_inter_show_count);
    }

    /**
     * Lifetime sum of per-ad ECPM divided by 1000, stored as a float by saveDouble and read back
     * with getFloat in init.
     */
    private static double LIFE_LTV = 0;
    public static void addLifeLTV(double add) {
        LIFE_LTV += add;
        saveDouble(KEY_LIFE_LTV,LIFE_LTV);
    }

    public static double getLifeLTV() {
        return LIFE_LTV;
    }

    public static int getLifeMvpAdShowCount() {
        return LIFE_MVP_AD_SHOW_COUNT;
    }

    public static void addGBAdUserPollingCount() {
        GB_AD_USER_POLLING_COUNT ++;
        saveInt("GB_AD_USER_POLLING_COUNT",GB_AD_USER_POLLING_COUNT);
    }
    /**
     * Stamps the current time; init calls this when no time is stored yet (value 0), so a first
     * run starts with a baseline.
     */
    public static void saveGBAdUserAPILastTime() {
        GB_AD_USER_API_LAST_TIME = System.currentTimeMillis();
        saveLong("GB_AD_USER_API_LAST_TIME",GB_AD_USER_API_LAST_TIME);
    }

    /**
     * Writes whatever IS_MONITER_REGISTER currently holds, so callers set the field before
     * calling.
     */
    public static void saveMonitorRegister() {
        saveBool("IS_MONITER_REGISTER",IS_MONITER_REGISTER);
    }

    public static void registerUser() {
        IS_REGISTER_USER =  true;
        saveBool(KEY_REGISTER_USER,true);

    }

    private static final String WJ_FIRST_RUN = "WJ_FIRST_RUN";
    public static long wj_first_run = 0;


    /**
     * Records the current time under WJ_FIRST_RUN; init loads it back, with 0 meaning never saved.
     */
    public static void saveWjFirstRun() {
         wj_first_run = System.currentTimeMillis();
        saveLong(WJ_FIRST_RUN,wj_first_run);
    }
    /**
     * Persists the current GB_PLAN_ID, which isAdUser later tests for being non-empty.
     */
    public static void saveGBPlanId() {
        saveString("GB_PLAN_ID",GB_PLAN_ID);

    }
    public static void saveIsSendRetention() {
        saveBool("IS_SEND_RETENTION",IS_SEND_RETENTION);

    }
    public static void saveGBDeviceID() {
        saveString("GB_DEVICE_ID", GB_DEVICE_ID);
    }

    public static void saveCityStatus(boolean isSafe) {
        saveBool(KEY_IS_SAFE_CITY,isSafe);
    }

    /**
     * The value is narrowed to float before storing, so it must be read back with getFloat, as
     * init does for LIFE_LTV.
     */
    private static void saveDouble(String key,double value) {
        SharedPreferences sharedPreferences= mContext.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putFloat(key,(float)value);
        editor.commit();
    }

    /**
     * Kept only in memory; init does not load it, so it starts at 0 in each process.
     */
    public static void refreshLifeHighEcpm(double ecpm) {
        LIFE_HIGH_ECPM = Math.max(ecpm,LIFE_HIGH_ECPM);
        // Runs after the new maximum is set, so anything read here already sees the updated high
        // ECPM.
        AnalysisManager.checkDeepActive();
    }

    /**
     * Call order matters: the show count and high ECPM are updated before
     * AnalysisManager.checkDeepActive runs, while LIFE_LTV is increased only afterwards.
     */
    public static void refreshMonoStatus(AdUnitProp prop) {
        EnumUtil.AdType adScene = prop.adScene;
        if(adScene == EnumUtil.AdType.InterVideo || adScene == EnumUtil.AdType.RewardVideo){
            addMVPADShowCount();
        }
        refreshLifeHighEcpm(prop.adECPM);
        // Converts per-mille ECPM to a single-ad value, for example adECPM 50 adds 0.05 to the
        // lifetime total.
        addLifeLTV(prop.adECPM / 1000.0);
        LogUtil.d("m1:"+getLifeMvpAdShowCount());
        LogUtil.d("m2:"+prop.adECPM);
        LogUtil.d("m3:"+getLifeLTV());
    }

    public static double getLifeHighEcpm() {
        return LIFE_HIGH_ECPM;
    }

    // Persists the public static long field whose name equals the key
    public static void saveLong(String key) {
        try {
            // getField sees only public fields, so a private one throws NoSuchFieldException,
            // which is printed and nothing is saved.
            Field field = InitManager.class.getField(key);
            // A primitive long field comes back boxed as Long; a field of another type fails this
            // cast with an uncaught ClassCastException.
            Long k = (Long) field.get(null);
            SharedPreferences sharedPreferences= mContext.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=sharedPreferences.edit();
            editor.putLong(key,k);
            editor.commit();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like every helper that reaches mContext, this throws NullPointerException if init has not
     * stored a context yet.
     */
    public static void saveLong(String key,long k) {
        SharedPreferences sharedPreferences= mContext.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putLong(key,k);
        editor.commit();
    }

    public static void saveString(String key,String value) {
        SharedPreferences sharedPreferences= mContext.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString(key,value);
        editor.commit();
    }

    public static void saveBool(String key,boolean value) {
        SharedPreferences sharedPreferences= mContext.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putBoolean(key,value);
        editor.commit();
    }

    private static void saveInt(String key,int value) {
        SharedPreferences sharedPreferences= mContext.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putInt(key,value);
        editor.commit();
    }

    /**
     * Reads storage on every call rather than the cached field, and returns 0 when activeVIPUser
     * never ran.
     */
    public static long getVipStartTime(){
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(CONFIG,Context.MODE_PRIVATE);
        VIP_START_TIME = sharedPreferences.getLong(KEY_VIP_START_TIME,0);
        return VIP_START_TIME;
    }

    /**
     * Both expiry checks measure from the one stored VIP start time; tempVIPUser does not write
     * that time, so temporary expiry counts from the last activeVIPUser call, or from epoch 0 if
     * there was none.
     */
    public static void checkVIPUser(){
        long curr = System.currentTimeMillis();
        long diffDay = TimeUtils.calculateDiffDays(getVipStartTime(),curr);
        // Strictly greater: if calculateDiffDays returns 30 the user stays VIP, and at 31
        // PayManager.onVipLost is called.
        if(diffDay > VIP_DURATION){
            PayManager.onVipLost();
        }
        if(IS_TEMP_VIP_USER){
            long diffSecond = TimeUtils.calculateDiffSecond(getVipStartTime(),System.currentTimeMillis());
            // Compared in seconds against the TEMP_VIP_DURATION setting; on reaching it both the
            // VIP-lost and temporary-VIP-lost callbacks fire, in that order.
            if(diffSecond >= SettingManager.instance().getSettings().TEMP_VIP_DURATION){
                LogUtil.d("h--失效:"+diffSecond);
                PayManager.onVipLost();
                PayManager.onTempVipLost();
            }
        }

    }

    public static int getTodayInterCount() {
        return TODAY_INTER_COUNT;
    }

    public static int getLifeInterCount() {
        return LIFE_INTER_COUNT;
    }

    /**
     * Produces today's date as "yyyy-MM-dd" in the default time zone; init compares it with the
     * stored date to detect a new day.
     */
    public static String getDate() {
        SimpleDateFormat sdf =   new SimpleDateFormat("yyyy-MM-dd" );
        Date date = new  Date(System.currentTimeMillis());
        return sdf.format(date);
    }

    public static boolean isVIPUser() {
        return IS_VIP_USER;
    }

    public static boolean isFirstBlood() {
        return IS_FIRST_BLOOD;
    }

    /**
     * The literal key equals KEY_FIRST_BLOOD, which init reads with a default of true.
     */
    public static void lostFirstBlood() {
        IS_FIRST_BLOOD = false;
        saveBool("first_blood",false);
    }

    public static void lostVIPUser(){
        IS_VIP_USER = false;
        saveBool(KEY_VIP_USER,false);
    }
    /**
     * Sets only the flag; checkVIPUser's temporary check uses the start time stored by
     * activeVIPUser.
     */
    public static void tempVIPUser() {
        IS_TEMP_VIP_USER = true;
        saveBool(KEY_TEMP_VIP_USER,true);
    }
    public static void loseTempVIPUser() {
        IS_TEMP_VIP_USER = false;
        saveBool(KEY_TEMP_VIP_USER,false);
    }

    public static boolean isPayUser() {
        return IS_PAY_USER;
    }

    public static boolean isRegisterUser() {
        return IS_REGISTER_USER;
    }

    public static boolean isDeepUser() {
        return IS_DEEP_USER;
    }

    /**
     * Called by init on a new day; callers may also reset mid-day.
     */
    public static void resetInterCount() {
        TODAY_INTER_COUNT = 0;
        saveInt(KEY_TODAY_INTER_COUNT,TODAY_INTER_COUNT);
    }
    static void resetBaiduInterShowCount() {
        baidu_inter_show_count = 0;
        saveInt("baidu_inter_show_count",baidu_inter_show_count);
    }

    /**
     * Stores today's date string so later inits in the same day skip the daily reset.
     */
    public static void resetDate() {
        DATE = getDate();
        SharedPreferences sharedPreferences= mContext.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString(KEY_DATE,DATE);
        editor.commit();
    }


    /**
     * Must be called before any other method here, since all of them reach SharedPreferences
     * through mContext.
     */
    public static void init(Context context) {
        mContext = context;
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(CONFIG,Context.MODE_PRIVATE);
        IS_TEMP_VIP_USER = sharedPreferences.getBoolean(KEY_TEMP_VIP_USER,false);
        IS_VIP_USER = sharedPreferences.getBoolean(KEY_VIP_USER,false);
        IS_PAY_USER = sharedPreferences.getBoolean(KEY_PAY_USER,false);
        IS_REGISTER_USER = sharedPreferences.getBoolean(KEY_REGISTER_USER,false);
        IS_DEEP_USER = sharedPreferences.getBoolean(KEY_DEEP_USER,false);
        // First blood is the only flag that defaults to true, so a fresh install starts with it
        // set until lostFirstBlood runs.
        IS_FIRST_BLOOD = sharedPreferences.getBoolean(KEY_FIRST_BLOOD,true);
        // Defaults to an empty string, which never equals a formatted date, so the first init
        // always performs the daily reset below.
        DATE = sharedPreferences.getString(KEY_DATE,"");
        TODAY_INTER_COUNT = sharedPreferences.getInt(KEY_TODAY_INTER_COUNT,0);
        LIFE_INTER_COUNT = sharedPreferences.getInt(KEY_LIFE_INTER_COUNT,0);
        LIFE_LAUNCHER_COUNT = sharedPreferences.getInt(KEY_LIFE_LAUNCHER_COUNT,0);
        VIP_START_TIME = sharedPreferences.getLong(KEY_VIP_START_TIME,0);
        SAFE_CITY = sharedPreferences.getBoolean(KEY_IS_SAFE_CITY,false);
        DIALOG_COUNT = sharedPreferences.getInt(DIALOG_COUNT_KEY,0);
        SKIP_DIALOG_COUNT = sharedPreferences.getInt(SKIP_DIALOG_COUNT_KEY,0);
        wj_first_run = sharedPreferences.getLong(WJ_FIRST_RUN,0);
        GB_PLAN_ID = sharedPreferences.getString("GB_PLAN_ID","");
        GB_DEVICE_ID = sharedPreferences.getString("GB_DEVICE_ID","");
        GB_AD_USER_API_LAST_TIME = sharedPreferences.getLong("GB_AD_USER_API_LAST_TIME",0);
        GB_AD_USER_POLLING_COUNT = sharedPreferences.getInt("GB_AD_USER_POLLING_COUNT",0);
        IS_MONITER_REGISTER = sharedPreferences.getBoolean("IS_MONITER_REGISTER",false);
        LIFE_MVP_AD_SHOW_COUNT = sharedPreferences.getInt(KEY_LIFE_MVP_AD_SHOW_COUNT,0);
        LIFE_LTV = sharedPreferences.getFloat(KEY_LIFE_LTV,0);

        // Each lookup passes the field's current value as the fallback, so a missing key keeps the
        // value declared above.
        PAY_BTN_POS_LEFT = MetaValueUtils.getMetaValue(context,"PAY_BTN_POS_LEFT",PAY_BTN_POS_LEFT);
        PAY_BTN_POS_TOP = MetaValueUtils.getMetaValue(context,"PAY_BTN_POS_TOP",PAY_BTN_POS_TOP);
        PAY_BTN_SIZE = MetaValueUtils.getMetaValue(context,"PAY_BTN_SIZE",PAY_BTN_SIZE);
        KF_BTN_POS_LEFT = MetaValueUtils.getMetaValue(context,"KF_BTN_POS_LEFT",KF_BTN_POS_LEFT);
        KF_BTN_POS_TOP = MetaValueUtils.getMetaValue(context,"KF_BTN_POS_TOP",KF_BTN_POS_TOP);
        KF_BTN_SIZE = MetaValueUtils.getMetaValue(context,"KF_BTN_SIZE",KF_BTN_SIZE);
        PT233_PERSONAL_AD = MetaValueUtils.getMetaValue(context,"PT233_PERSONAL_AD",PT233_PERSONAL_AD);
        MEISHU_TEST = MetaValueUtils.getMetaValue(context,"MEISHU_TEST",MEISHU_TEST);
        LogUtil.d("MEISHU_TEST"+MetaValueUtils.getMetaValue(context,"MEISHU_TEST",MEISHU_TEST));
        WIDTH_NATIVE = MetaValueUtils.getMetaValue(context,"WIDTH_NATIVE",WIDTH_NATIVE);
        HEIGHT_NATIVE = MetaValueUtils.getMetaValue(context,"HEIGHT_NATIVE",HEIGHT_NATIVE);
        LEFT_PADDING_NATIVE = MetaValueUtils.getMetaValue(context,"LEFT_PADDING_NATIVE",LEFT_PADDING_NATIVE);
        TOP_PADDING_NATIVE = MetaValueUtils.getMetaValue(context,"TOP_PADDING_NATIVE",TOP_PADDING_NATIVE);
        RIGHT_PADDING_NATIVE = MetaValueUtils.getMetaValue(context,"RIGHT_PADDING_NATIVE",RIGHT_PADDING_NATIVE);
        BOTTOM_PADDING_NATIVE = MetaValueUtils.getMetaValue(context,"BOTTOM_PADDING_NATIVE",BOTTOM_PADDING_NATIVE);
        IS_SEND_RETENTION = sharedPreferences.getBoolean("IS_SEND_RETENTION",false);
        baidu_inter_show_count = sharedPreferences.getInt("baidu_inter_show_count",0);

        packageName = context.getPackageName();
        versionName = UAUtils.getAppVersionName(context);
        // Zero means no time was ever stored, so a first run records now instead of leaving 0 as
        // the baseline.
        if(GB_AD_USER_API_LAST_TIME == 0){
            saveGBAdUserAPILastTime();
        }

        // VIP expiry is checked only for users flagged VIP; a temporary VIP without the VIP flag
        // is not checked here.
        if(isVIPUser()){
            checkVIPUser();
        }

        // Clears the daily interstitial, dialog and Baidu interstitial counters; SKIP_DIALOG_COUNT
        // and the lifetime counters are not part of this reset.
        if(!DATE.equals(getDate())){
            resetDate();
            resetInterCount();
            resetDialogCount(0);
            resetBaiduInterShowCount();
        }
    }


    /**
     * Uses apply, which writes in the background, unlike the commit used elsewhere; the in-memory
     * count is updated at once either way.
     */
    public static void launcher() {
        LIFE_LAUNCHER_COUNT += 1;
        SharedPreferences sharedPreferences= mContext.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putInt(KEY_LIFE_LAUNCHER_COUNT,LIFE_LAUNCHER_COUNT);
        editor.apply();
    }

    /**
     * True while the count is 0 or 1: on the first process launcher() takes it from 0 to 1, and on
     * the next process init loads 1 and launcher() makes it 2, so it returns false.
     */
    public static boolean isFirstLauncher() {
        return LIFE_LAUNCHER_COUNT < 2;
    }

    /**
     * Read from storage on each call rather than cached.
     */
    public static boolean noviceGuidanceCompleted() {
        SharedPreferences sharedPreferences= mContext.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(NoviceGuidanceKey,false);
    }

    public static void setNoviceGuidanceComplete() {
        saveBool(NoviceGuidanceKey,true);
    }

    public static boolean noviceGuidanceIsForeverClose() {
        SharedPreferences sharedPreferences= mContext.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(NoviceGuidanceForeverClose,false);
    }

    public static void setNoviceGuidanceForeverClose() {
        saveBool(NoviceGuidanceForeverClose,true);
    }

    /**
     * Sets the dialog counter to any given value, not only zero; init passes 0 on a new day.
     */
    public static void resetDialogCount(int value) {
        DIALOG_COUNT = value;
        SharedPreferences sharedPreferences= mContext.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putInt(DIALOG_COUNT_KEY,DIALOG_COUNT);
        editor.commit();
    }



    public static void resetSkipDialogCount(int value) {
        SKIP_DIALOG_COUNT = value;
        SharedPreferences sharedPreferences= mContext.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putInt(SKIP_DIALOG_COUNT_KEY,SKIP_DIALOG_COUNT);
        editor.commit();
    }


    /**
     * True only for a non-null, non-empty GB_PLAN_ID; init loads "" when none is stored.
     */
    public static boolean isAdUser() {
        return !((GB_PLAN_ID == null) || (GB_PLAN_ID.isEmpty()));
    }

    // Writes each config entry into the static field of the same name
    public static void initData(Context context,String url) {
        // LocalConfig is initialised and RemoteConfig.initData runs before the map is read, so the
        // loop sees the map as left after both calls.
        LocalConfig.init(context,url);
        RemoteConfig.initData();
        Map<String,ConfigValue> configValueMap = LocalConfig.getConfigDic();
        Set<String> set = configValueMap.keySet();
        Iterator<String> it = set.iterator();
        ConfigValue configValue = null;
        while(it.hasNext()){
            String key = it.next();
            try {
                // getDeclaredField also finds private fields, but without setAccessible setting
                // them throws IllegalAccessException, which is logged like an unknown key; static
                // final fields end the same way.
                Field f = InitManager.class.getDeclaredField(key);
                configValue = configValueMap.get(key);
                // Type names are compared case-sensitively; an entry whose type matches none of
                // the four branches leaves the field unchanged.
                if(configValue.type.equals("int")){
                    // The object argument is ignored for static fields; a value that fails to
                    // parse throws NumberFormatException out of initData, because only the two
                    // reflection exceptions are caught.
                    f.setInt(InitManager.class,Integer.parseInt(configValue.value));
                }
                if(configValue.type.equals("float")){
                    f.setFloat(InitManager.class, Float.parseFloat(configValue.value));
                }
                if(configValue.type.equals("String")){
                    f.set(InitManager.class,configValue.value);
                }
                // Only the exact strings "true" and "false" are applied; any other value leaves
                // the field as it was.
                if(configValue.type.equals("boolean")){
                    if(configValue.value.equals("true")) {
                        f.set(InitManager.class, true);
                    }

                    if(configValue.value.equals("false")) {
                        f.set(InitManager.class, false);
                    }
                }

            } catch (NoSuchFieldException e) {
                LogUtil.d("InitManager设置field出错 key:"+key);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                LogUtil.d("InitManager设置field出错 key:"+key);
                e.printStackTrace();
            }
        }
    }
}
