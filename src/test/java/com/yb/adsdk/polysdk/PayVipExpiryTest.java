/*
 * Two VIP expiry paths. The first test sets TEMP_VIP_DURATION two seconds past the time VIP has
 * already run, sleeps real time past it, then idles so the timer's per-second check can see it.
 * The second calls checkVIPUser directly with back-dated start times and no timer.
 */
package com.yb.adsdk.polysdk;

import static com.yb.adsdk.Steps.idle;
import static org.junit.Assert.*;

import android.view.View;

import com.hf.sdk.AdScreenButtonsTest;
import com.unity3d.player.UnityPlayerActivity;
import com.yb.adsdk.R;
import com.yb.adsdk.core.SettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ybad.PayEntryTest;

/**
 * Job 3: the ad timer's per-second VIP check ends temporary VIP after TEMP_VIP_DURATION and the pay entry,
 * the ads and the banner come back; VIP itself ends after its days. checkVIPUser reads the wall clock
 * (System.currentTimeMillis).
 */
@RunWith(RobolectricTestRunner.class)
public class PayVipExpiryTest {

    @Test
    public void tempVipEndsAfterItsDurationAndPayEntryAndAdsComeBack() throws Exception {
        InitManager.activeVIPUser();
        InitManager.tempVIPUser();
        UnityPlayerActivity game = PayEntryTest.startGameWithSettingsAndCity();
        View decor = game.getWindow().getDecorView();
        long since = (System.currentTimeMillis() - InitManager.getVipStartTime()) / 1000;
        // Example: VIP started 5.9 s ago truncates to 5, so the duration becomes 7 and expiry
        // falls 1.1 s from now, always within the 2 s sleep below.
        SettingManager.instance().getSettings().TEMP_VIP_DURATION = (int) since + 2;

        idle(1000);
        assertTrue(InitManager.isVIPUser());
        assertNull(decor.findViewById(R.id.yl_pay_tips));
        PolyManager poly = PolyManager.Instance();
        // While VIP holds, neither video type is loaded.
        assertFalse(poly.isInterVideoReady() || poly.isRewardVideoReady());

        Thread.sleep(2000);
        // The sleep moves the wall clock; idle then lets the timer's tick run the check.
        idle(1000);
        assertFalse(InitManager.isVIPUser());
        assertNotNull(decor.findViewById(R.id.yl_pay_tips));
        // The pay button appears only after PAYBTN_START_SHOW more seconds.
        idle(InitManager.PAYBTN_START_SHOW * 1000L);
        assertSame(decor, PayBtnManager.mPayBtn.getDragView().getParent());
        assertTrue(poly.isInterVideoReady() && poly.isRewardVideoReady());
        // The banner asked for with its load comes on screen once loaded.
        assertEquals(1, AdScreenButtonsTest.banners(game).size());
    }

    /** VIP counts from its start time (a preference): 30 whole days still hold, the 31st ends it. */
    @Test
    public void vipLastsItsDaysAndEndsTheDayAfter() {
        InitManager.activeVIPUser();
        long day = 24 * 3600 * 1000L;
        // Thirty days and one hour back still counts as VIP, while 31 days back does not, so the
        // cut-off lies between these two.
        InitManager.saveLong("vip_start_time", System.currentTimeMillis() - 30 * day - 3600 * 1000L);
        InitManager.checkVIPUser();
        assertTrue(InitManager.isVIPUser());
        InitManager.saveLong("vip_start_time", System.currentTimeMillis() - 31 * day);
        InitManager.checkVIPUser();
        assertFalse(InitManager.isVIPUser());
    }
}
