/*
 * Drives BeiziSplashAdapter as TopOn would, on a Robolectric game activity, and records every
 * listener callback by name in one log. Each test builds the game screen first. It then loads
 * through the load helper, which passes the app_id and slot_id extras and a logging load listener.
 * The assertions check readiness and the exact order of the logged callbacks. The log belongs to
 * the test instance, so entries pile up across every load and show within one test.
 */
package com.yb.adsdk.beizi;

import static com.yb.adsdk.Steps.idle;
import static com.yb.adsdk.Steps.topOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.splashad.unitgroup.api.CustomSplashEventListener;
import com.unity3d.player.UnityPlayerActivity;
import com.yb.adsdk.polybridge.SDKBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Plays TopOn's part for the Beizi splash adapter on the game screen. */
@RunWith(RobolectricTestRunner.class)
public class AdapterBeiziTest {
    /**
     * Holds callback names in the order the TopOn-side listeners received them, with any
     * load-error message appended to its name; each test ends by comparing it to a list.
     */
    private final List<String> log = new ArrayList<>();
    private Activity game;

    private BeiziSplashAdapter load(Context context, String slotId) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("app_id", "bz-app");
        extras.put("slot_id", slotId);
        BeiziSplashAdapter adapter = new BeiziSplashAdapter();
        // The second map is always empty here; idle(0) afterwards lets posted work run before the
        // caller checks readiness.
        adapter.internalLoad(context, extras, Collections.emptyMap(), topOn(ATCustomLoadListener.class, log));
        idle(0);
        return adapter;
    }

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        idle(0);
    }

    @Test
    public void splashLoadsShowsInTheSplashContainerClicksAndDismisses() {
        // The process's first load waits for the queued init; an adapter destroyed meanwhile loads nothing.
        BeiziSplashAdapter gone = new BeiziSplashAdapter();
        // Map.of gives an immutable extras map, unlike load's HashMap. Readiness is false straight
        // after the call because the load waits for the queued init.
        gone.internalLoad(game, Map.of("app_id", "bz-app", "slot_id", "bz-slot"), Collections.emptyMap(), topOn(ATCustomLoadListener.class, log));
        assertFalse(gone.isAdReady());
        gone.destory();
        idle(0);
        FrameLayout container = new FrameLayout(game);
        game.addContentView(container, new ViewGroup.LayoutParams(-1, -1));
        // The splash view is placed in this container, so it is registered before load and show,
        // and the child count is checked at the end.
        SDKBridge.setSplashContainer(container);
        BeiziSplashAdapter splash = load(game, "bz-slot");
        assertTrue(splash.isAdReady());
        splash.internalShow(game, container, topOn(CustomSplashEventListener.class, log));
        idle(0);
        container.getChildAt(0).performClick();
        // 5000 ms of idling after the click lets the ad run out and dismiss, which leaves the
        // container empty.
        idle(5000);
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("onAdCacheLoaded", "onSplashAdShow", "onSplashAdClicked", "onSplashAdDismiss"), log);
    }

    @Test
    public void missingSlotOrNonActivityContextFailsTheLoad() {
        assertFalse(load(game, "").isAdReady());
        // The application context is no Activity, so this load fails with the second message even
        // though the slot id is valid.
        assertFalse(load(game.getApplicationContext(), "bz-slot").isAdReady());
        assertEquals(Arrays.asList("onAdLoadError app_id or slot_id is empty!", "onAdLoadError Context must be activity."), log);
    }
}
