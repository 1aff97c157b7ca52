/*
 * Collects the helpers the Robolectric tests share. idle advances the main looper's clock, and
 * await mixes real sleeps with looper runs so that background threads can finish. next, open and
 * nextStarted follow the activity starts recorded by the shadows, which pop a queue, so each start
 * can be read only once and in start order. laterRun replays a second launch, freshInstallToGame
 * replays a whole first launch, and topOn builds a logging proxy for a TopOn listener interface.
 */
package com.yb.adsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hf.sdk.OptActivity;
import com.hf.sdk.StartActivity;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayerActivity;
import com.yb.adsdk.core.InitUtils;
import com.yb.adsdk.polyactivity.*;
import com.yb.adsdk.polysdk.InitManager;

import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The steps the tests share: the main looper, waiting for other threads, the start-up walks, TopOn's part. */
public final class Steps {
    /**
     * The runtime permissions granted to the app at the start of the fresh-install walk.
     */
    public static final String[] PERMISSIONS = {"android.permission.INTERNET", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION"};

    private Steps() {
    }

    /**
     * Moves the paused main looper forward by ms and runs every task due in that span; idle(0)
     * runs only what is due now.
     */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper while work on other threads (OkHttp, the city check) finishes; fails after 5 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // 100 rounds of a 50 ms sleep give the 5 s limit. Each sleep lets other threads run, and
        // the looper is then drained so the callbacks they posted take effect.
        for (int i = 0; i < 100; i++) {
            if (done.getAsBoolean()) return;
            Thread.sleep(50);
            idle(0);
        }
        fail("not done in 5 s");
    }

    /** The next activity that activity started (one list for plain and for-result starts). */
    public static IntentForResult next(Activity from) {
        // Pops the head of the shadow's queue, so two calls return two different starts, and null
        // once the queue is empty; freshInstallToGame uses that null to assert that nothing has
        // started yet.
        return shadowOf(from).getNextStartedActivityForResult();
    }

    public static <T extends Activity> T open(Class<T> cls, IntentForResult started) {
        // Fails if the intent targets another class, then builds the activity from that same
        // intent so its extras reach onCreate.
        assertEquals(cls.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, started.intent).setup().get();
    }

    /** The next activity of that class the app started (others, e.g. the start-up's screens, are skipped). */
    public static Intent nextStarted(Class<?> type) {
        // Drains the application's start queue up to the first match, so intents for other classes
        // before it are consumed and lost to later calls; returns null when the queue runs dry.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return i;
        }
        return null;
    }

    /** A later launch: MainApplication's normalInit once first blood is gone (it builds the placements), then that screen. */
    public static <T extends Activity> ActivityController<T> laterRun(Class<T> screen) {
        // First blood is cleared before normalInit runs, as on a later launch, and 500 ms of
        // looper time then lets the screen's posted start-up work run.
        InitManager.lostFirstBlood();
        InitUtils.normalInit(RuntimeEnvironment.getApplication());
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        idle(500);
        return controller;
    }

    /**
     * A new user: placement page, login view, privacy and permissions, init, splash, game. The results travel back
     * as Android delivers them, so StartActivity gets two (the permissions screen's and the init screen's) and
     * starts the game for each; the game comes from the last.
     */
    public static UnityPlayerActivity freshInstallToGame() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        OptActivity opt = Robolectric.buildActivity(OptActivity.class).setup().get();
        opt.findViewById(com.yl.jcccc.normalsd.R.id.read_ok).performClick();
        StartActivity start = open(StartActivity.class, next(opt));
        assertNotNull(start.findViewById(R.id.et_username));
        // Right after setup the login view has started nothing; the permissions screen only starts
        // after the one-second idle below.
        assertNull(next(start));
        idle(1000);
        // After the login view's second: the age-tip badge and the permissions screen.
        assertNotNull(start.findViewById(R.id.age_tip_imageView));
        IntentForResult permsIntent = next(start);
        PermissionsActivity perms = open(PermissionsActivity.class, permsIntent);
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        // The agree choice is ticked before the positive button is pressed, and a second of looper
        // time then lets the permissions screen finish.
        privacy.findViewById(R.id.agree_choice).performClick();
        privacy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1000);
        assertTrue(perms.isFinishing());
        assertNull(start.findViewById(R.id.btn_login));

        IntentForResult initIntent = next(start);
        ExcuteInitActivity init = open(ExcuteInitActivity.class, initIntent);
        IntentForResult splashIntent = next(init);
        SplashActivity splash = open(SplashActivity.class, splashIntent);
        idle(500);
        ViewGroup ad = splash.findViewById(R.id.splash_ad_container);
        // After 500 ms the splash container holds the ad view, whose text begins with AD; 3 s more
        // lets the splash close itself.
        assertTrue(((TextView) ad.getChildAt(0)).getText().toString().startsWith("AD "));
        idle(3000);
        assertTrue(splash.isFinishing());
        // splash -> init screen -> StartActivity, which comes back to the front only now.
        shadowOf(init).receiveResult(splashIntent.intent, Activity.RESULT_OK, null);
        assertTrue(init.isFinishing());
        // Both results go to StartActivity in the order their screens were started, and it starts
        // the game after each one, so two game intents queue up: next checks the first and open
        // takes the second.
        shadowOf(start).receiveResult(permsIntent.intent, shadowOf(perms).getResultCode(), null);
        shadowOf(start).receiveResult(initIntent.intent, shadowOf(init).getResultCode(), null);
        assertEquals(UnityPlayerActivity.class.getName(), next(start).intent.getComponent().getClassName());
        UnityPlayerActivity game = open(UnityPlayerActivity.class, next(start));
        idle(100);
        // Waits until remote config has been fetched or Umeng has logged an error, so the returned
        // game is past that network step either way.
        await(() -> InitManager.isRemoteConfig || !MobclickAgent.errors.isEmpty());
        return game;
    }

    /** TopOn's listener of that kind for a custom adapter: logs each callback's name, and the message of a two-argument error. */
    public static <T> T topOn(Class<T> type, List<String> log) {
        // Every method called on the proxy is logged and returns null; onAdLoadError(code,
        // message), for example, is logged as the method name followed by the message.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (p, m, a) -> { log.add(m.getName() + (a != null && a.length == 2 ? " " + a[1] : "")); return null; }));
    }
}
