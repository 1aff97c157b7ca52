package com.yb.adsdk.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.banner.api.ATBannerView;
import com.anythink.banner.unitgroup.api.CustomBannerEventListener;
import com.anythink.core.api.ATCustomLoadListener;
import com.unity3d.player.UnityPlayerActivity;
import com.yb.adsdk.R;
import com.yb.adsdk.core.InitUtils;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.InitManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Plays TopOn's part for the Baidu feed banner adapter on the game screen. */
@RunWith(RobolectricTestRunner.class)
public class AdapterBaiduTest {
    private final List<String> log = new ArrayList<>();
    private Activity game;

    private <T> T topOn(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (p, m, a) -> { log.add(m.getName() + (a != null && a.length == 2 ? " " + a[1] : "")); return null; }));
    }

    private BaiduBannerAdapter load(android.content.Context context, String appId, String slotId) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("app_id", appId);
        extras.put("slot_id", slotId);
        BaiduBannerAdapter adapter = new BaiduBannerAdapter();
        adapter.internalLoad(context, extras, Collections.emptyMap(), topOn(ATCustomLoadListener.class));
        return adapter;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void startGameWithFreshBaiduInit() throws Exception {
        Field instance = BaiduInitManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        InitManager.lostFirstBlood();
        InitUtils.normalInit(RuntimeEnvironment.getApplication());
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        idle();
    }

    @Test
    public void bannerLoadsShowsClicksAndItsCloseButtonClosesTheGameBanner() {
        SDKBridge.loadBanner();
        idle();
        SDKBridge.showBanner();
        idle();
        ATBannerView gameBanner = findBanner(game.findViewById(android.R.id.content));
        assertNotNull(gameBanner);

        BaiduBannerAdapter adapter = load(game, "bd-app", "bd-slot");
        idle();
        View view = adapter.internalShow(topOn(CustomBannerEventListener.class));
        assertEquals("百度信息流 bd-slot", ((TextView) view.findViewById(R.id.native_title)).getText().toString());
        game.addContentView(view, new ViewGroup.LayoutParams(-1, -2));
        idle();
        view.performClick();
        view.findViewById(R.id.native_close_btn).performClick();
        idle();
        assertEquals(View.GONE, view.getVisibility());
        assertNull(gameBanner.getParent());
        assertEquals(Arrays.asList("onAdCacheLoaded", "onBannerAdShow", "onBannerAdClicked"), log);
    }

    @Test
    public void failedLoadsReachTheLoadErrorAndLoadsDuringInitAreAllAnswered() {
        load(game, "bd-app", "");
        load(game.getApplicationContext(), "bd-app", "bd-slot");
        assertEquals(Arrays.asList("onAdLoadError app_id or slot_id is empty!", "onAdLoadError Context must be activity."), log);
        log.clear();
        load(game, "bd-app", "bd-slot");
        load(game, "bd-app", "bd-slot2");
        idle();
        assertEquals(Arrays.asList("onAdCacheLoaded", "onAdCacheLoaded"), log);
    }

    private static ATBannerView findBanner(ViewGroup content) {
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ATBannerView) return (ATBannerView) content.getChildAt(i);
        }
        return null;
    }
}
