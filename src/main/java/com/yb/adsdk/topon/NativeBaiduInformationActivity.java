/*
 * Shows a Baidu content feed as a tabbed, pull-to-refresh list. loadBaiduzixun inflates the view,
 * builds the channel tabs, creates the request builder and the NativeCPUManager, and starts the
 * first load. Each request goes through loadAd with the current channel and page index. Results
 * arrive in onAdLoaded, which drops entries of type "ad" and entries with no usable layout, then
 * appends the rest to nrAdList, the list MyAdapter renders. The channel with id 1090 swaps the
 * list for a HotFragement instead of loading.
 */
package com.yb.adsdk.topon;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.google.android.material.tabs.TabLayout;
import com.yb.adsdk.hot.HotFragement;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polyutils.LogUtil;
import com.yb.adsdk.polyutils.MetaValueUtils;
import com.yb.adsdk.tools.RefreshAndLoadMoreView;
import com.yb.adsdk.tools.SharedPreUtils;
import com.yb.adsdk.topon.baiducpu.AbstractViewHolder;
import com.yb.adsdk.topon.baiducpu.OnePicViewHolder;
import com.yb.adsdk.topon.baiducpu.ThreePicsViewHolder;
import com.yb.adsdk.topon.baiducpu.VideoViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class NativeBaiduInformationActivity implements NativeCPUManager.CPUAdListener {
	/**
	 * Static, so the value set in loadBaiduzixun is also what replaceFragment passes to the
	 * fragment; replaceFragment needs loadBaiduzixun to have run first.
	 */
	public static String BaiduMobAd_APP_ID;
	private MyAdapter adapter;
	private ListView listView; // 广告列表




	private CPUAdRequest.Builder builder;
	private NativeCPUManager mCpuManager;
	private RefreshAndLoadMoreView mRefreshLoadView;
	/**
	 * Sent with every request as the "locknews" extra; nothing here changes it from "0".
	 */
	private String mLocknews = "0";
	/**
	 * Reset to 1 on each tab selection and raised by one before each load-more or refresh request.
	 */
	private int mPageIndex = 1;
	/**
	 * Shared backing list: onAdLoaded fills it and MyAdapter reads it, so it only ever holds
	 * entries that passed the filter in onAdLoaded.
	 */
	private List<IBasicCPUData> nrAdList=new ArrayList<>();

	View resultView;
    Activity mActivity;
	public int channel;
	Fragment fragment=null;

	FragmentTransaction transaction;
	public NativeBaiduInformationActivity(Activity activity){
		mActivity=activity;

	}



	/** 热点fragment start */

	/**
	 * 替换Fragment
	 */

	private void replaceFragment(){
		// Hides nothing itself; the tab listener hides the list before calling this, and the
		// fragment fills R.id.hot_fragment.
		LogUtil.d("h--热搜replaceFragment");
		fragment = new HotFragement(mActivity);
		Bundle bundle = new Bundle();
		bundle.putString("BaiduMobAdAPPID",BaiduMobAd_APP_ID);
		fragment.setArguments(bundle);
		FragmentManager fragmentManager = mActivity.getFragmentManager();
		transaction = fragmentManager.beginTransaction();
		LogUtil.d("h--热搜transaction  "+transaction+"   fragmentManager"+fragmentManager);
		transaction.replace(R.id.hot_fragment,fragment);
		transaction.commit();
		LogUtil.d("h--热搜replaceFragment");

	}

	/** 热点fragment end */




	// 返回-1表示该数据无法展示
	public int getItemViewType(IBasicCPUData adItem) {
		// Only tells renderable from unrenderable: every renderable case gives 0, and the
		// adapter's own getItemViewType picks the real layout. For example, an item with two image
		// URLs and no video matches no branch and stays -1.
		int viewType = -1;
		String adType = adItem.getType();
		List<String> imgUrls = adItem.getImageUrls();
		List<String> smallImgUrls = adItem.getSmallImageUrls();
		if (adType.equals("video") || (adType.equals("ad") && !TextUtils.isEmpty(adItem.getVUrl()))) {
			viewType = 0;
		} else if((smallImgUrls != null && smallImgUrls.size() >= 3) || (imgUrls != null && (imgUrls.size() >= 3))) {
			viewType = 0;
		} else if((smallImgUrls != null && smallImgUrls.size() == 1 ) || (imgUrls != null && (imgUrls.size() == 1))) {
			viewType = 0;
		}

		return viewType;
	}

	public void loadAd() {

		// 设置点击小窗是否出下载确认框
		builder.setDownloadAppConfirmPolicy(1);
		//设置落地页字号
		builder.setLpFontSize(CpuLpFontSize.SMALL);
		// Called twice; the second call passes REGULAR after SMALL.
		builder.setLpFontSize(CpuLpFontSize.REGULAR);
		//落地页夜间模式开关
		builder.setLpDarkMode(false);
		//传入用户Id，首次生成后保存复用
		final SharedPreUtils preUtils=SharedPreUtils.getInstance();
		String customUseridKey="outerId";
		String customUserid=preUtils.getString(customUseridKey);
		// The id is made once and kept in SharedPreUtils, so later requests reuse it. UUID text is
		// 36 chars; removing the four dashes leaves 32 hex chars, and the first 16 are kept.
		if(TextUtils.isEmpty(customUserid)){
			customUserid =  UUID.randomUUID().toString().replace("-","").substring(0,16);
			preUtils.putString(customUseridKey,customUserid);
		}
		builder.setCustomUserId(customUserid);

		builder.addExtra("locknews",mLocknews);
		CPUAdRequest adRequest = builder.build();

		// 设置广告请求参数给manager
		mCpuManager.setRequestParameter(adRequest);
		//设置联网超时timeout
		mCpuManager.setRequestTimeoutMillis(5000);
		LogUtil.d("百度内容联盟", "Start loadAd!");
		// Needs builder and mCpuManager to exist, so loadAd must not run before loadBaiduzixun has
		// created them.
		mCpuManager.loadAd(mPageIndex, channel, true);
		LogUtil.d("百度内容联盟", "End loadAd!");
	}

	@Override
	public void onLpCustomEventCallBack(HashMap<String, Object> extra, NativeCPUManager.DataPostBackListener listener){

	}

	/**
	 * The channel argument is used only when showTable is false; with tabs shown the feed starts
	 * on channel 1001.
	 */
	public View loadBaiduzixun(boolean showTable, int channel){

		resultView = LayoutInflater.from(mActivity).inflate(R.layout.activity_native_baidu_information, null);

		mRefreshLoadView = resultView.findViewById(R.id.native_list_view);
		mRefreshLoadView.setLoadAndRefreshListener(new RefreshAndLoadMoreView.LoadAndRefreshListener() {
			@Override
			public void onLoadMore() {
				mPageIndex++;
				loadAd();
			}

			@Override
			public void onRefresh() {
				// Refresh also moves to the next page rather than reloading page 1; onAdLoaded
				// clears the list first because the view is refreshing.
				mPageIndex++;
				loadAd();
			}
		});
		listView = mRefreshLoadView.getListView();
		listView.setCacheColorHint(Color.WHITE);
		adapter = new MyAdapter(mActivity);
		listView.setAdapter(adapter);

		TabLayout tabLayout = resultView.findViewById(R.id.tabLayout);
		//设置居向
		tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		// Read before the NativeCPUManager is built, since the manager takes this app id.
		BaiduMobAd_APP_ID =MetaValueUtils.getMetaValue(SDKBridge.getContext(),"BaiduMobAd_APP_ID");
		LogUtil.d("qiufenga", BaiduMobAd_APP_ID);

		//添加频道，id即频道号
		int id = 1000;
		tabLayout.addTab(tabLayout.newTab().setText("娱乐频道").setId(id = id +1));
		tabLayout.addTab(tabLayout.newTab().setText("体育频道").setId(id = id +1));
		tabLayout.addTab(tabLayout.newTab().setText("图片频道").setId(id = id +1));
		tabLayout.addTab(tabLayout.newTab().setText("手机频道").setId(id = id +2));
		tabLayout.addTab(tabLayout.newTab().setText("财经频道").setId(id = id +1));
		tabLayout.addTab(tabLayout.newTab().setText("汽车频道").setId(id = id +1));
		tabLayout.addTab(tabLayout.newTab().setText("房产频道").setId(id = id +1));
		tabLayout.addTab(tabLayout.newTab().setText("热点频道").setId(id = id +13));
		tabLayout.addTab(tabLayout.newTab().setText("本地频道").setId(id = id +59));
		tabLayout.addTab(tabLayout.newTab().setText("热榜").setId(id = id +10));


		//设置监听
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				//当前选中
				LogUtil.d("qiufenga",tab.getText().toString());
				NativeBaiduInformationActivity.this.channel=tab.getId();
				mPageIndex = 1;
				// 1090 is the last tab, "热榜"; it shows the fragment and makes no list request.
				if (NativeBaiduInformationActivity.this.channel == 1090) {
					mRefreshLoadView.setVisibility(View.GONE);
					replaceFragment();
				} else {
					LogUtil.d("qiufenga", String.valueOf(NativeBaiduInformationActivity.this.channel));
					mRefreshLoadView.setVisibility(View.VISIBLE);
					// Marking the view as refreshing makes onAdLoaded clear the old channel's
					// items before adding the new ones.
					mRefreshLoadView.setRefreshing(true);
					loadAd();
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				//当前未选中

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
				//再次选中
			}
		});

		//构造广告请求参数
		builder = new CPUAdRequest.Builder();
		this.channel=1001;
		if(!showTable){
			this.channel=channel;
		}
		// This class is the listener, so onAdLoaded and onAdError receive the results of loadAd.
		mCpuManager=new NativeCPUManager(mActivity,BaiduMobAd_APP_ID, this);

		loadAd();
		if (!showTable){
			resultView.findViewById(R.id.tabLayout).setVisibility(View.GONE);
		}

		return resultView;

	}

	//----------------NativeCPUManager.CPUAdListener接口
	/**
	 * 视频下载失败
	 */
	@Override
	public void onVideoDownloadFailed() {

	}


	@Override
	public void onVideoDownloadSuccess() {

	}

	@Override
	public void onAdLoaded(List<IBasicCPUData> adItemData) {
		LogUtil.d("qiufenga","加载广告");
		// A refresh replaces the list, while a load-more page is appended to it.
		if (mRefreshLoadView.isRefreshing()) {
			nrAdList.clear();
		}
		if (adItemData != null && adItemData.size() > 0) {
			// Walks backwards so that removing index i-1 does not shift the entries still to be
			// checked. The list passed in is changed in place.
			for (int i = adItemData.size(); i > 0 ; i--) {
				IBasicCPUData adItem = adItemData.get(i-1);
				// Entries of type "ad" are dropped even when they would have a layout, so the
				// adapter's video branch for "ad" items never sees one.
				if (adItemData.get(i-1).getType().equals("ad")) {
					adItemData.remove(i-1);
				} else if (getItemViewType(adItem) == -1) {
					adItemData.remove(i - 1);
				}
			}
			nrAdList.addAll(adItemData);
			// Equal sizes mean the list was empty before this page (first load, or cleared by a
			// refresh).
			if (nrAdList.size() == adItemData.size()) {
				LogUtil.d("qiufenga","百度刷新数据");
			}
			LogUtil.d("百度内容联盟", "Load ad success!");
		}
		// Told of every change: a cleared list, an appended page, or both.
		adapter.notifyDataSetChanged();
		// Ends the refresh or load-more state whether or not any entries survived the filter.
		mRefreshLoadView.onLoadFinish();
	}

	@Override
	public void onAdError(String reason, int code) {
		LogUtil.d("qiufenga","错误"+reason + "|"+ code );
		// Stops the loading indicator and leaves the shown list unchanged.
		mRefreshLoadView.onLoadFinish();
	}

	@Override
	public void onExitLp(){
	}

	@Override
	public void onDisLikeAdClick(int buttonStatus, String data) {
	}

	//---------------------数据适配代码
	class MyAdapter extends BaseAdapter {
		private Context mCtx;
		LayoutInflater inflater;
		AQuery aq;
		/**
		 * Background colour and text size handed to every holder in getView. setStyleParam changes
		 * them and redraws the rows.
		 */
		private int bg = Color.WHITE;
		private int textSize = 18;
		public static final int THREE_PIC_LAYOUT = 0;
		public static final int VIDEO_LAYOUT = 1;
		public static final int ONE_PIC_LAYOUT = 2;

		public MyAdapter(Context c) {
			inflater = (LayoutInflater) c
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			aq = new AQuery(c);
			mCtx = c;
		}

		public void setStyleParam(int bg, int textSize) {
			this.bg = bg;
			this.textSize = textSize;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return nrAdList.size();
		}

		@Override
		public IBasicCPUData getItem(int position) {
			return nrAdList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			IBasicCPUData adItem = getItem(position);
			String adType = adItem.getType();
			List<String> imgUrls = adItem.getImageUrls();
			List<String> smallImgUrls = adItem.getSmallImageUrls();

			// Same conditions as the outer getItemViewType, so every entry kept in nrAdList maps
			// to one of the three layouts here.
			if (adType.equals("video") || (adType.equals("ad") && !TextUtils.isEmpty(adItem.getVUrl()))) {
				return VIDEO_LAYOUT;
			} else if((smallImgUrls != null && smallImgUrls.size() >= 3) || (imgUrls != null && (imgUrls.size() >= 3))) {
				return THREE_PIC_LAYOUT;
			} else if((smallImgUrls != null && smallImgUrls.size() == 1 ) || (imgUrls != null && (imgUrls.size() == 1))) {
				return ONE_PIC_LAYOUT;
			}
			return -1;
		}

		@Override
		public int getViewTypeCount() {
			// Must match the three type constants 0 to 2, since ListView recycles views by type
			// index.
			return 3;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AbstractViewHolder viewHolder;
			int type = getItemViewType(position);
			IBasicCPUData nrAdDataItem = getItem(position);
			// A recycled convertView was built for the same view type, so its tag holds the holder
			// class that the cast below expects.
			if (convertView == null) {
				// 根据广告返回的类型去动态填充布局
				switch (type) {
					case THREE_PIC_LAYOUT:
						convertView = inflater.inflate(R.layout.cpu_item_threepics,
								parent, false);
						viewHolder = new ThreePicsViewHolder(convertView);
						convertView.setTag(viewHolder);
						break;

					case VIDEO_LAYOUT:
						convertView = inflater.inflate(R.layout.cpu_item_video2,
								parent, false);
						viewHolder = new VideoViewHolder(convertView);
						convertView.setTag(viewHolder);
						break;

					case ONE_PIC_LAYOUT:
						convertView = inflater.inflate(R.layout.cpu_item_onepic,
								parent, false);
						viewHolder = new OnePicViewHolder(convertView);
						convertView.setTag(viewHolder);
						break;
					default:
						// Only reached for an item with type -1; the filter in onAdLoaded keeps
						// such items out of nrAdList.
						throw new IllegalStateException("数据与布局不匹配");
				}
			} else {
				switch (type) {
					case THREE_PIC_LAYOUT:
						viewHolder = (ThreePicsViewHolder) convertView.getTag();
						break;

					case VIDEO_LAYOUT:
						viewHolder = (VideoViewHolder) convertView.getTag();
						break;

					case ONE_PIC_LAYOUT:
						viewHolder = (OnePicViewHolder) convertView.getTag();
						break;

					default:
						throw new IllegalStateException("数据与布局不匹配");
				}
			}

			// Runs for new and recycled rows alike, so every bound row gets the current data and
			// the current style.
			viewHolder.initWidgetWithData(nrAdDataItem, position);
			viewHolder.setAttribute(bg, textSize);

			return convertView;

		}
	}

}
