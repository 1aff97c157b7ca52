/*
 * Follows the GB backend through a later launch. The device id arrives asynchronously and must
 * match the copy kept in the config preferences. Each of three inter-image shows must be sent to
 * the local server and removed from the adevent table before the next one. Pushing the last poll
 * time back past 45 s then makes the next tick ask for ad-user status, and the plan id in the
 * reply is stored and makes the device an ad user.
 */
package com.yb.adsdk.analysis;

import static com.yb.adsdk.Steps.await;
import static com.yb.adsdk.Steps.idle;
import static com.yb.adsdk.Steps.laterRun;
import static com.yb.adsdk.analysis.AnalyticsFanOutTest.serverEvents;
import static com.yb.adsdk.analysis.AnalyticsFanOutTest.showInterImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.unity3d.player.UnityPlayerActivity;
import com.yb.adsdk.polysdk.InitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 2: the GB backend assigns and keeps the device id, receives each ad show, and hands out the plan id. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsGBBackendTest {

    @Test
    public void deviceIdAdShowsAndPlanIdComeFromTheServer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences(InitManager.CONFIG, Context.MODE_PRIVATE);
        laterRun(UnityPlayerActivity.class);
        await(() -> !prefs.getString("GB_DEVICE_ID", "").isEmpty());
        String device = InitManager.GB_DEVICE_ID;
        assertEquals(device, prefs.getString("GB_DEVICE_ID", ""));

        // Three shows make the device an ad user at the stand-in server; each is sent and then leaves the table.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("adevent.db").getPath(), null, 0);
        // The prefix of an ad-show record for this device; splitting the server text on it with
        // limit -1 keeps trailing empty pieces, so the number of pieces minus one is the number of
        // matches, e.g. two shows give three pieces.
        String mine = "\"deviceId\":\"" + device + "\",\"eventType\":1001";
        for (int i = 1; i <= 3; i++) {
            showInterImage();
            // A copy of i is needed because the lambda can only capture an effectively final
            // local.
            int shows = i;
            await(() -> serverEvents().split(mine, -1).length - 1 == shows
                    && DatabaseUtils.queryNumEntries(db, "adevent") == 0);
        }

        // The next poll is due 45 s after the last one; the reply's plan id is kept.
        InitManager.GB_AD_USER_API_LAST_TIME = System.currentTimeMillis() - 46_000;
        idle(1000);
        await(() -> "1".equals(prefs.getString("GB_PLAN_ID", "")));
        assertTrue(InitManager.isAdUser());
    }
}
