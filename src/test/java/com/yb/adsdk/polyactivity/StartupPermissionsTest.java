/*
 * Covers the first-run permissions screen. StartActivity opens PermissionsActivity, which shows a
 * privacy dialog whose agree button needs a ticked checkbox. It then asks the system for
 * PERMISSIONS and goes on to ExcuteInitActivity, or on refusal to the settings page or to ending
 * the process. The static helpers open the screen, click dialog buttons and drain started intents;
 * started empties the queue, so each call sees only what started since the last. Everything acts
 * on ShadowAlertDialog's latest dialog, so the order of clicks matters.
 */
package com.yb.adsdk.polyactivity;

import static com.yb.adsdk.Steps.PERMISSIONS;
import static com.yb.adsdk.Steps.idle;
import static com.yb.adsdk.Steps.next;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.hf.sdk.StartActivity;
import com.yb.adsdk.R;
import com.yb.adsdk.polysdk.InitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** Job 4: privacy dialog, refusal path, granted and denied permissions, anti-addiction tips. */
@RunWith(RobolectricTestRunner.class)
public class StartupPermissionsTest {
    /**
     * Positive and negative dialog button ids, passed to click.
     */
    static final int YES = AlertDialog.BUTTON_POSITIVE, NO = AlertDialog.BUTTON_NEGATIVE;
    /**
     * Grant results in which every entry is -1, PackageManager.PERMISSION_DENIED, for a request
     * refused outright.
     */
    static final int[] DENIED = {-1, -1, -1, -1, -1, -1};

    /** The permissions screen as StartActivity opens it on a first run. */
    static ActivityController<PermissionsActivity> openPermissions() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle(1000);
        // The intent StartActivity started is reused, so PermissionsActivity is opened the way it
        // was launched.
        Intent intent = next(start).intent;
        assertEquals(PermissionsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PermissionsActivity.class, intent).setup();
    }

    /** Clicks a button of the latest dialog; a builder's listener runs from the main looper. */
    static void click(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle(0);
    }

    static void agreePrivacy() {
        // Ticks the agree checkbox first; without it, the positive button only shows a toast.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.agree_choice).performClick();
        click(YES);
    }

    /** Whether the app started an activity of that class or action since the last look. */
    static boolean started(String classOrAction) {
        boolean found = false;
        // Drains every queued intent instead of stopping at the first match, so later calls start
        // from an empty queue.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Matches either the action or the component's class name; an intent with no component
            // is compared by action only.
            found |= classOrAction.equals(i.getAction()) || (i.getComponent() != null && classOrAction.equals(i.getComponent().getClassName()));
        }
        return found;
    }

    @Test
    public void privacyDialogLinksAgreeAndGrantedPermissionsGoOn() {
        PermissionsActivity perms = openPermissions().get();
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        TextView choice = privacy.findViewById(R.id.privacypolicy_text);
        String text = choice.getText().toString();
        assertTrue(text.contains(perms.getString(R.string.privacypolicy_text)));
        assertTrue(text.contains(perms.getString(R.string.useragreement_text)));
        ClickableSpan[] links = ((Spanned) choice.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // Called with an empty string only to empty the queue before the link is clicked.
        started("");
        // The second link opens the user agreement, and its intent's data is the UserProtocal
        // string.
        links[1].onClick(choice);
        assertEquals(perms.getString(R.string.UserProtocal), shadowOf(perms).getNextStartedActivity().getDataString());

        // Agree without the box ticked: a toast, and the dialog stays.
        click(YES);
        assertEquals("请阅读并勾选底部协议", ShadowToast.getTextOfLatestToast());
        assertTrue(privacy.isShowing());
        agreePrivacy();
        assertFalse(privacy.isShowing());
        // The default is true, so a false here proves that agreeing wrote the permission flag.
        assertFalse(perms.getSharedPreferences("privacy_config", 0).getBoolean("permission", true));

        // Nothing granted yet: the system is asked.
        assertEquals(PERMISSIONS.length, shadowOf(perms).getLastRequestedPermission().requestedPermissions.length);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // All-zero results mean PERMISSION_GRANTED, matching the grants made just before.
        perms.onRequestPermissionsResult(0, PERMISSIONS, new int[PERMISSIONS.length]);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The result code is set at once, while the finish and the start of the init screen come
        // after the 1000 ms idle.
        assertEquals(PermissionsActivity.PERMISSIONS_GRANTED, shadowOf(perms).getResultCode());
        idle(1000);
        assertTrue(perms.isFinishing());
        assertTrue(started(ExcuteInitActivity.class.getName()));
    }

    @Test
    public void refusingPrivacyTwiceEndsTheApp() {
        openPermissions();
        click(NO);
        // The first refusal brings a second dialog whose view shows the secondprivacy tips title,
        // and the process is still alive.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.secondprivacy_tips_title),
                ((TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        click(NO);
        // The second refusal kills the process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void deniedPermissionsSendToSettingsOrEndTheApp() {
        ActivityController<PermissionsActivity> controller = openPermissions();
        PermissionsActivity perms = controller.get();
        agreePrivacy();
        perms.onRequestPermissionsResult(0, PERMISSIONS, DENIED);
        // The settings prompt: its settings button opens the app's details; coming back checks again.
        click(YES);
        assertTrue(started(Settings.ACTION_APPLICATION_DETAILS_SETTINGS));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Pausing and resuming stands in for coming back from settings; with the permissions now
        // granted, the check passes and the screen finishes.
        controller.pause().resume();
        idle(1000);
        assertTrue(perms.isFinishing());

        // Next launch (privacy accepted), cancel in the settings prompt: denied, and the app ends.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        perms = openPermissions().get();
        perms.onRequestPermissionsResult(0, PERMISSIONS, DENIED);
        click(NO);
        assertEquals(PermissionsActivity.PERMISSIONS_DENIED, shadowOf(perms).getResultCode());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void antiAddictionTipsShowBeforeGoingOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // The anti-addiction tips are switched on through this static flag before the screen
        // opens.
        InitManager.antiAddict_tips_swicth = true;
        PermissionsActivity perms = openPermissions().get();
        agreePrivacy();
        idle(1000);
        assertEquals(perms.getString(R.string.antiAddict_tips_msg),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The screen waits on the tips dialog and finishes only after YES.
        assertFalse(perms.isFinishing());
        click(YES);
        assertTrue(perms.isFinishing());
        assertTrue(started(ExcuteInitActivity.class.getName()));
    }
}
