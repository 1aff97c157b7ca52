/*
 * Sets up a DrawNativeAdTestAgent by hand on the Unity game screen, field by field, then loads and
 * shows it and works its paged recycler. The first show puts one page up and asks for the next ad.
 * A swipe up on the last page appends that ad as a second page, and a repeated show does not add
 * the view again. onLoadEnd records every load result, so the test can see the follow-up load.
 */
package com.yb.adsdk.topon;

import static com.yb.adsdk.Steps.idle;
import static com.yb.adsdk.Steps.laterRun;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityPlayerActivity;
import com.yb.adsdk.polysdk.AdUnitProp;
import com.yb.adsdk.polysdk.PolyManager;
import com.yb.adsdk.polyutils.EnumUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** DrawNativeAdTestAgent, which nothing creates: set up as PolyManager.createAdAgent does, on the game screen. */
@RunWith(RobolectricTestRunner.class)
public class FeedDrawNativeTestAgentTest {

    @Test
    public void showsAdPagesAndAppendsTheNextAdOnTheLastPage() {
        Activity game = laterRun(UnityPlayerActivity.class).get();

        AdUnitProp prop = new AdUnitProp(0, 1f, EnumUtil.NetWork.topon, "app", "draw_test_id",
                EnumUtil.AdType.DrawNative, EnumUtil.AdType.DrawNative);
        List<Boolean> loads = new ArrayList<>();
        DrawNativeAdTestAgent agent = new DrawNativeAdTestAgent();
        agent.index = prop.index;
        // Joins class name, index and hash code, e.g. index 0 and hash 12345 give the class name
        // followed by "0|12345".
        agent.TAG = agent.getClass().getName() + prop.index + "|" + agent.hashCode();
        agent.mAdUnitProp = prop;
        // The activities and context come from PolyManager, not from the game activity that init
        // is given.
        agent.setAdsActivity(PolyManager.getActivity());
        agent.setUnityActivity(PolyManager.getUnityActivit());
        agent.mContext = PolyManager.getActivity();
        // Each load result is appended, so the list's length counts finished loads and its values
        // tell success.
        agent.onLoadEnd = loads::add;
        agent.init(game);

        // After idle the first load must have finished with exactly one success before show is
        // called.
        agent.loadAd();
        idle(0);
        assertEquals(List.of(true), loads);
        agent.showAd();
        idle(0);

        ViewGroup content = game.findViewById(android.R.id.content);
        // The recycler lives inside the last content child, which the show added.
        ViewGroup recycler = content.getChildAt(content.getChildCount() - 1).findViewById(R.id.recycler);
        assertEquals(1, recycler.getChildCount());
        assertTitle(recycler, 0);
        assertEquals(List.of(true, true), loads); // the next ad was asked for and is ready

        // Swipe up on the last page: it is selected again as the bottom page, so the next ad is appended.
        long t = SystemClock.uptimeMillis();
        // Each row is an action and a y position at x 10: down at 400, move to 200, up at 20, a
        // 380 pixel upward drag.
        int[][] swipe = {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 20}};
        // All three events share down time t and event time t + 50, with meta state 0.
        for (int[] e : swipe) recycler.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, e[0], 10, e[1], 0));
        idle(0);
        // The swipe appended a second page, which must show the same placement's title.
        assertEquals(2, recycler.getChildCount());
        assertTitle(recycler, 1);

        // A second show puts the same view up again, once.
        int shown = content.getChildCount();
        agent.showAd();
        idle(0);
        // The count is unchanged, so the second show does not add another copy of the view.
        assertEquals(shown, content.getChildCount());
    }

    /**
     * Finds the title inside the given page's native_draw_ad_view; every page must carry the
     * placement id draw_test_id.
     */
    private static void assertTitle(ViewGroup recycler, int page) {
        TextView title = recycler.getChildAt(page).findViewById(R.id.native_draw_ad_view).findViewById(R.id.tv_title);
        assertEquals("Stand-in ad draw_test_id", title.getText().toString());
    }
}
