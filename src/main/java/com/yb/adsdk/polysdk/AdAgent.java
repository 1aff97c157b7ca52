/*
 * Subclasses wrap one network SDK and report everything through setAdStatusChange. That method is
 * the only writer of mStatus, so isLoading and dump reflect the last event a subclass reported.
 * For load results, onLoadEnd runs before the scene listener. An agent without an AdUnitProp only
 * records and logs its status. The optional hooks (sized load, first load and close) default to a
 * plain load or to nothing.
 */
package com.yb.adsdk.polysdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.yb.adsdk.analysis.AnalysisManager;
import com.yb.adsdk.listener.ChannelSDKListener;
import com.yb.adsdk.polyutils.Action;

/**
 * Base of the reflective ad agents com.yb.adsdk.<network>.<AdType>AdAgent. PolyManager.createAdAgent
 * fills the public fields; subclasses report their SDK's events through setAdStatusChange, which
 * keeps the status, tells analytics, counts shows and passes results on to the scene's listener.
 */
public abstract class AdAgent implements Comparable<AdAgent> {
    public enum AdStatus {
        idle, onLoadAdStart, onLoadAdFinished, onLoadAdError, onShowAd, onShowComplete, onShowAdError, onClickAd, onCloseAd
    }

    public AdUnitProp mAdUnitProp;
    public int index;
    public String TAG = "AdAgent";
    public Context mContext;
    /**
     * Breaks ties between agents of equal index in compareTo.
     */
    public float ECPM;
    /** Told the outcome of every load (true = loaded); PolyManager continues the waterfall with it. */
    public Action<Boolean> onLoadEnd;
    /**
     * setAdStatusChange reads this once per event into a local, so a listener swapped mid-event
     * cannot split one event between two listeners.
     */
    protected ChannelSDKListener mChannelSDKListener;
    private Activity mAdsActivity;
    /**
     * Volatile, so a status written on an SDK callback thread is seen by readers on other threads.
     */
    private volatile AdStatus mStatus = AdStatus.idle;

    public abstract void init(Activity activity);

    public abstract boolean isReady();

    public abstract void loadAd();

    public abstract void showAd();

    public abstract double getTopEcpm();

    public void loadAd(FrameLayout.LayoutParams params) {
        // The layout parameters are dropped by default; an agent that places views has to override
        // this.
        loadAd();
    }

    public void firstLoadAd() {
        loadAd();
    }

    public void closeAd() {
    }

    /** True from onLoadAdStart until the load ends. */
    public boolean isLoading() {
        // Every other status, including idle and all the show states, counts as not loading.
        return mStatus == AdStatus.onLoadAdStart;
    }

    /** The SDK keeps a loaded ad itself; whether one is there is what isReady tells. */
    public boolean isCached() {
        return true;
    }

    public void setChannelSDKListener(ChannelSDKListener listener) {
        mChannelSDKListener = listener;
    }

    public void setAdsActivity(Activity activity) {
        mAdsActivity = activity;
    }

    public Activity getAdsActivity() {
        return mAdsActivity;
    }

    /** PolyManager hands each agent the Unity activity; the agents take it from SDKBridge instead. */
    public void setUnityActivity(Activity activity) {
    }

    public String dump() {
        return TAG + "|" + (mAdUnitProp == null ? "null" : mAdUnitProp.dump()) + "|" + mStatus;
    }

    protected void setAdStatusChange(AdStatus status) {
        setAdStatusChange(status, "");
    }

    protected void setAdStatusChange(AdStatus status, String msg) {
        // The status is set before the null check, so even an agent without a unit keeps its
        // status and log line.
        mStatus = status;
        Log.d(TAG, "setAdStatusChange:" + status + (msg == null || msg.isEmpty() ? "" : "|" + msg));
        // Without a unit there is nothing to track or report against, so analytics and all
        // callbacks are skipped.
        if (mAdUnitProp == null) {
            return;
        }
        ChannelSDKListener listener = mChannelSDKListener;
        switch (status) {
            case onLoadAdStart:
                AnalysisManager.trackAd(mAdUnitProp, "trackLoadAd", "start");
                break;
            case onLoadAdFinished:
                AnalysisManager.trackAd(mAdUnitProp, "trackLoadAd", "success");
                // The waterfall hook runs before the scene listener; each is skipped while it is
                // unset.
                if (onLoadEnd != null) onLoadEnd.invoke(true);
                if (listener != null) listener.onChannelRequestVideoSuccess();
                break;
            case onLoadAdError:
                AnalysisManager.trackAd(mAdUnitProp, "trackLoadAd", "error:" + msg);
                if (onLoadEnd != null) onLoadEnd.invoke(false);
                if (listener != null) listener.onChannelRequestVideoFailure(mAdUnitProp.adKey, msg);
                break;
            case onShowAd:
                // The one "trackShowAd" per impression: GB stores every trackShowAd it gets.
                AnalysisManager.trackAd(mAdUnitProp, "trackShowAd", "start");
                AnalysisManager.checkRegister(mAdUnitProp);
                InitManager.refreshMonoStatus(mAdUnitProp);
                break;
            case onShowComplete:
                AnalysisManager.trackAd(mAdUnitProp, "trackShowComplete", "complete");
                break;
            case onShowAdError:
                AnalysisManager.trackAd(mAdUnitProp, "trackShowError", msg);
                break;
            case onClickAd:
                AnalysisManager.trackAd(mAdUnitProp, "trackClickAd", "");
                break;
            case onCloseAd:
                AnalysisManager.trackAd(mAdUnitProp, "trackCloseAd", "");
                // Among the show events, only close reaches the listener; show, complete, error
                // and click go to analytics alone.
                if (listener != null) listener.onAdClose();
                break;
            default:
                break;
        }
    }

    /** Lower index first; within an index the higher ECPM first. */
    @Override
    public int compareTo(AdAgent other) {
        if (index != other.index) {
            return Integer.compare(index, other.index);
        }
        // The arguments are swapped to sort ECPM from high to low. Two agents of the same index
        // with 2.5 and 1.0 put the 2.5 agent first, while index 1 comes before index 2 whatever
        // their ECPM.
        return Float.compare(other.ECPM, ECPM);
    }
}
