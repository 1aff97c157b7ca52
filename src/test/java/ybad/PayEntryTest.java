package ybad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayerActivity;
import com.yb.adsdk.R;
import com.yb.adsdk.core.InitUtils;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polysdk.PayBtnManager;
import com.yb.pay.PayActivity;
import com.yb.pay.PayWebView;
import com.yb.pay.listener.PayListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Job 1: the pay entry (button, tip) after the downloaded settings and the city check. */
@RunWith(RobolectricTestRunner.class)
public class PayEntryTest {

    /** Idles the main looper while background calls (OkHttp, the city check) finish; 5 s at most. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            if (done.getAsBoolean()) return;
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        fail("not done in 5 s");
    }

    /** The next started activity of that class (others, e.g. the start-up's screens, are skipped). */
    public static Intent nextStarted(Class<?> type) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent i; (i = app.getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return i;
        }
        return null;
    }

    public static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Records each final pay result as "paid <order>" or "failed <order> <error>". */
    public static PayListener recorder(List<String> results) {
        return new PayListener() {
            public void onPaySuccess(PayOrder o) { results.add("paid " + o.orderId); }
            public void onPayFailure(PayOrder o, String error) { results.add("failed " + o.orderId + " " + error); }
            public void onPayStart(PayOrder o) { }
            public void onPayRequest(PayOrder o) { }
        };
    }

    /** Taps the pay screen's confirm and returns the pay page it leads to (PayWebView's intent). */
    public static Intent confirm(PayActivity pay) throws InterruptedException {
        pay.findViewById(R.id.btnConfirm).performClick();
        Intent[] page = new Intent[1];
        waitFor(() -> (page[0] = nextStarted(PayWebView.class)) != null);
        return page[0];
    }

    public static String orderOf(Intent page) {
        return Uri.parse(page.getStringExtra("url")).getQueryParameter("order");
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The game screen after the init screen's first-run calls (analytics, ad placements), as the start-up runs them. */
    public static UnityPlayerActivity startGame() {
        InitManager.initListener.OnInitAnalytics();
        InitManager.initListener.OnLoadedRemoteConfig();
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    /** The game screen (its set-up starts the city check) and the start-up's settings download. */
    public static UnityPlayerActivity startGameWithSettingsAndCity() throws InterruptedException {
        UnityPlayerActivity game = startGame();
        waitFor(() -> InitManager.haveGetCityMsg);
        InitUtils.startPermissionChecker();
        waitFor(() -> InitManager.isRemoteConfig);
        return game;
    }

    @Test
    public void payButtonAndTipAppearAfterDownloadedSettingsInSafeCity() throws Exception {
        UnityPlayerActivity game = startGame();
        View decor = game.getWindow().getDecorView();
        waitFor(() -> InitManager.haveGetCityMsg);
        assertNull("asset settings keep pay off", decor.findViewById(R.id.yl_pay_tips));

        InitUtils.startPermissionChecker();
        waitFor(() -> decor.findViewById(R.id.yl_pay_tips) != null);
        assertTrue(InitManager.SAFE_CITY);
        View tip = decor.findViewById(R.id.yl_pay_tips);
        assertEquals(View.GONE, tip.getVisibility());

        assertNull(PayBtnManager.mPayBtn);
        idle(InitManager.PAYBTN_START_SHOW * 1000L);
        View button = PayBtnManager.mPayBtn.getDragView();
        assertSame(decor, button.getParent());
        assertEquals(View.VISIBLE, button.getVisibility());
        assertNotNull(((ImageView) button).getDrawable());
        assertTrue("button fits the screen", button.getWidth() > 0 && button.getWidth() < decor.getWidth() / 4);

        PayManager.showPayTip();
        idle(1100);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(button.getTop() + button.getWidth(), ((FrameLayout.LayoutParams) tip.getLayoutParams()).topMargin);
        idle(2800);
        assertEquals(View.VISIBLE, tip.getVisibility());
        idle(1200);
        assertEquals(View.GONE, tip.getVisibility());
    }
}
