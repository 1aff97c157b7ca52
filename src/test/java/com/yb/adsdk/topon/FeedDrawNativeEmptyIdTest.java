/*
 * Blanks the shipped config entry "DNK" before the main activity starts. It then presses the draw
 * native load and show buttons and checks that no draw agent exists: show reports an empty manager
 * list by toast, and the content view gains no child.
 */
package com.yb.adsdk.topon;

import static com.yb.adsdk.Steps.laterRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;

import com.hf.sdk.MainActivity;
import com.yb.adsdk.polysdk.config.LocalConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Shipped config with an empty draw native placement id (own class: the pool is built once per process). */
@RunWith(RobolectricTestRunner.class)
public class FeedDrawNativeEmptyIdTest {

    @Test
    public void emptyPlacementIdGivesNoDrawAgentAndNothingShows() {
        // Changed before the activity is started, because the pool is built only once per process
        // and would otherwise keep the shipped value.
        LocalConfig.getConfigDic().get("DNK").value = "";
        MainActivity a = laterRun(MainActivity.class).get();
        ViewGroup content = a.findViewById(android.R.id.content);
        // Taken before any tap, so the last check proves that neither show added a child to the
        // content view.
        int before = content.getChildCount();

        FeedDrawNativeTest.tap(a, R.id.btn_dragnative_load);
        FeedDrawNativeTest.tap(a, R.id.btn_dragnative_show);
        assertEquals("广告场景：DrawNative mManagerList is empty", ShadowToast.getTextOfLatestToast());
        // A second show, which with a loaded agent puts the ad view up, must still find nothing to
        // show.
        FeedDrawNativeTest.tap(a, R.id.btn_dragnative_show);
        assertNull(a.findViewById(R.id.native_draw_ad_view));
        assertEquals(before, content.getChildCount());
    }
}
