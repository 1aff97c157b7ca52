/*
 * Checks that an ad show which fails to send is kept and retried later. The server URL in the
 * app's manifest meta-data is pointed at a closed port for one show, which leaves one adevent row,
 * and is then restored. A first 61 s of ticks must not resend the row, because it was tried too
 * recently. After its send_time is moved 31 s back, the next 61 s sends it and deletes the row.
 */
package com.yb.adsdk.analysis;

import static com.yb.adsdk.Steps.await;
import static com.yb.adsdk.Steps.idle;
import static com.yb.adsdk.Steps.laterRun;
import static com.yb.adsdk.analysis.AnalyticsFanOutTest.serverEvents;
import static com.yb.adsdk.analysis.AnalyticsFanOutTest.showInterImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;
import com.yb.adsdk.polysdk.InitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An ad show sent while the server is down stays in the adevent table and goes on a later errorRetry. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsGBRetryTest {

    @Test
    public void failedSendStaysStoredAndGoesOnRetry() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        laterRun(UnityPlayerActivity.class);
        await(() -> !InitManager.GB_DEVICE_ID.isEmpty());
        // Robolectric's mutable package info lets the test change the meta-data the SDK reads its
        // server URL from while the app is running.
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        String server = meta.getString("YB_SERVER_URL");
        meta.putString("YB_SERVER_URL", "http://127.0.0.1:1"); // nothing listens there

        showInterImage();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("adevent.db").getPath(), null, 0);
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "adevent"));
        String eventTime = DatabaseUtils.stringForQuery(db, "select event_time from adevent", null);
        // The row's event_time picks out this one show both in the server's JSON and in the table
        // query, so other rows and events don't match.
        String sent = "\"eventTime\":" + eventTime + ",", row = "event_time=" + eventTime;
        meta.putString("YB_SERVER_URL", server);

        // EventTimeManager retries every 61 s of ticks, but only rows last tried 30 s ago or more.
        idle(61_000);
        // The real sleep gives any network thread started by the retry time to run before the
        // checks.
        Thread.sleep(500);
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "adevent", row));
        assertFalse(serverEvents().contains(sent));

        db.execSQL("update adevent set send_time = send_time - 31000"); // as if 31 s had passed
        idle(61_000);
        await(() -> serverEvents().contains(sent) && DatabaseUtils.queryNumEntries(db, "adevent", row) == 0);
    }
}
