package com.yb.adsdk.process;

import static com.yb.adsdk.core.StartupFlowTest.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;
import android.view.ViewGroup;

import com.tencent.ysdk.api.YSDKApi;
import com.yb.adsdk.core.SettingManager;
import com.yb.adsdk.core.StartupFlowTest;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.ysdk.ysdkAntiAddictActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Job 6: the anti-addiction step of the init process. */
@RunWith(RobolectricTestRunner.class)
public class StartupAntiAddictTest {
    Activity host;

    @Before
    public void setUp() {
        YSDKApi.setStandInRestriction(0, "");
        host = Robolectric.buildActivity(Activity.class).setup().get();
        SDKBridge.setActivity(host);
    }

    static void settings(String level, boolean popUp) {
        SettingManager.instance().dicSettingParser("{\"default\":{\"antiAddictLv\":\"" + level
                + "\",\"safeAntiAddictLv\":\"" + level + "\",\"antiAddictPopUp\":" + popUp + "}}");
    }

    @Test
    public void restrictedGuestSeesNoticeAndTheAppEnds() {
        settings("Low", false);
        YSDKApi.setStandInRestriction(1, "限制时段");
        InitProcess.onStateChange(InitType.AntiAddict);
        idle(0);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("限制时段", shadowOf(notice).getMessage().toString());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void highLevelWithPopUpShowsNoticeScreenThenLogsIn() {
        settings("High", true);
        InitProcess.onStateChange(InitType.AntiAddict);
        ysdkAntiAddictActivity notice = StartupFlowTest.open(ysdkAntiAddictActivity.class, StartupFlowTest.next(host));
        ViewGroup layout = (ViewGroup) ((ViewGroup) notice.findViewById(android.R.id.content)).getChildAt(0);
        layout.getChildAt(layout.getChildCount() - 1).performClick();
        idle(0);
        assertTrue(notice.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }
}
