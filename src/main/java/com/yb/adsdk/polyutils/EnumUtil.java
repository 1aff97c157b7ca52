/*
 * Groups the SDK's shared enums. Several callers depend on constant names or ordinals, so
 * reordering or renaming constants changes behavior elsewhere.
 */
package com.yb.adsdk.polyutils;

public class EnumUtil {
    // Names are package names of the ad agents and modules (com.yb.adsdk.<name>...); the order is the
    // ordinal that PolyManager.mLoadingNum indexes (six slots: Splash must stay last).
    public enum AdType { InterVideo, RewardVideo, Banner, Native, InterImage, DrawNative, Splash }

    /**
     * Gson fills AdUnitProp.netWork from the remote list by constant name, so renaming a constant
     * breaks the entries that use it.
     */
    public enum NetWork { topon, tobid, mobrain, oppo, two, xiaomi, bytedance, qq }

    public enum Platform { oppo, xiaomi }

    // None must stay first: InitProcess runs the anti-addiction step for ordinals above None.
    public enum AntiAddictLv { None, Low, High }

    // The ordinal is what PayChannel.pay receives.
    public enum PayType { WeChatH5, AliPayH5 }
}
