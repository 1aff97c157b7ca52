/*
 * Loads and shows one full-display native ad through ATNative. loadAd creates the ATNative once,
 * reports load progress through setAdStatusChange and requests an ad with the display size as
 * local extras. showAd calls showNativeAd, which takes the ready ad and destroys the one shown
 * before it. It then binds the ad into a layout that is inflated once and reused, either
 * self-rendered or as a template, and prepares it. Last, showAd hands drawView to
 * SDKBridge.setDrawView by reflection. showNativeAd returns early until loadAd has created
 * atNative and an ad is ready.
 */
package com.yb.adsdk.topon;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.AdAgent;
import com.yb.adsdk.polyutils.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrawNativeAdAgent extends AdAgent {
    private int adViewWidth;
    private int adViewHeight;

    NativeAd mNativeAd;
    ATNativeAdView mATNativeAdView;

    ATNative atNative;

    private View drawView;
    private View selfRenderView;

    private void setDrawView(){
        Method m = null;
        try {
            // Looked up by reflection and invoked with a null target, so SDKBridge.setDrawView
            // must be a static method taking a View; if it is absent or fails, the stack trace is
            // printed and nothing else happens.
            m = SDKBridge.class.getDeclaredMethod("setDrawView", View.class);
            m.invoke(null, this.drawView);
            LogUtil.d("setDrawView ok");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }
    @Override
    public void init(Activity activity) {

    }

    public void showNativeAd() {
        // Records entry into the ad scenario for this unit before the readiness checks, so it runs
        // even when no ad ends up shown.
        ATNative.entryAdScenario(this.mAdUnitProp.adKey,"");

        if (atNative == null) {
            return;
        }
        if (!atNative.checkAdStatus().isReady()) {
            return;
        }
        ATNativePrepareInfo natviePrepareInfo = null;

        // The layout is inflated only on the first show; later shows reuse the same container and
        // self-render view.
        if(mATNativeAdView==null) {
            drawView = LayoutInflater.from(SDKBridge.getUnityPlayerActivity()).inflate(R.layout.native_draw_ad_item, null);
            //mATNativeAdView container，用于承载广告内容区域，必须添加。
            mATNativeAdView = drawView.findViewById(R.id.native_draw_ad_view);

            //自渲染区域。
            selfRenderView = drawView.findViewById(R.id.native_draw_selfrender_view);
        }

        NativeAd ad = atNative.getNativeAd();
        if (ad != null) {

            // The previous ad is destroyed before the reference is replaced, so only one NativeAd
            // is held at a time.
            if (mNativeAd != null) {
                mNativeAd.destory();
            }

            mNativeAd = ad;

            // Each newly taken ad gets its own listeners, because a fresh NativeAd is taken on
            // every show.
            mNativeAd.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                    //保存广告的平台信息
                    mAdUnitProp.adPlatform = ToponEnum.GetReYunNetWorkEnum(entity.getNetworkFirmId());
                    // The platform, source id and eCPM are stored on mAdUnitProp before onShowAd
                    // is reported, so status listeners can read them.
                    mAdUnitProp.adsourceId = entity.getAdsourceId();
                    mAdUnitProp.adECPM = entity.getEcpm();
                    setAdStatusChange(AdStatus.onShowAd);

                    LogUtil.d(TAG, "native ad onAdImpressed:\n" + entity.toString());
                }

                @Override
                public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                    setAdStatusChange(AdStatus.onClickAd);
                    LogUtil.d(TAG, "native ad onAdClicked:\n" + entity.toString());
                }

                @Override
                public void onAdVideoStart(ATNativeAdView view) {
                    LogUtil.d(TAG, "native ad onAdVideoStart");
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView view) {
                    LogUtil.d(TAG, "native ad onAdVideoEnd");
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView view, int progress) {
                    LogUtil.d(TAG, "native ad onAdVideoProgress:" + progress);
                }
            });
            mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {

                @Override
                public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
                    // The close button only destroys the ad; the container view stays attached and
                    // no status change is reported.
                    ad.destory();
                }
            });
            // Clears the reused container so the previous ad's views do not remain under the new
            // one.
            mATNativeAdView.removeAllViews();
            // Any exception from binding, rendering or prepare is printed and the show ends
            // without a status change.
            try {
                if (!mNativeAd.isNativeExpress()) { // 自渲染绑定View

                    LogUtil.d("draw信息流自渲染");
                    // Only the self-render path creates prepare info; the template path leaves
                    // natviePrepareInfo null, and that null is what prepare receives.
                    natviePrepareInfo = new ATNativePrepareInfo();

                    bindSelfRenderView(ad.getAdMaterial(), selfRenderView, natviePrepareInfo);

                    ad.renderAdContainer(mATNativeAdView, selfRenderView);
                } else {
                    LogUtil.d("draw信息流模板渲染");
                    mNativeAd.renderAdContainer(mATNativeAdView, null);
                }

                //准备好广告后，调用prepare接口
                mNativeAd.prepare(mATNativeAdView, natviePrepareInfo);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    @Override
    public void loadAd(FrameLayout.LayoutParams adViewParams) {
        loadAd();
    }

    @Override
    public void loadAd() {
        // The full display size in pixels is the requested ad size; on a 1080 by 2340 display the
        // request asks for 1080 by 2340.
        adViewWidth = SDKBridge.getUnityPlayerActivity().getResources().getDisplayMetrics().widthPixels;
        adViewHeight = SDKBridge.getUnityPlayerActivity().getResources().getDisplayMetrics().heightPixels;
        // ATNative is built once with the adKey current at that time, and later loads reuse it.
        if (atNative == null) {
            atNative = new ATNative(SDKBridge.getUnityPlayerActivity(), mAdUnitProp.adKey, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    LogUtil.showToast(mContext,"draw信息流load success...");
                    LogUtil.d("load success...");
                    setAdStatusChange(AdStatus.onLoadAdFinished);
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    LogUtil.showToast(mContext,"draw信息流load LoadFail...");
                    setAdStatusChange(AdStatus.onLoadAdError, adError.printStackTrace());
                }
            });
        }
        // onLoadAdStart is reported before the request, so the loaded or failed callback comes
        // after it.
        setAdStatusChange(AdStatus.onLoadAdStart);
        Map<String, Object> localMap = new HashMap<String, Object>();
        localMap.put("key_width", adViewWidth);
        localMap.put("key_height", adViewHeight);
        // The extras are set again on every load so each request carries the size just read.
        atNative.setLocalExtra(localMap);
        atNative.makeAdRequest();
    }

    @Override
    public boolean isReady() {
        // Not ready until loadAd has created atNative.
        if (atNative == null) {
            return false;
        }
        return atNative.checkAdStatus().isReady();
    }

    @Override
    public void showAd() {
        // showNativeAd runs first so drawView has been inflated before it is handed to SDKBridge.
        showNativeAd();
        setDrawView();
    }

    public void bindSelfRenderView(ATNativeMaterial adMaterial, View selfRenderView, ATNativePrepareInfo nativePrepareInfo) {
        // Every child is looked up by id inside the reused self-render view, so the layout must
        // contain all five ids.
        FrameLayout mainImageArea = selfRenderView.findViewById(R.id.native_draw_main_image_area);
        ATNativeImageView iconImageView = selfRenderView.findViewById(R.id.icon_view);
        TextView titleView = selfRenderView.findViewById(R.id.tv_title);
        TextView descView = selfRenderView.findViewById(R.id.tv_desc);
        Button ctaButton = selfRenderView.findViewById(R.id.button_creative);

        // The main image area is cleared because the same view is rebound on every show.
        mainImageArea.removeAllViews();

        List<View> clickViews = new ArrayList<>();

        View mediaView = adMaterial.getAdMediaView(mainImageArea);

        //设置icon
        if (TextUtils.isEmpty(adMaterial.getIconImageUrl())) {
            // An empty icon URL clears the icon, so the previous ad's icon does not remain.
            iconImageView.setImageBitmap(null);
        } else {
            iconImageView.setImage(adMaterial.getIconImageUrl());
        }

        //设置title
        if (!TextUtils.isEmpty(adMaterial.getTitle())) {
            // Title, description and button are each hidden when their text is empty and shown
            // again when a later ad has text.
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(adMaterial.getTitle());
        } else {
            titleView.setVisibility(View.GONE);
        }


        //设置desc
        if (!TextUtils.isEmpty(adMaterial.getDescriptionText())) {
            descView.setText(adMaterial.getDescriptionText());
            descView.setVisibility(View.VISIBLE);
        } else {
            descView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(adMaterial.getCallToActionText())) {
            ctaButton.setText(adMaterial.getCallToActionText());
            ctaButton.setVisibility(View.VISIBLE);
        } else {
            ctaButton.setVisibility(View.GONE);
        }

        //设置点击区域
        clickViews.add(titleView);
        // These three views are registered as click areas even when hidden.
        clickViews.add(descView);
        clickViews.add(ctaButton);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        //建议是用信息流提供的media view
        if (mediaView != null) {
            // A View can have only one parent, so the media view is detached from any earlier
            // parent before it is added here.
            if (mediaView.getParent() != null) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }

            layoutParams.gravity = Gravity.CENTER;
            mediaView.setLayoutParams(layoutParams);

            mainImageArea.addView(mediaView, layoutParams);
            mainImageArea.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(adMaterial.getMainImageUrl())) {
            //没有mediaview，用image渲染主图区域
            ATNativeImageView mainImageView = new ATNativeImageView(mContext);
            // When there is no media view, the image view built here is registered as the main
            // image in the prepare info.
            mainImageView.setImage(adMaterial.getMainImageUrl());
            nativePrepareInfo.setMainImageView(mainImageView);

            mainImageArea.addView(mainImageView, layoutParams);
            mainImageArea.setVisibility(View.VISIBLE);
        } else {
            //既没有mediaview，也没有图片时
            mainImageArea.removeAllViews();
            // With neither a media view nor a main image URL, the area is hidden so it takes no
            // space.
            mainImageArea.setVisibility(View.GONE);
        }

        nativePrepareInfo.setClickViewList(clickViews);
        // Only prepare info of the Ex subclass takes a creative click list; an empty list is
        // passed.
        if (nativePrepareInfo instanceof ATNativePrepareExInfo) {
            //针对Creative Area设置creative点击，这里传入空列表
            ArrayList<View> creativeViews = new ArrayList<>();
            ((ATNativePrepareExInfo) nativePrepareInfo).setCreativeClickViewList(creativeViews);
        }

        // The ad choice logo is 30dp wide, bottom right, with 7dp bottom and 12dp right margins;
        // at density 3.0 that is 90px wide with margins of 21px and 36px.
        int adLogoWidth = dip2px(mContext, 30);

        FrameLayout.LayoutParams adLogoParams = new FrameLayout.LayoutParams(adLogoWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        adLogoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        adLogoParams.bottomMargin = dip2px(mContext, 7);
        adLogoParams.rightMargin = dip2px(mContext, 12);

        nativePrepareInfo.setChoiceViewLayoutParams(adLogoParams);
    }

    public int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel; 7dp at density 1.5 is 10.5,
        // plus 0.5 gives 11.
        return (int) (0.5f + (dpValue * context.getResources().getDisplayMetrics().density));
    }

    @Override
    public double getTopEcpm() {
        // Reports 0 whatever ad is loaded.
        return 0;
    }
}
