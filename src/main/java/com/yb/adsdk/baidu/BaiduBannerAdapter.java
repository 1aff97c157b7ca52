/*
 * Adapts a Baidu native feed ad into an AnyThink custom banner. loadCustomNetworkAd validates the
 * server extras and context, initializes the SDK through BaiduInitManager, and on success
 * loadFeedAd requests feed ads and keeps the first response. The host learns the ad is ready
 * through onAdCacheLoaded. The view itself is built lazily by getBannerView through getView, which
 * inflates a layout, fills in text and logos, adds an action button and registers exposure and
 * click callbacks that feed the impression listener. slotId, mActivity, inflater and adResult are
 * all set along the load path, and getView dereferences them.
 */
package com.yb.adsdk.baidu;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.anythink.banner.unitgroup.api.CustomBannerAdapter;
import com.anythink.core.api.MediationInitCallback;
import com.baidu.mobads.sdk.api.BDRefinedActButton;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.yb.adsdk.R;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polyutils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaiduBannerAdapter extends CustomBannerAdapter {

    /**
     * Cached banner view. It is reset to null whenever a new ad arrives, so the next getBannerView
     * call rebuilds it from that ad.
     */
    View mBannerView;
    /**
     * Placement ID taken from the server extras. It stays empty until a load starts and is also
     * what getNetworkPlacementId reports.
     */
    String slotId = "";
    private BaiduNativeManager mBaiduNativeManager;
    /**
     * First response of the latest successful feed load; getView casts it to XAdNativeResponse.
     */
    NativeResponse adResult;
    /**
     * Set only after the Activity check in loadCustomNetworkAd. Used to build action buttons and
     * to convert dp sizes.
     */
    Context mActivity;
    /**
     * Obtained in loadFeedAd from the bridge's context; getView inflates the banner layout with
     * it.
     */
    LayoutInflater inflater;

    /**
     * Drops only the view and context references. adResult, the native manager and the inflater
     * remain set.
     */
    @Override
    public void destory() {
        LogUtil.d("h--", "destory");
        mBannerView = null;
        mActivity = null;
    }

    @Override
    public View getBannerView() {
        LogUtil.d("h--百度信息流 getBannerView");
        // The view is built on the first request after each load; later calls return the same
        // instance.
        if (mBannerView == null) {
            mBannerView = getView();
            LogUtil.d("h--百度信息流 getBannerView null");
        }
        return mBannerView;
    }

    @Override
    public String getNetworkName() {
        return BaiduInitManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkPlacementId() {
        return slotId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return BaiduInitManager.getInstance().getNetworkVersion();
    }


    @Override
    public void loadCustomNetworkAd(final Context context, Map<String, Object> serverExtra,
                                    Map<String, Object> localExtra) {
        // Both values are cast straight from the map. A missing key yields null, which the empty
        // check rejects, but a non-String value throws ClassCastException.
        final String appId = (String) serverExtra.get("app_id");
        slotId = (String) serverExtra.get("slot_id");

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(slotId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "app_id or slot_id is empty!");
            }
            return;
        }

        // Non-Activity contexts are rejected before anything is stored.
        if (!(context instanceof Activity)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "Context must be activity.");
            }
            return;
        }

        mActivity = context;

        // The feed request starts only from onSuccess. On failure, the message goes to the load
        // listener with an empty error code.
        BaiduInitManager.getInstance().initSDK(context, serverExtra, new MediationInitCallback() {
            @Override
            public void onFail(String message) {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", message);
                }
            }

            @Override
            public void onSuccess() {
                LogUtil.d("加载横幅");
                loadFeedAd();
            }
        });

    }

    private void loadFeedAd() {
        // The manager is built with the bridge's Unity player activity, not with the context
        // passed to the load.
        mBaiduNativeManager = new BaiduNativeManager(SDKBridge.getUnityPlayerActivity(), slotId);

        inflater = (LayoutInflater) SDKBridge.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 请求广告数据
        BaiduNativeManager.FeedAdListener adListener = new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {

                LogUtil.d("h--百度" + " onNativeLoad:" + (list != null ? list.size() : null));
                // Only the first ad of a non-empty list is kept; a null or empty list is reported
                // as a load error.
                if (list != null && list.size() > 0) {
                    adResult = list.get(0);
                    // Clearing the cached view makes getBannerView render the new adResult.
                    mBannerView = null;
                    if (mLoadListener != null) {
                        mLoadListener.onAdCacheLoaded();
                    }
                } else {
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadError("加载成功", "操作有误");
                    }
                }
            }

            @Override
            public void onNativeFail(int errorCode, String message) {
                LogUtil.d("h--百度" + " onNativeFail ：" + message);
                // The int error code is passed to the listener as its decimal string, together
                // with the SDK message.
                mLoadListener.onAdLoadError(errorCode + "", message);
            }

            @Override
            public void onNoAd(int errorCode, String message) {
                mLoadListener.onAdLoadError(errorCode + "", message);
                LogUtil.d("h--百度" + " onNoAd ：" + message);
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onLpClosed() {

            }

        };
        // The request carries a fixed download-confirm policy and a fixed set of content extras;
        // nothing from the server extras is added.
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .addExtra("sex","1")
                .addExtra("page_title", "测试书名")
                .addExtra("page_content_id", "10930484090")
                .addExtra("page_content_category", "一级分类/二级分类")
                .addExtra("page_content_label", "标签1/标签2/标签3")
                .addExtra("fav_book", "这是小说的名称1/这是小说的名称2/这是小说的名称3")
                .addExtra("page_ctnts_l1", "测试一级目录，001")
                .addExtra("page_chptr_num", "12345")
                .addExtra("page_series_stat", "0")
                .addExtra("page_author_id", "123456")
                .addExtra("page_ctnts_l2", "测试二级目录，2000")
                .build();
        mBaiduNativeManager.loadFeedAd(requestParameters, adListener);
    }


    public View getView() {
        // The cast requires adResult to be the XAdNativeResponse subtype. Before a successful
        // load, adResult is null and the calls below throw.
        final XAdNativeResponse nrAd = (XAdNativeResponse) adResult;

        // The layout is inflated with a null parent, so it has no layout params until the host
        // attaches it.
        final View convertView = inflater.inflate(R.layout.baidu_nativead, null);

        AQuery aQuery = new AQuery(convertView);
        aQuery.id(R.id.native_icon_image).image(nrAd.getIconUrl(), false, true);
        aQuery.id(R.id.native_text).text(nrAd.getDesc());
        aQuery.id(R.id.native_title).text(nrAd.getTitle());

        final RelativeLayout relativeLayout= convertView.findViewById(R.id.native_outer_view);

        // Closing hides the whole view rather than removing it, then notifies the bridge's banner
        // close listener.
        convertView.findViewById(R.id.native_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("h--百度信息流横幅 close");
                convertView.setVisibility(View.GONE);
                SDKBridge.getBannerCloseListener().onNativeBannerClose();
            }
        });

        // Download ads show the app name plus a download row with version, publisher, privacy and
        // permission links and its own action button, and hide the brand name. Other ads show the
        // brand name, hide the download row and place an action button at the right edge below it.
        if (isDownloadAd(nrAd)) {
            // 下载类广告
            aQuery.id(R.id.app_name).text(nrAd.getBrandName());
            showDownloadInfo(convertView, aQuery, nrAd);
            convertView.findViewById(R.id.native_brand_name).setVisibility(View.GONE);
        } else {
            aQuery.id(R.id.native_brand_name).text(nrAd.getBrandName());
            hideDownloadInfo(convertView);

            BDRefinedActButton actButton = new BDRefinedActButton(mActivity);

            // The button is 64 by 24 dp; at density 2.0, dip2px makes that 128 by 48 pixels.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    dip2px(mActivity, 64),   //宽度
                    dip2px(mActivity, 24));  //高度
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.app_download_container);
            relativeLayout.addView(actButton, layoutParams);
            actButton.setAdData(nrAd);
            convertView.findViewById(R.id.native_brand_name).setVisibility(View.VISIBLE);
        }

        aQuery.id(R.id.native_adlogo).image(nrAd.getAdLogoUrl(), false, true);
        setUnionLogoClick(convertView, R.id.native_adlogo, nrAd);

        aQuery.id(R.id.native_baidulogo).image(nrAd.getBaiduLogoUrl(), false, true);
        setUnionLogoClick(convertView, R.id.native_baidulogo, nrAd);

        /** 可点击的区域 */
        List<View> clickViews = new ArrayList<>();
        List<View> creativeViews = new ArrayList<>();
        // The root view is the single registered click view, and no creative views are registered.
        clickViews.add(convertView);
        nrAd.registerViewForInteraction(convertView, clickViews, creativeViews,
                new NativeResponse.AdInteractionListener() {
                    /** 广告曝光 */
                    @Override
                    public void onADExposed() {

                        // Exposure and click are relayed to the impression listener only when the
                        // host has set one.
                        if (mImpressionEventListener != null) {
                            mImpressionEventListener.onBannerAdShow();
                        }
                        LogUtil.d("BaiduNativeAD h--onADExposed:" + nrAd.getTitle() + ", actionType = "
                                + nrAd.getAdActionType());

                    }

                    /** 广告点击 */
                    @Override
                    public void onAdClick() {
                        if (mImpressionEventListener != null) {
                            mImpressionEventListener.onBannerAdClicked();
                        }
                        LogUtil.d("BaiduNativeAD h--onAdClick:" + nrAd.getTitle());
                    }

                    @Override
                    public void onAdUnionClick() {
                        LogUtil.d("BaiduNativeAD h--onADUnionClick");
                    }

                    @Override
                    public void onADExposureFailed(int reason) {
                        LogUtil.d("BaiduNativeADh--onADExposureFailed: " + reason);

                    }

                    @Override
                    public void onADStatusChanged() {
                        // Status changes only log the text that getBtnText derives.
                        LogUtil.d("BaiduNativeAD h--onADStatusChanged:" + getBtnText(nrAd));
                    }
                });

        // The compliance window and privacy callbacks are only logged.
        nrAd.setAdPrivacyListener(new NativeResponse.AdDownloadWindowListener() {
            /** 下载合规弹窗展示*/
            @Override
            public void adDownloadWindowShow() {
                LogUtil.d("BaiduNativeAD h--AdDownloadWindowShow");
            }

            /** 下载合规弹窗关闭*/
            @Override
            public void adDownloadWindowClose() {
                LogUtil.d("BaiduNativeAD h--adDownloadWindowClose");
            }

            /** 应用隐私按钮被点击*/
            @Override
            public void onADPrivacyClick() {
                LogUtil.d("BaiduNativeAD h--onADPrivacyClick");
            }

            /** 应用权限弹窗关闭*/
            @Override
            public void onADPermissionClose() {
                LogUtil.d("BaiduNativeAD h--onADPermissionClose");
            }

            /** 应用功能按钮被点击*/
            @Override
            public void onADFunctionClick() {
                LogUtil.d("BaiduNativeAD h--onADFunctionClick");
            }

            /** 应用权限弹窗展示*/
            @Override
            public void onADPermissionShow() {
                LogUtil.d("BaiduNativeAD h--onADPermissionShow");
            }
        });
        return convertView;
    }

    /**
     * A tap on a logo is handed to the response's own unionLogoClick.
     */
    private void setUnionLogoClick(View convertView, int id, final NativeResponse nrAd) {
        convertView.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nrAd.unionLogoClick();
            }
        });
    }

    /**
     * An ad counts as a download ad only when its action type is 2 and version, publisher, privacy
     * link and permission link are all non-empty. Any empty field makes it render as a normal ad.
     */
    private boolean isDownloadAd(final NativeResponse nrAd) {
        return nrAd.getAdActionType() == 2
                && !TextUtils.isEmpty(nrAd.getAppVersion())
                && !TextUtils.isEmpty(nrAd.getPublisher())
                && !TextUtils.isEmpty(nrAd.getAppPrivacyLink())
                && !TextUtils.isEmpty(nrAd.getAppPermissionLink());
    }

    private void showDownloadInfo(View convertView, AQuery aQuery, final NativeResponse nrAd) {
        RelativeLayout downloadContainer = convertView.findViewById(
                R.id.app_download_container);
        downloadContainer.setVisibility(View.VISIBLE);
        aQuery.id(R.id.native_version).text("版本 " + nrAd.getAppVersion());
        aQuery.id(R.id.native_publisher).text(nrAd.getPublisher());
        convertView.findViewById(R.id.native_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nrAd.privacyClick();
            }
        });
        convertView.findViewById(R.id.native_permission)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nrAd.permissionClick();
                    }
                });

        // This button sits vertically centred at the right of the download row, 8 dp from the
        // right edge.
        BDRefinedActButton actButton = new BDRefinedActButton(mActivity);
        actButton.setAdData(nrAd);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                dip2px(mActivity,64),   //宽度
                dip2px(mActivity,24));  //高度
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.rightMargin = dip2px(mActivity, 8);//设置右侧偏移
        downloadContainer.addView(actButton, layoutParams);

    }

    /**
     * A null response gives empty text. For action types 2 and 3, the download status picks the
     * label: 0 to 100 shows progress (45 gives "下载中：45%"), and 101 to 104 each have a fixed label.
     * Any other status or action type uses the SDK button string when it is non-empty, else a
     * default label.
     */
    private String getBtnText(NativeResponse nrAd) {
        if (nrAd == null) {
            return "";
        }
        String btnText;
        String buttonStr = nrAd.getActButtonString();
        if (nrAd.getAdActionType() == 2 || nrAd.getAdActionType() == 3) {
            int downloadStatus = nrAd.getDownloadStatus();
            if (downloadStatus >= 0 && downloadStatus <= 100) {
                btnText = "下载中：" + downloadStatus + "%";
            } else if (downloadStatus == 101) {
                btnText = "点击安装";
            } else if (downloadStatus == 102) {
                btnText = "继续下载";
            } else if (downloadStatus == 103) {
                btnText = "点击启动";
            } else if (downloadStatus == 104) {
                btnText = "重新下载";
            } else {
                btnText = !TextUtils.isEmpty(buttonStr) ? buttonStr : "点击下载";
            }
        } else {
            btnText = !TextUtils.isEmpty(buttonStr) ? buttonStr : "查看详情";
        }
        return btnText;
    }

    private void hideDownloadInfo(View convertView) {
        View downloadContainer = convertView.findViewById(R.id.app_download_container);
        downloadContainer.setVisibility(View.GONE);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 24 dp at density 1.5 gives
     * 36.5, which truncates to 36.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
