/*
 * Checks the order rules of the draw native job on one activity. A show with nothing loaded only
 * starts a load, and the next show puts one ad view over the content. A later load plus show then
 * reuses that same view, which holds a single child, instead of adding a second one.
 */
package com.yb.adsdk.topon;

import static com.yb.adsdk.Steps.laterRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;

import com.hf.sdk.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules under the draw native job (own class: the pool and its agent are process-wide). */
@RunWith(RobolectricTestRunner.class)
public class FeedDrawNativeRulesTest {

    @Test
    public void showBeforeLoadOnlyLoadsAndAnotherShowReplacesTheView() {
        MainActivity a = laterRun(MainActivity.class).get();
        ViewGroup content = a.findViewById(android.R.id.content);
        int before = content.getChildCount();

        // Nothing loaded yet: show puts nothing up, it starts the load instead.
        FeedDrawNativeTest.tap(a, R.id.btn_dragnative_show);
        assertNull(a.findViewById(R.id.native_draw_ad_view));
        assertEquals(before, content.getChildCount());

        // The load started by the first show has completed because tap idles after the click, so
        // this show adds exactly one child to the content.
        FeedDrawNativeTest.tap(a, R.id.btn_dragnative_show);
        ViewGroup adView = a.findViewById(R.id.native_draw_ad_view);
        assertEquals(before + 1, content.getChildCount());

        // After a fresh load, show must swap the ad inside the existing native_draw_ad_view: the
        // content still has one extra child, the view is the same object, and it holds one ad
        // rather than the old one and the new one.
        FeedDrawNativeTest.tap(a, R.id.btn_dragnative_load);
        FeedDrawNativeTest.tap(a, R.id.btn_dragnative_show);
        assertEquals(before + 1, content.getChildCount());
        assertSame(adView, a.findViewById(R.id.native_draw_ad_view));
        assertEquals(1, adView.getChildCount());
    }
}
