/*
 * Exercises the news feed that MainActivity's template and self-render buttons open through
 * NativeBaiduInformationActivity. The loaded data gives each row a title carrying its channel id,
 * page and row, so the assertions tell which channel and page reached the list. Helpers take the
 * feed as the last view a tap added to the content, reach its list inside RefreshAndLoadMoreView
 * and find tabs by their text. Every loading step is followed by idle(0) so posted results reach
 * the views.
 */
package com.yb.adsdk.topon;

import static com.yb.adsdk.Steps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.hf.sdk.MainActivity;
import com.yb.adsdk.hot.HotFragement;
import com.yb.adsdk.tools.RefreshAndLoadMoreView;
import com.yb.adsdk.tools.SharedPreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Baidu news feed: MainActivity's two buttons -> SDKBridge.LoadBaiduZixunView -> NativeBaiduInformationActivity. */
@RunWith(RobolectricTestRunner.class)
public class FeedBaiduZixunTest {

    /**
     * idle(0) runs the work posted during setup before any button is tapped.
     */
    private static MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        return a;
    }

    /** Taps the button and returns the view it added last to the content. */
    private static View tap(MainActivity a, int button) {
        a.findViewById(button).performClick();
        idle(0);
        ViewGroup content = a.findViewById(android.R.id.content);
        // Takes the last child, which assumes each feed is appended at the end of the content.
        return content.getChildAt(content.getChildCount() - 1);
    }

    private static ListView list(View feed) {
        return ((RefreshAndLoadMoreView) feed.findViewById(R.id.native_list_view)).getListView();
    }

    private static String title(ListView list, int position) {
        return ((IBasicCPUData) list.getItemAtPosition(position)).getTitle();
    }

    private static void clickTab(View feed, String text) {
        // The tabs sit in the first child of tabLayout; every tab whose text matches is clicked,
        // then the looper runs so the reload lands.
        ViewGroup strip = (ViewGroup) ((ViewGroup) feed.findViewById(R.id.tabLayout)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (text.contentEquals(((TextView) strip.getChildAt(i)).getText())) strip.getChildAt(i).performClick();
        }
        idle(0);
    }

    @Test
    public void templateButtonShowsChannelTabsAndNewsList() {
        MainActivity a = start();
        View feed = tap(a, R.id.btn_baidu_zixun_template);

        ViewGroup strip = (ViewGroup) ((ViewGroup) feed.findViewById(R.id.tabLayout)).getChildAt(0);
        assertEquals(View.VISIBLE, feed.findViewById(R.id.tabLayout).getVisibility());
        // Ten channel tabs, and on opening the list holds ten rows from channel 1001, page 1.
        assertEquals(10, strip.getChildCount());
        assertEquals("娱乐频道", ((TextView) strip.getChildAt(0)).getText().toString());
        ListView list = list(feed);
        assertEquals(10, list.getCount());
        View row = list.getChildAt(0);
        assertEquals("频道1001 第1页 第1条", ((TextView) row.findViewById(R.id.cpu_title)).getText().toString());
    }

    @Test
    public void secondTapReplacesViewAndSelfRenderHasNoTabs() {
        MainActivity a = start();
        ViewGroup content = a.findViewById(android.R.id.content);
        View first = tap(a, R.id.btn_baidu_zixun_template);
        View second = tap(a, R.id.btn_baidu_zixun_template);
        // A second tap on the same button removes the first feed and adds a new one, so the
        // content keeps two children.
        assertNull(first.getParent());
        assertSame(content, second.getParent());
        assertEquals(2, content.getChildCount());

        tap(a, R.id.btn_baidu_zixun_self);
        View self = tap(a, R.id.btn_baidu_zixun_self);
        // Tapping self-render twice leaves one self-render feed and the template feed still at
        // index 1, so each tap replaces only its own kind.
        assertEquals(3, content.getChildCount());
        assertSame(second, content.getChildAt(1));
        // Self-render hides the tab strip but still loads channel 1001.
        assertEquals(View.GONE, self.findViewById(R.id.tabLayout).getVisibility());
        assertEquals("频道1001 第1页 第1条", title(list(self), 0));
    }

    @Test
    public void switchingTabsReloadsChannelAndHotListShowsHotFragment() {
        MainActivity a = start();
        View feed = tap(a, R.id.btn_baidu_zixun_template);
        View refreshView = feed.findViewById(R.id.native_list_view);

        // Each tab maps to a channel id: this one reloads with channel 1005, and the local tab
        // below with 1080.
        clickTab(feed, "手机频道");
        ListView list = list(feed);
        assertEquals(10, list.getCount());
        assertEquals("频道1005 第1页 第1条", title(list, 0));

        clickTab(feed, "热榜");
        // The hot tab hides the refreshable list and fills HotFragement inside hot_fragment with
        // numbered titles from channel 1090.
        assertEquals(View.GONE, refreshView.getVisibility());
        HotFragement hot = (HotFragement) a.getFragmentManager().findFragmentById(R.id.hot_fragment);
        assertSame(feed.findViewById(R.id.hot_fragment), hot.getView().getParent());
        ListView hotList = (ListView) hot.getView();
        assertEquals(10, hotList.getCount());
        assertEquals("1. 频道1090 第1页 第1条", hotList.getItemAtPosition(0));

        clickTab(feed, "本地频道");
        // Leaving the hot tab shows the list again, loaded with that tab's channel.
        assertEquals(View.VISIBLE, refreshView.getVisibility());
        assertEquals(10, list.getCount());
        assertEquals("频道1080 第1页 第1条", title(list, 0));
    }

    @Test
    public void loadMoreAppendsNextPageAndPullToRefreshReplacesRows() {
        MainActivity a = start();
        View feed = tap(a, R.id.btn_baidu_zixun_template);
        ListView list = list(feed);
        // outerId is a 16-hex-digit id kept in preferences; the refresh below must leave it
        // unchanged.
        String userId = SharedPreUtils.getInstance().getString("outerId");
        assertTrue(userId, userId.matches("[0-9a-f]{16}"));

        // Scrolling to the last row asks for more: page 2 is appended below page 1.
        list.setSelection(9);
        idle(0);
        // Selecting row 9, the last of 10, asked for more: 10 rows plus page 2's 10 make 20.
        assertEquals(20, list.getCount());
        assertEquals("频道1001 第1页 第10条", title(list, 9));
        assertEquals("频道1001 第2页 第1条", title(list, 10));

        // Pulling down at the top refreshes: the rows are replaced by the next page (as the code asks for it).
        list.setSelection(0);
        idle(0);
        RefreshAndLoadMoreView refreshView = feed.findViewById(R.id.native_list_view);
        // Down at y 10, moves to 200 and 400, then up, each 50 ms apart: a 390 px pull from the
        // top that starts a refresh.
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 200, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 50, ys[i], 0));
        }
        // The refresh is running right after the gesture and ends once idle delivers the result.
        assertTrue(refreshView.isRefreshing());
        idle(0);
        assertTrue(!refreshView.isRefreshing());
        assertEquals(10, list.getCount());
        // Pages 1 and 2 have been loaded, so the refresh asks for page 3 and replaces every row
        // with it.
        assertEquals("频道1001 第3页 第1条", title(list, 0));
        assertEquals(userId, SharedPreUtils.getInstance().getString("outerId"));
    }

    @Test
    public void aPageAppendedOrAnEmptyRefreshReachesTheList() {
        MainActivity a = start();
        // Built directly rather than through a button, so onAdLoaded can be fed hand-made data.
        NativeBaiduInformationActivity feed = new NativeBaiduInformationActivity(a);
        View view = feed.loadBaiduzixun(true, 1001);
        a.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
        idle(0);
        ListView list = list(view);
        // A one-item result with no refresh running is appended: 10 + 1 = 11.
        feed.onAdLoaded(new ArrayList<>(List.of((IBasicCPUData) list.getItemAtPosition(0))));
        idle(0);
        assertEquals(11, list.getCount());
        ((RefreshAndLoadMoreView) view.findViewById(R.id.native_list_view)).setRefreshing(true);
        // With refreshing set, a null result clears the list to 0 instead of being ignored.
        feed.onAdLoaded(null);
        idle(0);
        assertEquals(0, list.getCount());
    }

    @Test
    public void aFailedLoadEndsTheRefreshSoTheFeedIsNotStuck() {
        Application app = RuntimeEnvironment.getApplication();
        // The app id in the manifest metadata is emptied before the screen starts, so the feed's
        // loads fail.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("BaiduMobAd_APP_ID", "");
        MainActivity a = start();
        View feed = tap(a, R.id.btn_baidu_zixun_template);
        clickTab(feed, "手机频道");
        RefreshAndLoadMoreView refreshView = feed.findViewById(R.id.native_list_view);
        // After the failed load the refresh has stopped and the view's second child is hidden.
        assertFalse(refreshView.isRefreshing());
        assertEquals(View.GONE, refreshView.getChildAt(1).getVisibility());
    }
}
