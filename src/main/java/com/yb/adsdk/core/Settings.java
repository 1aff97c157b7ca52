/*
 * Holds remote-tunable ad and app switches as one object whose public fields Gson fills from the
 * JSON keys named by each @SerializedName. A key missing from the JSON leaves its field at the
 * initializer shown here. Callers read the fields directly, except the anti-addiction level, which
 * getAntiAddictLv chooses from two fields according to InitManager.SAFE_CITY.
 */
package com.yb.adsdk.core;

import com.google.gson.annotations.SerializedName;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polyutils.EnumUtil;

public class Settings {
    /**
     * A no-argument constructor lets Gson build the object normally, so the field initializers
     * below run and act as defaults for absent keys.
     */
    public Settings() {
    }

    @SerializedName("GUIDANCE_DESTROY_TIME")
    public int GUIDANCE_DESTROY_TIME = 0;

    @SerializedName("GUIDANCE_SHOW_TIME")
    public int GUIDANCE_SHOW_TIME = 0;

    @SerializedName("AB_SETTING")
    public String AB_SETTING = "";

    /**
     * The default holds four zero values separated by '|'.
     */
    @SerializedName("AD_SHOW_TOPON")
    public String AD_SHOW_TOPON = "0|0|0|0";

    @SerializedName("AD_SHOW_NETWORK")
    public String AD_SHOW_NETWORK = "";

    /**
     * The default works out to 60 * 1000 = 60000.
     */
    @SerializedName("DESTORY_PERMANENT_PRIVACY_TIME")
    public int DESTORY_PERMANENT_PRIVACY_TIME = 60 * 1000;

    //百度广告控制数量
    @SerializedName("BAIDU_INTER_COUNT")
    public int BAIDU_INTER_COUNT = 1000;

    @SerializedName("PAUSE_SWITCH")
    public boolean PAUSE_SWITCH = true;

    @SerializedName("PAY_MODE")
    public boolean PAY_MODE = false;

    @SerializedName("INTER_OR_NATIVE")
    public float INTER_OR_NATIVE = 1;

    @SerializedName("NATIVE_HUGE")
    public float NATIVE_HUGE = 0f;

    @SerializedName("NATIVE_NO_CLOSEBTN")
    public float NATIVE_NO_CLOSEBTN = 0f;

    @SerializedName("WJ_SET_TRUE_TIME")
    public long WJ_SET_TRUE_TIME = 0L;

    @SerializedName("WJ_ENABLE_TIME")
    public int WJ_ENABLE_TIME = 0;

    @SerializedName("INTERIMG_SHOW_ON_INTERCLOSE")
    public boolean INTERIMG_SHOW_ON_INTERCLOSE = false;

    @SerializedName("INTERIMG_SHOW_ON_INTERCLOSE_ODDS")
    public float INTERIMG_SHOW_ON_INTERCLOSE_ODDS = 1f;

    @SerializedName("BAIDU_ENABLE")
    public boolean BAIDU_ENABLE = false;

    @SerializedName("INSIDE_EXTRA_PACKAGE")
    public boolean INSIDE_EXTRA_PACKAGE = false;

    @SerializedName("SKIP_DIALOG_COUNT")
    public int SKIP_DIALOG_COUNT = 1;

    @SerializedName("DIALOG_COUNT_SETTING")
    public int DIALOG_COUNT_SETTING = 3;

    @SerializedName("TEMP_VIP_DURATION")
    public int TEMP_VIP_DURATION = 240;

    @SerializedName("PHONE_CHOOSE")
    public boolean PHONE_CHOOSE = true;

    @SerializedName("EXTRA_PACKAGE")
    public boolean EXTRA_PACKAGE = false;

    @SerializedName("EXTRA_PACKAGE_URL")
    public String EXTRA_PACKAGE_URL = "";

    @SerializedName("EXTRA_PACKAGE_PKGNAME")
    public String EXTRA_PACKAGE_PKGNAME = "";

    @SerializedName("DIALOG_CONTENT")
    public String DIALOG_CONTENT = "";

    @SerializedName("CHECK_DIALOG_CONTENT")
    public String CHECK_DIALOG_CONTENT = "";

    @SerializedName("COOL_DOWN")
    public int COOL_DOWN = 0;

    @SerializedName("USE_MIME_CITY")
    public boolean USE_MIME_CITY = false;

    /**
     * Defaults to Integer.MAX_VALUE, the largest int, rather than to zero like the other counters.
     */
    @SerializedName("COUNT_DOWN")
    public int COUNT_DOWN = Integer.MAX_VALUE;

    @SerializedName("CORE_MONO_AD_SHOW_COUNT")
    public int CORE_MONO_AD_SHOW_COUNT = 1000;

    @SerializedName("CORE_MONO_ECPM")
    public int CORE_MONO_ECPM = 1000;

    @SerializedName("CORE_MONO_LTV")
    public float CORE_MONO_LTV = 0.35f;

    /**
     * This is the level in force while InitManager.SAFE_CITY is false; Gson maps the JSON value
     * onto an EnumUtil.AntiAddictLv constant, and Low is used when the key is absent.
     */
    @SerializedName("antiAddictLv")
    public EnumUtil.AntiAddictLv antiAddictLv = EnumUtil.AntiAddictLv.Low;


    /**
     * Reads InitManager.SAFE_CITY on each call: when it is true the result is safeAntiAddictLv,
     * otherwise antiAddictLv, so the answer follows later changes to that flag.
     */
    public EnumUtil.AntiAddictLv getAntiAddictLv() {
        return InitManager.SAFE_CITY ? safeAntiAddictLv : antiAddictLv;
    }

    /**
     * This level is returned by getAntiAddictLv only while InitManager.SAFE_CITY is true; it also
     * defaults to Low.
     */
    @SerializedName("safeAntiAddictLv")
    public EnumUtil.AntiAddictLv safeAntiAddictLv = EnumUtil.AntiAddictLv.Low;

    @SerializedName("strictPermissionVerify")
    public boolean strictPermissionVerify = true;

    @SerializedName("antiAddictPopUp")
    public boolean antiAddictPopUp = false;

    @SerializedName("BANNER_REFRESH_TIME")
    public int BANNER_REFRESH_TIME = 60000;

    @SerializedName("isShowAd")
    public boolean isShowAd = true;

    @SerializedName("isShowBanner")
    public boolean isShowBanner = true;

    @SerializedName("isShowNative")
    public boolean isShowNative = true;

    @SerializedName("isShowInterVideo")
    public boolean isShowInterVideo = true;

    @SerializedName("isShowInterImage")
    public boolean isShowInterImage = true;

    @SerializedName("isShowRewardVideo")
    public boolean isShowRewardVideo = true;

    @SerializedName("wjEnable")
    public boolean wjEnable = true;

    /**
     * Reports only the raw antiAddictLv field, not the level getAntiAddictLv would pick, and none
     * of the other settings.
     */
    @Override
    public String toString() {
        return "\ngetAntiAddictLv:" + antiAddictLv.name() + "\n";
    }

}
