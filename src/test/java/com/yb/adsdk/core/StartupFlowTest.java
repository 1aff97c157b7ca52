package com.yb.adsdk.core;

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
import com.yb.adsdk.R;
import com.yb.adsdk.polyactivity.*;
import com.yb.adsdk.polysdk.InitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Job 3: the start-up flow from the launcher to the game, as a new user and on a second launch. */
@RunWith(RobolectricTestRunner.class)
public class StartupFlowTest {
    public static final String[] PERMISSIONS = {"android.permission.INTERNET", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION"};

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The next activity the app started (one list for plain and for-result starts). */
    public static IntentForResult next(Activity from) {
        return shadowOf(from).getNextStartedActivityForResult();
    }

    public static <T extends Activity> T open(Class<T> cls, IntentForResult started) {
        assertEquals(cls.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, started.intent).setup().get();
    }

    /** Waits (at most 5 s) for work on other threads. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(0);
        }
    }

    /** A new user: placement page, login view, privacy and permissions, init, splash, game. */
    static UnityPlayerActivity freshInstallToGame() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        OptActivity opt = Robolectric.buildActivity(OptActivity.class).setup().get();
        opt.findViewById(com.yl.jcccc.normalsd.R.id.read_ok).performClick();
        StartActivity start = open(StartActivity.class, next(opt));
        assertNotNull(start.findViewById(R.id.et_username));
        assertNull(next(start));
        idle(1000);
        // After the login view's second: the age-tip badge and the permissions screen.
        assertNotNull(start.findViewById(R.id.age_tip_imageView));
        PermissionsActivity perms = open(PermissionsActivity.class, next(start));
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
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
        assertTrue(((TextView) ad.getChildAt(0)).getText().toString().startsWith("AD "));
        idle(3000);
        assertTrue(splash.isFinishing());
        // The results travel back as Android delivers them: splash -> init screen -> StartActivity.
        shadowOf(init).receiveResult(splashIntent.intent, Activity.RESULT_OK, null);
        assertTrue(init.isFinishing());
        shadowOf(start).receiveResult(initIntent.intent, ExcuteInitActivity.PERMISSIONS_GRANTED, null);
        UnityPlayerActivity game = open(UnityPlayerActivity.class, next(start));
        idle(100);
        await(() -> InitManager.isRemoteConfig || !MobclickAgent.errors.isEmpty());
        return game;
    }

    @Test
    public void freshInstallReachesGameAndSecondLaunchSkipsLoginView() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        UnityPlayerActivity game = freshInstallToGame();
        assertFalse(game.isFinishing());
        assertFalse(app.getSharedPreferences(InitManager.CONFIG, 0).getBoolean("first_blood", true));
        assertTrue(InitManager.isRemoteConfig);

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
        idle(1500);
        assertTrue(start.isFinishing());
        assertNull(next(start));
    }
}
