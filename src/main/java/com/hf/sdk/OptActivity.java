/*
 * Configuration screen that lists the keys of the app-id map as radio buttons and copies the
 * chosen key's ids into the static RemoteConfig fields. Eight maps are read once from
 * PlacementIdUtil, and the button at index i stands for the i-th key, with the index also used as
 * its view id. Choice 0 writes fixed literal ids; other choices take effect only on the topon
 * network and then rerun initPolyAdProp. The confirm button opens StartActivity, initialises on a
 * first launch when choice 0 is still selected, and closes this screen.
 */
package com.hf.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polysdk.RemoteConfig;
import com.yb.adsdk.polyutils.EnumUtil;
import com.yb.adsdk.polyutils.LogUtil;
import com.yl.jcccc.normalsd.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//配置页面
public class OptActivity extends Activity {

    /**
     * Static, so the last choice outlives this activity within the process; the confirm button
     * reads it to decide whether to initialise.
     */
    static int selectPlacement=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opt);

        final Map<String,String> rpmaps =  PlacementIdUtil.getRewardedVideoPlacements(this);
        final Map<String,String> ipmaps =  PlacementIdUtil.getInterstitialPlacements(this);
        final Map<String,String> bpmaps =  PlacementIdUtil.getBannerPlacements(this);
        final Map<String,String> npmaps =  PlacementIdUtil.getNativePlacements(this);
        final Map<String,String> spmaps =  PlacementIdUtil.getSplashPlacements(this);
        final Map<String,String> imgipmaps =  PlacementIdUtil.getInterImagePlacements(this);
        final Map<String,String> bannerspaps =  PlacementIdUtil.getbannerSpecialPlacements(this);
        final Map<String,String> appids =  PlacementIdUtil.getAppIds(this);
        TextView networktv=findViewById(R.id.curnetworktv);
        networktv.setText(InitManager.NETWORK);


        // Key order follows the keySet iteration of the map that PlacementIdUtil returns, so which
        // key gets index 0 depends on that map.
        List<String> list = new ArrayList<>(appids.keySet());
        RadioGroup rg = findViewById(R.id.btn_group);
        for (int i = 0; i < list.size(); i++) {
            RadioButton rb = new RadioButton(this);
            rb.setPadding(20,20,20,20);
            rb.setText(list.get(i));
            // Ids start at 0 and match list indices, so checkedId in the listener is used directly
            // as an index into list.
            rb.setId(i);
            rg.addView(rb);
        }

        // check(0) runs before the listener is attached, so the first selection changes no config.
        rg.check(0);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtil.d("loadad","选择项"+String.valueOf(checkedId));
                //若啥都没有默认加载赠送的广告位
                selectPlacement=checkedId;
                if(checkedId==0){
                    RemoteConfig.NAK="YOUR_APP_ID";//APPID，不同渠道请替换此参数(必填)
                    RemoteConfig.IVK="YOUR_INTER_VIDEO_PLACEMENT_ID";//插屏视频ID(必填)
                    RemoteConfig.RVK="YOUR_REWARD_VIDEO_PLACEMENT_ID";//激励视频ID(必填)
                    RemoteConfig.BK="YOUR_BANNER_PLACEMENT_ID";//banner广告位ID(必填)
                    RemoteConfig.BSK="";//banner特例广告位ID（默认填banner广告位），部分渠道需要加载监听，需要保证不为空，否则adview部分属性没法初始化
                    RemoteConfig.SK="YOUR_SPLASH_PLACEMENT_ID";//开屏广告位ID(必填)
                    RemoteConfig.NK="YOUR_NATIVE_PLACEMENT_ID";//信息流广告位ID（默认填写插屏广告id）
                    RemoteConfig.IMK="YOUR_INTER_IMAGE_PLACEMENT_ID";//插屏大图广告位ID（默认填写插屏广告id）
                }else {
                    // For other indices nothing is applied unless the network is topon, but
                    // selectPlacement is already non-zero, so the confirm button then skips its
                    // own initialisation.
                    if(!InitManager.NETWORK.equals(EnumUtil.NetWork.topon.name())){
                        return;
                    }
                    String key;
                    key=list.get(selectPlacement);
                    // Map.get returns null for a key that a map lacks, which leaves the matching
                    // RemoteConfig field null.
                    RemoteConfig.NAK=appids.get(key);//CSJ APPID|GDT APPID|BAIDU APPID，不同渠道请替换此参数
                    RemoteConfig.IVK=ipmaps.get(key);//插屏视频ID
                    RemoteConfig.RVK=rpmaps.get(key);//激励视频ID
                    RemoteConfig.BK=bpmaps.get(key);//banner广告位ID
                    RemoteConfig.BSK=bannerspaps.get(key);//banner特例广告位ID（部分渠道需要加载监听）
                    RemoteConfig.SK=spmaps.get(key);//开屏广告位ID
                    RemoteConfig.NK=npmaps.get(key);//信息流广告位ID
                    RemoteConfig.IMK=imgipmaps.get(key);//插屏大图广告位ID

                    selectPlacement =checkedId;
                    try {
                        // Reinitialises the ad properties for the current network with the new
                        // ids; an exception is only printed.
                        SDKBridge.initPolyAdProp(InitManager.NETWORK);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        findViewById(R.id.read_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OptActivity.this, StartActivity.class);
                startActivity(intent);
                // StartActivity is started first. initPolyAdProp runs here only on a first launch
                // with index 0, because other indices were already applied in the listener.
                if(selectPlacement==0 && InitManager.isFirstBlood() ){
                    try {
                        SDKBridge.initPolyAdProp(InitManager.NETWORK);
                        LogUtil.d("loadad","初始化");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                OptActivity.this.finish();
            }
        });


    }
}
