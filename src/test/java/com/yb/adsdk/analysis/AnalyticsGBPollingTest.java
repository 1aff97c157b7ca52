/*
 * Checks the poll schedule for a device that never counts as an ad user. For each gap, the last
 * poll time is set exactly that far back and a second of ticks must not poll; moving it 2 s
 * further back must then add one poll. After five polls, a fresh init with the last time at zero
 * must still leave the count at five and the plan id empty.
 */
package com.yb.adsdk.analysis;

import static com.yb.adsdk.Steps.await;
import static com.yb.adsdk.Steps.idle;
import static com.yb.adsdk.Steps.laterRun;
import static org.junit.Assert.assertEquals;

import com.unity3d.player.UnityPlayerActivity;
import com.yb.adsdk.polysdk.InitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** EventTimeManager asks the GB backend about a no-ad-user after 45, 90, 180, 360 and 600 s, then no more, also after a restart. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsGBPollingTest {

    @Test
    public void pollsWithGrowingGapsFiveTimes() throws Exception {
        laterRun(UnityPlayerActivity.class);
        await(() -> !InitManager.GB_DEVICE_ID.isEmpty());
        int[] gaps = {45, 90, 180, 360, 600};
        for (int i = 0; i < gaps.length; i++) {
            // The last poll (or the first start) was gaps[i] s ago: not yet due; 2 s later it is.
            InitManager.GB_AD_USER_API_LAST_TIME = System.currentTimeMillis() - gaps[i] * 1000L;
            idle(1000);
            assertEquals(i, InitManager.GB_AD_USER_POLLING_COUNT);
            InitManager.GB_AD_USER_API_LAST_TIME -= 2000;
            idle(1000);
            assertEquals(i + 1, InitManager.GB_AD_USER_POLLING_COUNT);
        }
        // No show was counted, so the device stays a natural user and polling stops, also on the next launch.
        InitManager.GB_AD_USER_POLLING_COUNT = 0; // a new process starts from the field's initial value
        InitManager.init(RuntimeEnvironment.getApplication());
        InitManager.GB_AD_USER_API_LAST_TIME = 0;
        idle(2000);
        assertEquals(5, InitManager.GB_AD_USER_POLLING_COUNT);
        assertEquals("", InitManager.GB_PLAN_ID);
    }
}
