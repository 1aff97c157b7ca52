/*
 * Drives InitProcess into its AntiAddict state. Settings are written through dicSettingParser, and
 * a guest restriction is set on YSDKApi. Each test then opens the ysdkAntiAddictActivity that the
 * host started and checks its message and button. setUp makes a bare Activity the SDKBridge
 * activity, so the starts are recorded on it and read back with next.
 */
package com.yb.adsdk.process;

import static com.yb.adsdk.Steps.idle;
import static com.yb.adsdk.Steps.next;
import static com.yb.adsdk.Steps.open;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.ysdk.api.YSDKApi;
import com.yb.adsdk.core.SettingManager;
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
        host = Robolectric.buildActivity(Activity.class).setup().get();
        SDKBridge.setActivity(host);
    }

    /**
     * Builds one default profile with both anti-addiction levels set to the same value plus the
     * pop-up flag, for example antiAddictLv and safeAntiAddictLv both "Low" with antiAddictPopUp
     * false.
     */
    static void settings(String level, boolean popUp) {
        SettingManager.instance().dicSettingParser("{\"default\":{\"antiAddictLv\":\"" + level
                + "\",\"safeAntiAddictLv\":\"" + level + "\",\"antiAddictPopUp\":" + popUp + "}}");
    }

    /** The notice screen's message and its one button. */
    static ViewGroup layout(ysdkAntiAddictActivity notice) {
        // In the tests, child 1 of this layout is the message TextView and child 2 is the button.
        return (ViewGroup) ((ViewGroup) notice.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void restrictedGuestSeesNoticeScreenOverTheInitScreenAndItsButtonEndsTheApp() {
        settings("Low", false);
        // Restriction type 1 with a message the notice must show word for word.
        YSDKApi.setStandInRestriction(1, "限制时段");
        InitProcess.onStateChange(InitType.AntiAddict);
        idle(0);
        ysdkAntiAddictActivity notice = open(ysdkAntiAddictActivity.class, next(host));
        assertEquals("限制时段", ((TextView) layout(notice).getChildAt(1)).getText().toString());
        // Back is ignored: the notice neither finishes nor kills the process; only its button ends
        // the app.
        notice.onBackPressed();
        assertFalse(notice.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        layout(notice).getChildAt(2).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void highLevelWithPopUpShowsNoticeScreenThenLogsIn() {
        // High level with the pop-up on shows the notice before any login is started.
        settings("High", true);
        // A restricted guest, so the login that the notice's button starts shows in a second notice.
        YSDKApi.setStandInRestriction(1, "限制时段");
        InitProcess.onStateChange(InitType.AntiAddict);
        ysdkAntiAddictActivity notice = open(ysdkAntiAddictActivity.class, next(host));
        idle(0);
        // Nothing else was started before the button press.
        assertNull("no login before the button", next(host));
        layout(notice).getChildAt(2).performClick();
        assertTrue(notice.isFinishing());
        idle(0);
        ysdkAntiAddictActivity exit = open(ysdkAntiAddictActivity.class, next(host));
        assertEquals("限制时段", ((TextView) layout(exit).getChildAt(1)).getText().toString());
        // The second notice does not end the process by itself.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }
}
