/*
 * Posted to the UI thread by PolyManager.showInterImage; it picks the InterImage agent through
 * getCurrAgent, which may also start loads, and shows it when ready, while a missing agent is
 * logged, reported and toasted.
 */
package com.yb.adsdk.polysdk;

import android.util.Log;

import com.umeng.umcrash.UMCrash;
import com.yb.adsdk.polyutils.EnumUtil;
import com.yb.adsdk.polyutils.LogUtil;

class ShowInterImageRunnable implements Runnable {
    final PolyManager manager;

    ShowInterImageRunnable(PolyManager polyManager) {
        this.manager = polyManager;
    }

    public void run() {
        manager.log("showInterImage");
        AdAgent currAdAgent = manager.getCurrAgent(EnumUtil.AdType.InterImage);
        if (currAdAgent == null) {
            String msg = "InterImage AdAgent is null";
            UMCrash.generateCustomLog(msg, msg);
            Log.e(manager.TAG, "InterImage AdAgent is null");
            LogUtil.showToast(PolyManager.mContext, "InterImage AdAgent is null");
        } else {
            if (currAdAgent.isReady()) {
                // Runs before showAd so that any pause screen opens first.
                manager.startAdActivity(currAdAgent);
                currAdAgent.showAd();
            } else {
                manager.log("我还没有准备好");
            }

        }
    }
}
