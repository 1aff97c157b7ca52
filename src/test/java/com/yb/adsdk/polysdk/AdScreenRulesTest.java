/*
 * Drives the ad test screen (com.hf.sdk.MainActivity) through its load and show buttons with the
 * helpers from AdScreenButtonsTest. Outcomes are read from toasts, alert dialogs, listener logs
 * and InitManager counters. Each test changes Settings or RemoteConfig fields after the screen has
 * started and before the clicks. Rec records listener callbacks as a text log such as
 * "close;reward;", so the order of the callbacks is part of each assertion.
 */
package com.yb.adsdk.polysdk;

import static com.hf.sdk.AdScreenButtonsTest.click;
import static com.hf.sdk.AdScreenButtonsTest.banners;
import static com.hf.sdk.AdScreenButtonsTest.startAdScreen;
import static com.yb.adsdk.Steps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.hf.sdk.AdScreenButtonsTest.Rec;
import com.hf.sdk.MainActivity;
import com.yb.adsdk.core.Settings;
import com.yb.adsdk.core.SettingManager;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polyutils.EnumUtil.AdType;
import com.yl.jcccc.normalsd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the ad test screen's jobs rest on: VIP gate, free passes, INTER_AD_GAP, dialog quota, failed loads. */
@RunWith(RobolectricTestRunner.class)
public class AdScreenRulesTest {

    @Test
    public void vipUserGetsTheRewardWithoutAnAdAndNoAdLoads() throws Exception {
        // Activated before the screen starts, so VIP is already in effect on the first click.
        InitManager.activeVIPUser();
        MainActivity a = startAdScreen().get();
        // A VIP user gets the success toast at once, with no video shown.
        click(a, R.id.btn_reward_video_show);
        assertEquals("成功领取奖励", ShadowToast.getTextOfLatestToast());
        click(a, R.id.btn_banner_load);
        click(a, R.id.btn_inter_video_load);
        click(a, R.id.btn_banner_show);
        // The show adds no banner, because the VIP loads above produced none.
        assertEquals(0, banners(a).size());
        // Asked now, before the loads these checks start can answer: nothing was loaded earlier.
        assertFalse(PolyManager.Instance().isRewardVideoReady());
        assertFalse(PolyManager.Instance().isInterVideoReady());
    }

    @Test
    public void interVideoFreePassesComeFirstThenEveryInterAdGapThShowIsARewardVideo() throws Exception {
        MainActivity a = startAdScreen().get();
        // COOL_DOWN 0 keeps a cooldown from blocking back-to-back shows. Each free-pass counter is
        // 1, so the three passes are used up by the first three shows.
        SettingManager.instance().getSettings().COOL_DOWN = 0;
        RemoteConfig.NOVICE_FREE_INTER = 1;
        RemoteConfig.DAILY_FREE_INTER = 1;
        RemoteConfig.LAUNCH_FREE_INTER = 1;
        RemoteConfig.INTER_AD_GAP = 3;
        Rec inter = new Rec();
        Rec reward = new Rec();
        SDKBridge.setAdListener(inter, AdType.InterVideo);
        SDKBridge.setRewardAdListener(reward);
        for (int i = 0; i < 3; i++) {
            click(a, R.id.btn_inter_video_load);
            click(a, R.id.btn_inter_video_show);
        }
        assertEquals("novice, daily and launch passes show nothing", "", inter.log + "" + reward.log);
        // Once the passes are spent, the day's inter count stands at 1, and the next two shows are
        // judged against INTER_AD_GAP from here.
        assertEquals(1, InitManager.getTodayInterCount());

        click(a, R.id.btn_inter_video_load);
        click(a, R.id.btn_inter_video_show);
        // The first show after the passes plays the inter video, whose listener logs close before
        // reward.
        assertEquals("close;reward;", inter.log.toString());
        assertEquals("", reward.log.toString());

        click(a, R.id.btn_inter_video_load);
        click(a, R.id.btn_inter_video_show);
        // The inter log is unchanged and the reward log is filled, so the fifth show became a
        // reward video, which logs reward before close, the reverse of the inter order.
        assertEquals("close;reward;", inter.log.toString());
        assertEquals("the reward video plays through", "reward;close;", reward.log.toString());
    }

    @Test
    public void dialogQuotaSkipsTheFirstPopupThenAllowsDialogCountSettingPerDay() throws Exception {
        MainActivity a = startAdScreen().get();
        Settings s = SettingManager.instance().getSettings();
        // With one skip and a quota of two dialogs, the expected ways are: the first reward
        // direct, the next two behind the confirm dialog with this message, and the fourth direct
        // again once the quota is spent.
        s.DIALOG_CONTENT = "看完视频领奖励";
        s.SKIP_DIALOG_COUNT = 1;
        s.DIALOG_COUNT_SETTING = 2;
        String[] expected = {"direct", "dialog", "dialog", "direct"};
        for (String way : expected) {
            // Both shadows are reset every round so the latest dialog and toast belong to this
            // round; a leftover one would break the assertNull checks in direct rounds.
            ShadowAlertDialog.reset();
            ShadowToast.reset();
            click(a, R.id.btn_reward_video_load);
            click(a, R.id.btn_reward_video_show);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (way.equals("dialog")) {
                assertEquals("看完视频领奖励", shadowOf(dialog).getMessage().toString());
                assertNull("the reward waits for the confirm", ShadowToast.getTextOfLatestToast());
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                // Runs the queued work after the confirm, so the reward toast can appear before it
                // is checked.
                idle(0);
            } else {
                assertNull(dialog);
            }
            assertEquals("成功领取奖励", ShadowToast.getTextOfLatestToast());
        }
        // The counters after the loop match the settings: two dialogs shown, one skip used.
        assertEquals(2, InitManager.DIALOG_COUNT);
        assertEquals(1, InitManager.SKIP_DIALOG_COUNT);
    }

    @Test
    public void emptyPlacementIdFailsThroughTheStandInsErrorCallback() throws Exception {
        MainActivity a = startAdScreen().get();
        // A remote waterfall entry without a placement id, next to the shipped banner.
        PolyManager.Instance().initPool(a, "[{\"index\":2,\"netWork\":\"topon\",\"appId\":\"x\",\"adKey\":\"\","
                + "\"adType\":\"Banner\",\"adScene\":\"Banner\"}]");
        Rec rec = new Rec();
        SDKBridge.setAdListener(rec, AdType.Banner);
        // One load walks the pool. The entry with the empty id logs a failure with an empty
        // message, and the shipped banner still loads, so the listener sees both.
        click(a, R.id.btn_banner_load);
        assertTrue(rec.log.toString(), rec.log.toString().contains("failed:;"));
        assertTrue(rec.log.toString().contains("loaded;"));
        click(a, R.id.btn_banner_show);
        // Only the banner that loaded reaches the screen.
        assertEquals(1, banners(a).size());
    }
}
