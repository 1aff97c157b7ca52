/*
 * Connects TopOn banner callbacks to the SDK's AdAgent status events. init creates and registers
 * the view, loadAd requests an ad, showAd attaches the view to the Unity activity and closeAd
 * detaches it. Each callback copies the network, source id and eCPM into mAdUnitProp before
 * reporting, so status listeners read current values. Reloads are not started here directly but
 * scheduled through ExShowManager.delayLoadBanner.
 */
package com.yb.adsdk.topon;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.yb.adsdk.core.SettingManager;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.AdAgent;
import com.yb.adsdk.polysdk.AdTimerManager;
import com.yb.adsdk.polysdk.ExShowManager;
import com.yb.adsdk.polyutils.LogUtil;

/**
 * 封装Topon的Banner
 * <p>
 * The banner view sits on the Unity activity's content (at the bottom unless loadAd got params).
 * It registers with AdTimerManager (first banner seen = normal slot 0, second = ex slot 1), which
 * reloads it BANNER_REFRESH_TIME after each show or close. A banner a show was asked of shows
 * again when a load ends while AdTimerManager's auto banner is on (ExShowManager.showBanner turns
 * it on, stopBanner off), so a show asked for while the load is on its way is not lost; a load
 * nobody asked to show stays off screen.
 */
public class BannerAdAgent extends AdAgent implements ATBannerListener {
    /**
     * Created in init; every method except closeAd, which checks for null, expects init to have
     * run.
     */
    ATBannerView mBannerView;
    /**
     * Placement from the last loadAd(params) call; null means showAd uses its default
     * bottom-centre placement.
     */
    FrameLayout.LayoutParams mLayoutParams;
    private boolean mLoaded;
    /**
     * Set by showAd even when it cannot show yet, so onBannerLoaded and onBannerFailed know a show
     * was asked for.
     */
    private boolean mShowWanted;

    private void log(String msg) {
        if (LogUtil.isLogEnable()) {
            Log.d(TAG, msg);
        }
    }

    private void delayRefresh() {
        // The setting is divided by 1000 before it is passed, so 30000 becomes 30.
        ExShowManager.delayLoadBanner(this, SettingManager.instance().getSettings().BANNER_REFRESH_TIME / 1000);
    }

    private void keepInfo(ATAdInfo entity) {
        // Unknown firm ids still get a name from ToponEnum, built as "topon_" plus the id.
        mAdUnitProp.adPlatform = ToponEnum.GetReYunNetWorkEnum(entity.getNetworkFirmId());
        mAdUnitProp.adsourceId = entity.getAdsourceId();
        mAdUnitProp.adECPM = entity.getEcpm();
    }

    @Override
    public void init(Activity activity) {
        mBannerView = new ATBannerView(mContext);
        mBannerView.setPlacementId(mAdUnitProp.adKey);
        mBannerView.setBannerAdListener(this);
        // Registers this agent as a banner slot with AdTimerManager, whose auto-banner state
        // onBannerLoaded checks.
        AdTimerManager.initOrigin(this);
    }

    @Override
    public boolean isReady() {
        return mLoaded;
    }

    @Override
    public double getTopEcpm() {
        // The banner reports its eCPM with each show; 0 before the first one.
        return mAdUnitProp.adECPM;
    }

    @Override
    public void loadAd(FrameLayout.LayoutParams params) {
        mLayoutParams = params;
        loadAd();
    }

    @Override
    public void loadAd() {
        // A load already in progress is not restarted, but params given to loadAd(params) are
        // still kept for the next show.
        if (isLoading()) return;
        setAdStatusChange(AdStatus.onLoadAdStart);
        mBannerView.loadAd();
    }

    @Override
    public void showAd() {
        mShowWanted = true;
        Activity activity = SDKBridge.getUnityPlayerActivity();
        // With no activity, no loaded ad, or a view already attached, the call only records the
        // wish. The parent check avoids adding a view that already has a parent.
        if (activity == null || !mLoaded || mBannerView.getParent() != null) return;
        FrameLayout.LayoutParams params = mLayoutParams != null ? mLayoutParams
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        activity.addContentView(mBannerView, params);
    }

    @Override
    public void closeAd() {
        if (mBannerView != null && mBannerView.getParent() != null) {
            ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
            setAdStatusChange(AdStatus.onCloseAd);
        }
    }

    @Override
    public void onBannerLoaded() {
        log("onBannerLoaded");
        // mLoaded is set before the status change, so listeners that ask isReady already see true.
        mLoaded = true;
        setAdStatusChange(AdStatus.onLoadAdFinished);
        if (mShowWanted && AdTimerManager.isAutoBanner()) {
            showAd();
        }
    }

    @Override
    public void onBannerFailed(AdError adError) {
        log("onBannerFailed:" + adError.printStackTrace());
        setAdStatusChange(AdStatus.onLoadAdError, adError.getFullErrorInfo());
        // Only a banner that someone wanted on screen schedules a retry after a failure. Any other
        // failed load waits for the next loadAd.
        if (mShowWanted) delayRefresh();
    }

    @Override
    public void onBannerClicked(ATAdInfo entity) {
        log("onBannerClicked:\n" + entity);
        keepInfo(entity);
        setAdStatusChange(AdStatus.onClickAd);
    }

    @Override
    public void onBannerShow(ATAdInfo entity) {
        log("onBannerShow:\n" + entity);
        keepInfo(entity);
        setAdStatusChange(AdStatus.onShowAd);
        // Every show schedules the next reload, which keeps a shown banner rotating.
        delayRefresh();
    }

    @Override
    public void onBannerClose(ATAdInfo entity) {
        // Closed by the user: the view holds no ad any more.
        log("onBannerClose:\n" + entity);
        mLoaded = false;
        keepInfo(entity);
        // closeAd detaches the view and reports onCloseAd, and then the reload is scheduled as it
        // is after a show.
        closeAd();
        delayRefresh();
    }

    @Override
    public void onBannerAutoRefreshed(ATAdInfo entity) {
        log("onBannerAutoRefreshed:\n" + entity);
        keepInfo(entity);
        // Automatic refreshes are reported as new shows but, unlike onBannerShow, schedule no
        // reload of their own.
        setAdStatusChange(AdStatus.onShowAd);
    }

    @Override
    public void onBannerAutoRefreshFail(AdError adError) {
        // A failed automatic refresh is only logged; no status change or reload follows.
        log("onBannerAutoRefreshFail:" + adError.printStackTrace());
    }
}
