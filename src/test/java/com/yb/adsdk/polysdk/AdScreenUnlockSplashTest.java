/*
 * Checks that bringing the ad screen back after a stop opens SplashActivity only when at least ten
 * seconds have passed since UnclockSplashManager.lastShowTime. It also checks that IsPay
 * suppresses exactly one such return. Time away is simulated by moving lastShowTime back, not by
 * advancing any clock.
 */
package com.yb.adsdk.polysdk;

import static com.hf.sdk.AdScreenButtonsTest.startAdScreen;
import static com.yb.adsdk.Steps.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.hf.sdk.MainActivity;
import com.yb.adsdk.polyactivity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** UnclockSplashManager: the splash after coming back from a screen lock (own class: AppMonitor counts one app). */
@RunWith(RobolectricTestRunner.class)
public class AdScreenUnlockSplashTest {

    @Test
    public void comingBackFromAScreenLockAfterTenSecondsOpensTheSplashUnlessAPayFlowSkipsIt() throws Exception {
        ActivityController<MainActivity> screen = startAdScreen();
        idle(600);
        // Drains the intents from startup so the later counts start at zero.
        splashesOpened(screen);
        assertEquals("within 10 s", 0, lockAndComeBack(screen, 0));
        assertEquals(1, lockAndComeBack(screen, 11_000));
        UnclockSplashManager.IsPay();
        assertEquals("pay flow skips once", 0, lockAndComeBack(screen, 11_000));
        assertEquals(1, lockAndComeBack(screen, 11_000));
    }

    /**
     * Stops and restarts the screen the way a screen lock does, then counts the splashes it
     * started.
     */
    private static int lockAndComeBack(ActivityController<MainActivity> screen, long awayMs) {
        screen.pause().stop();
        // Moving lastShowTime back makes the last show look awayMs older: 11 000 ms clears the 10
        // s threshold, 0 does not.
        UnclockSplashManager.lastShowTime -= awayMs;
        screen.restart().resume();
        idle(600);
        return splashesOpened(screen);
    }

    /**
     * Consumes every queued intent, so each call counts only starts made since the previous call.
     */
    private static int splashesOpened(ActivityController<MainActivity> screen) {
        int n = 0;
        Intent intent;
        while ((intent = shadowOf(screen.get()).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(SplashActivity.class.getName())) n++;
        }
        return n;
    }
}
