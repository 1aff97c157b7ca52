/*
 * Base type for the analytics back ends that AnalysisManager sends events to. Subclasses must
 * handle registration, deep-user activation, purchases, and custom, game, ad and pay tracking.
 * errorRetry and retention do nothing unless overridden.
 */
package com.yb.adsdk.analysis;

import android.content.Context;

import com.yb.adsdk.polysdk.AdUnitProp;

import ybad.PayOrder;

public abstract class AnalysisAgent {
    protected Context mContext;

    public abstract   void init();

    public abstract   void register();

    public            void errorRetry(){};

    public            void retention(){};

    public abstract   void coreMonoActive();

    public abstract   void purchase(PayOrder payOrder);

    public abstract   void customEvent(String eventId, String label);

    public abstract   void trackGame(String trackType, String param);

    public abstract   void trackAd(AdUnitProp adUnitProp, String trackType, String param);

    public abstract   void trackPay(String payType, PayOrder payOrder);
}
