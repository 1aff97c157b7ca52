/*
 * Builds an ad agent by reflection: the enum names of an ad unit's network and ad type form a
 * class name under com.yb.adsdk, and that class is created through its no-argument constructor.
 */
package com.yb.adsdk.agent;

import android.util.Log;

import com.yb.adsdk.polysdk.AdAgent;
import com.yb.adsdk.polysdk.AdUnitProp;
import com.yb.adsdk.polyutils.EnumUtil;

/**
 *  创建工厂
 */
public class AdAgentSimpleFactory {
    static String TAG = AdAgentSimpleFactory.class.getSimpleName();

    /**
     * 创建代理类
     */
    public static AdAgent createReflectAgent(AdUnitProp adProp) {

        try{
            String netWorkClassName = adProp.netWork.name();
            String adTypeClassName = adProp.adType.name();
            // Interstitial image units on topon or tobid are given the interstitial video agent
            // class, so those two networks serve both types with one class.
            if(adProp.adType == EnumUtil.AdType.InterImage && (adProp.netWork == EnumUtil.NetWork.topon || adProp.netWork == EnumUtil.NetWork.tobid)){
                adTypeClassName = EnumUtil.AdType.InterVideo.name();
            }
            // Example: network topon with type RewardVideo resolves to
            // com.yb.adsdk.topon.RewardVideoAdAgent, which must exist and have an accessible
            // no-argument constructor.
            Class clazz = Class.forName("com.yb.adsdk." + netWorkClassName + "." + adTypeClassName + "AdAgent");
            return (AdAgent) clazz.newInstance();
        }catch (ClassNotFoundException e) {
            Log.e(TAG,"ClassNotFoundException:",e);
        } catch (IllegalAccessException e) {
            Log.e(TAG,"IllegalAccessException:",e);
        } catch (InstantiationException e) {
            Log.e(TAG,"InstantiationException:",e);
        }

        // The three caught reflection failures are only logged, and the caller gets null.
        return null;
    }
}
