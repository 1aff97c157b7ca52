/*
 * Posted to the UI thread by PolyManager.showInterVideo; it picks the InterVideo agent through
 * getCurrAgent, which may also start loads, and shows it when ready, while a missing agent is
 * logged, reported and toasted.
 */
package com.yb.adsdk.polysdk;

import android.util.Log;

import com.umeng.umcrash.UMCrash;
import com.yb.adsdk.polyutils.EnumUtil;
import com.yb.adsdk.polyutils.LogUtil;

final class ShowInterVideoRunnable implements Runnable {
    final PolyManager manager;

    ShowInterVideoRunnable(PolyManager polyManager) {
        this.manager = polyManager;
    }

    public void run() {
        manager.log("showInterVideo");
        AdAgent currAdAgent = manager.getCurrAgent(EnumUtil.AdType.InterVideo);
        if (currAdAgent == null) {
            String msg = "Inter AdAgent is null";
            UMCrash.generateCustomLog(msg, msg);
            Log.e(manager.TAG, "Inter AdAgent is null");
            LogUtil.showToast(PolyManager.mContext, "Inter AdAgent is null");
        } else {
            if (currAdAgent.isReady()) {
                // For a unit whose adType is InterVideo this only clears InitManager.pauseSwitch.
                manager.startAdActivity(currAdAgent);
                currAdAgent.showAd();
            } else {
                manager.log("我还没有准备好");
            }

        }
    }
}
