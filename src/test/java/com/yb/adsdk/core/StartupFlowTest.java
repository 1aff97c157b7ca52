/*
 * Walks start-up from the launcher to the game under Robolectric. A fresh install goes through the
 * Steps helpers up to the game activity. A second launch from OptActivity then skips the login
 * view and goes straight to the init screen. State carried between the two launches lives in
 * InitManager's shared preferences and static fields, which the first test reads before it
 * simulates the new process. A separate test checks that a launch brought to the front ends
 * without starting anything.
 */
package com.yb.adsdk.core;

import static com.yb.adsdk.Steps.*;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.hf.sdk.OptActivity;
import com.hf.sdk.StartActivity;
import com.unity3d.player.UnityPlayerActivity;
import com.yb.adsdk.R;
import com.yb.adsdk.polyactivity.ExcuteInitActivity;
import com.yb.adsdk.polysdk.InitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Job 3: the start-up flow from the launcher to the game, as a new user and on a second launch. */
@RunWith(RobolectricTestRunner.class)
public class StartupFlowTest {

    @Test
    public void freshInstallReachesOneGameAndSecondLaunchSkipsLoginView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UnityPlayerActivity game = freshInstallToGame();
        assertFalse(game.isFinishing());
        // The default for the missing key is true, so a false here proves the first run wrote
        // first_blood.
        assertFalse(app.getSharedPreferences(InitManager.CONFIG, 0).getBoolean("first_blood", true));
        assertTrue(InitManager.isRemoteConfig);
        // The first run starts the game twice: the game's host activity is single-task, so both reach one game.
        ActivityInfo info = app.getPackageManager().getActivityInfo(new ComponentName(app, UnityPlayerActivity.class), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);

        // Second launch: a new process start, then the launcher again.
        app.onCreate();
        OptActivity opt = Robolectric.buildActivity(OptActivity.class).setup().get();
        opt.findViewById(com.yl.jcccc.normalsd.R.id.read_ok).performClick();
        StartActivity start = open(StartActivity.class, next(opt));
        assertNull(start.findViewById(R.id.et_username));
        // Permissions are held and strictly verified, so the init screen opens at once.
        open(ExcuteInitActivity.class, next(start));
    }

    @Test
    public void launchBroughtToFrontJustFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        // The 1500 ms wait gives any delayed start its chance before the test asserts that nothing
        // was started.
        idle(1500);
        assertTrue(start.isFinishing());
        assertNull(next(start));
    }
}
