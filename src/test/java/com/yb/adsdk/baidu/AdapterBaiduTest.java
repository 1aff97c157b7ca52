/*
 * Acts as TopOn toward BaiduBannerAdapter on the game screen, using logging proxies for TopOn's
 * load and banner listeners. Before each test, BaiduInitManager's singleton is cleared by
 * reflection and a later launch is run, so every test starts with Baidu uninitialised. One test
 * loads, shows and clicks a banner, then checks that its close button hides it and detaches the
 * game's own banner. The other checks the load errors for an empty slot id and a non-activity
 * context, and that two loads made back to back both get answered.
 */
package com.yb.adsdk.baidu;

import static com.yb.adsdk.Steps.idle;
import static com.yb.adsdk.Steps.laterRun;
import static com.yb.adsdk.Steps.topOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.banner.api.ATBannerView;
import com.anythink.banner.unitgroup.api.CustomBannerEventListener;
import com.anythink.core.api.ATCustomLoadListener;
import com.unity3d.player.UnityPlayerActivity;
import com.yb.adsdk.R;
import com.yb.adsdk.polybridge.SDKBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Plays TopOn's part for the Baidu feed banner adapter on the game screen. */
@RunWith(RobolectricTestRunner.class)
public class AdapterBaiduTest {
    /**
     * Both listener proxies share this list, so its entries mix load and banner callbacks in the
     * order they happen.
     */
    private final List<String> log = new ArrayList<>();
    private Activity game;

    /**
     * Builds the extras map with app_id and slot_id and starts a load; the outcome appears only in
     * log, possibly after the looper runs.
     */
    private BaiduBannerAdapter load(android.content.Context context, String appId, String slotId) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("app_id", appId);
        extras.put("slot_id", slotId);
        BaiduBannerAdapter adapter = new BaiduBannerAdapter();
        adapter.internalLoad(context, extras, Collections.emptyMap(), topOn(ATCustomLoadListener.class, log));
        return adapter;
    }

    @Before
    public void startGameWithFreshBaiduInit() throws Exception {
        // sInstance is static, so without resetting it the init state from an earlier test in the
        // same JVM would carry over.
        Field instance = BaiduInitManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        game = laterRun(UnityPlayerActivity.class).get();
    }

    @Test
    public void bannerLoadsShowsClicksAndItsCloseButtonClosesTheGameBanner() {
        SDKBridge.loadBanner();
        idle(0);
        SDKBridge.showBanner();
        idle(0);
        // The game banner is searched for only among the direct children of the content view.
        ATBannerView gameBanner = findBanner(game.findViewById(android.R.id.content));
        assertNotNull(gameBanner);

        BaiduBannerAdapter adapter = load(game, "bd-app", "bd-slot");
        idle(0);
        View view = adapter.internalShow(topOn(CustomBannerEventListener.class, log));
        assertEquals("百度信息流 bd-slot", ((TextView) view.findViewById(R.id.native_title)).getText().toString());
        game.addContentView(view, new ViewGroup.LayoutParams(-1, -2));
        idle(0);
        view.performClick();
        view.findViewById(R.id.native_close_btn).performClick();
        idle(0);
        assertEquals(View.GONE, view.getVisibility());
        // Closing the Baidu view must also detach the game's ATBannerView from its parent.
        assertNull(gameBanner.getParent());
        assertEquals(Arrays.asList("onAdCacheLoaded", "onBannerAdShow", "onBannerAdClicked"), log);
    }

    @Test
    public void failedLoadsReachTheLoadErrorAndLoadsDuringInitAreAllAnswered() {
        load(game, "bd-app", "");
        load(game.getApplicationContext(), "bd-app", "bd-slot");
        assertEquals(Arrays.asList("onAdLoadError app_id or slot_id is empty!", "onAdLoadError Context must be activity."), log);
        log.clear();
        // The second load starts while the first is still initialising Baidu; after the looper
        // runs, both must still report a cached load.
        load(game, "bd-app", "bd-slot");
        load(game, "bd-app", "bd-slot2");
        idle(0);
        assertEquals(Arrays.asList("onAdCacheLoaded", "onAdCacheLoaded"), log);
    }

    private static ATBannerView findBanner(ViewGroup content) {
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ATBannerView) return (ATBannerView) content.getChildAt(i);
        }
        return null;
    }
}
