/*
 * Drives the draw native path from the main activity's buttons and checks the view it puts over
 * the screen. It then calls DrawNativeAdAgent.bindSelfRenderView directly with hand-made materials
 * to check that the main image area is hidden and shown again. Last, it loads a NativeAdAgent into
 * a caller's FrameLayout. The other draw native test classes reuse tap, relying on its idle to run
 * the work each click posts.
 */
package com.yb.adsdk.topon;

import static com.yb.adsdk.Steps.idle;
import static com.yb.adsdk.Steps.laterRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.hf.sdk.MainActivity;
import com.yb.adsdk.polysdk.AdUnitProp;
import com.yb.adsdk.polyutils.EnumUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Draw native: btn_dragnative_load/show -> SDKBridge -> ExShowManager -> PolyManager -> DrawNativeAdAgent -> SDKBridge.setDrawView. */
@RunWith(RobolectricTestRunner.class)
public class FeedDrawNativeTest {

    /**
     * Clicks the button, then calls idle(0) so the work the click posts (load results, toasts,
     * view changes) has run before the caller asserts.
     */
    static void tap(MainActivity a, int button) {
        a.findViewById(button).performClick();
        idle(0);
    }

    @Test
    public void loadThenShowPutsDrawAdOverTheScreen() {
        MainActivity a = laterRun(MainActivity.class).get();
        tap(a, R.id.btn_dragnative_load);
        assertEquals("draw信息流load success...", ShadowToast.getTextOfLatestToast());
        tap(a, R.id.btn_dragnative_show);

        ViewGroup content = a.findViewById(android.R.id.content);
        // The draw ad is expected as the last child of the content view, with full height so it
        // covers the screen.
        View draw = content.getChildAt(content.getChildCount() - 1);
        // native_draw_ad_view must sit directly inside that top-level child.
        assertSame(draw, a.findViewById(R.id.native_draw_ad_view).getParent());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, draw.getLayoutParams().height);
        // The title carries the placement id topon_draw_native_id.
        assertEquals("Stand-in ad topon_draw_native_id", ((TextView) draw.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Open", ((TextView) draw.findViewById(R.id.button_creative)).getText().toString());

        // An ad with neither media nor main image hides the main image area; the next ad's media view shows it again.
        DrawNativeAdAgent agent = new DrawNativeAdAgent();
        // Only mContext is set: the binding is run against the view already on screen, so no load
        // is needed for it.
        agent.mContext = a;
        View area = draw.findViewById(R.id.native_draw_main_image_area);
        // This material returns null from getMainImageUrl; the expected GONE also relies on it
        // giving no media view.
        agent.bindSelfRenderView(new ATNativeMaterial("none") {
            public String getMainImageUrl() { return null; }
        }, draw, new ATNativePrepareInfo());
        assertEquals(View.GONE, area.getVisibility());
        // The second material returns a fresh View as its media, so the area hidden by the
        // previous bind must become visible again: each bind sets the visibility anew.
        agent.bindSelfRenderView(new ATNativeMaterial("media") {
            public View getAdMediaView(Object... args) { return new View(a); }
        }, draw, new ATNativePrepareInfo());
        assertEquals(View.VISIBLE, area.getVisibility());
    }

    @Test
    public void nativeAdLoadedIntoTheCallersContainerShowsThere() {
        MainActivity a = laterRun(MainActivity.class).get();
        NativeAdAgent agent = new NativeAdAgent();
        // A Native unit for placement "native_id" is given to the agent directly instead of
        // through the pool.
        agent.mAdUnitProp = new AdUnitProp(0, 1f, EnumUtil.NetWork.topon, "app", "native_id",
                EnumUtil.AdType.Native, EnumUtil.AdType.Native);
        FrameLayout box = new FrameLayout(a);
        // loadAd is given the container, and showAd later puts the ad into it, so the box ends up
        // with exactly one child.
        agent.loadAd(a, box);
        idle(0);
        agent.showAd();
        assertEquals(1, box.getChildCount());
    }
}
