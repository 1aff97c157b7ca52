/*
 * The app id and key are stored with the chained setter, and miPushRegister must be called after
 * that. Registering without both values only logs and returns, and the other vendor methods never
 * register anything.
 */
package com.yb.adsdk.push;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.yb.adsdk.polyutils.LogUtil;

/** Vendor push channels registered beside Umeng push. Only Xiaomi has a configuration. */
public class UMPushConfig {
    private String miAppId;
    private String miAppKey;

    /**
     * Returns this so the setter can be chained while building the config.
     */
    public UMPushConfig setXiaomiPushConfig(String miAppId, String miAppKey) {
        this.miAppId = miAppId;
        this.miAppKey = miAppKey;
        return this;
    }

    public void miPushRegister(Context context) {
        // TextUtils.isEmpty treats null and "" alike, so an id without a key also skips
        // registration.
        if (TextUtils.isEmpty(miAppId) || TextUtils.isEmpty(miAppKey)) {
            LogUtil.d("小米推送未配置");
            return;
        }
        MiPushClient.registerPush(context, miAppId, miAppKey);
    }

    public void hwPushRegister(Context context) { LogUtil.d("华为推送未配置"); }

    public void oppoPushRegister(Context context) { LogUtil.d("OPPO推送未配置"); }

    public void vivoPushRegister(Context context) { LogUtil.d("VIVO推送未配置"); }
}
