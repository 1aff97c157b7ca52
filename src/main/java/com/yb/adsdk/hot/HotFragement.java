/*
 * Shows a Baidu content channel as a numbered list of titles inside a fragment. onCreateView
 * builds the ListView and its adapter, then starts the NativeCPUManager request. The manager
 * reports back through the CPUAdListener methods: onAdLoaded fills the adapter and onAdError only
 * logs. The adapter is the one piece of state that the view creation and the callbacks share.
 */
package com.yb.adsdk.hot;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.yb.adsdk.polyutils.LogUtil;

import java.util.HashMap;
import java.util.List;

/**
 * The Baidu hot list ("热榜", content channel 1090) as a plain numbered list of titles. The app id
 * comes from the argument "BaiduMobAdAPPID"; page 1 is loaded when the view is created.
 */
public class HotFragement extends Fragment implements NativeCPUManager.CPUAdListener {
    public static final int HOT_CHANNEL = 1090;
    private Activity mActivity;
    private ArrayAdapter<String> mAdapter;

    public HotFragement() {
    }

    /**
     * An activity given here is used instead of the inflater's context, both for the list and for
     * the manager. The no-argument constructor leaves it null.
     */
    public HotFragement(Activity activity) {
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = mActivity != null ? mActivity : inflater.getContext();
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        listView.setAdapter(mAdapter);

        // Without arguments the id is the empty string. With arguments that lack the key,
        // getString gives null, which is passed on as is.
        String appId = getArguments() == null ? "" : getArguments().getString("BaiduMobAdAPPID");
        NativeCPUManager manager = new NativeCPUManager(context, appId, this);
        manager.setRequestParameter(new CPUAdRequest.Builder().build());
        // The request gives up after 5000 ms.
        manager.setRequestTimeoutMillis(5000);
        manager.loadAd(1, HOT_CHANNEL, true);
        return listView;
    }

    @Override
    public void onAdLoaded(List<IBasicCPUData> list) {
        // A callback that arrives before the view exists, or that brings no list, changes nothing.
        if (mAdapter == null || list == null) {
            return;
        }
        // Each load replaces the list instead of adding to it.
        mAdapter.clear();
        for (IBasicCPUData item : list) {
            // Items of type "ad" are skipped, and the numbers come from the adapter count, so they
            // run without gaps. For types news, ad, news, the titles become "1. …" and "2. …".
            if (!"ad".equals(item.getType())) {
                mAdapter.add((mAdapter.getCount() + 1) + ". " + item.getTitle());
            }
        }
    }

    @Override
    public void onAdError(String reason, int code) {
        LogUtil.d("h--热榜加载失败:" + reason + "|" + code);
    }

    /**
     * The remaining callbacks are required by the interface and do nothing here.
     */
    @Override
    public void onDisLikeAdClick(int position, String reason) {
    }

    @Override
    public void onExitLp() {
    }

    @Override
    public void onVideoDownloadSuccess() {
    }

    @Override
    public void onVideoDownloadFailed() {
    }

    @Override
    public void onLpCustomEventCallBack(HashMap<String, Object> data, NativeCPUManager.DataPostBackListener listener) {
    }
}
