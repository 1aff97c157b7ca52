/*
 * Checks that the pay entry appears only after the downloaded settings and the city check. It also
 * holds helpers the other pay tests share: reading from the local pay service, recording results,
 * confirming the pay screen, extracting an order id and starting the game. The start-up order is
 * fixed: the two init listener calls, then the game activity, then the wait for the city check,
 * then the permission checker that leads to the settings download. The test then times the
 * button's delay and the tip's show and hide.
 */
package ybad;

import static com.yb.adsdk.Steps.await;
import static com.yb.adsdk.Steps.idle;
import static com.yb.adsdk.Steps.nextStarted;
import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;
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

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Job 1: the pay entry (button, tip) after the downloaded settings and the city check. */
@RunWith(RobolectricTestRunner.class)
public class PayEntryTest {

    /**
     * Reads the whole response body as UTF-8 and closes the stream; any error is thrown on to the
     * test.
     */
    public static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Records each final pay result as "paid <order>" or "failed <order> <error>". */
    public static PayListener recorder(List<String> results) {
        // onPayStart and onPayRequest do nothing, so the list holds only final results and its
        // size counts them.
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
        // A one-element array lets the await lambda keep the intent; nextStarted gives null until
        // PayWebView has been started.
        Intent[] page = new Intent[1];
        await(() -> (page[0] = nextStarted(PayWebView.class)) != null);
        return page[0];
    }

    public static String orderOf(Intent page) {
        // The page intent's url extra carries the order id as its order query parameter.
        return Uri.parse(page.getStringExtra("url")).getQueryParameter("order");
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
        // The city answer must be in before the settings download starts, so pay is judged with
        // the city known.
        await(() -> InitManager.haveGetCityMsg);
        InitUtils.startPermissionChecker();
        // Returns only once the downloaded settings are in place.
        await(() -> InitManager.isRemoteConfig);
        return game;
    }

    @Test
    public void payButtonAndTipAppearAfterDownloadedSettingsInSafeCity() throws Exception {
        UnityPlayerActivity game = startGame();
        View decor = game.getWindow().getDecorView();
        await(() -> InitManager.haveGetCityMsg);
        // With only the asset settings the tip view has not been added.
        assertNull("asset settings keep pay off", decor.findViewById(R.id.yl_pay_tips));

        InitUtils.startPermissionChecker();
        // The downloaded settings add the tip, still hidden, and mark the city safe.
        await(() -> decor.findViewById(R.id.yl_pay_tips) != null);
        assertTrue(InitManager.SAFE_CITY);
        View tip = decor.findViewById(R.id.yl_pay_tips);
        assertEquals(View.GONE, tip.getVisibility());

        // The button is not created at once but after PAYBTN_START_SHOW seconds.
        assertNull(PayBtnManager.mPayBtn);
        idle(InitManager.PAYBTN_START_SHOW * 1000L);
        View button = PayBtnManager.mPayBtn.getDragView();
        // Attached straight to the decor view, visible, with an image, and narrower than a quarter
        // of the screen.
        assertSame(decor, button.getParent());
        assertEquals(View.VISIBLE, button.getVisibility());
        assertNotNull(((ImageView) button).getDrawable());
        assertTrue("button fits the screen", button.getWidth() > 0 && button.getWidth() < decor.getWidth() / 4);

        PayManager.showPayTip();
        // After 1.1 s the tip shows below the button: its top margin is the button's top plus its
        // width, e.g. top 300 and width 120 give 420.
        idle(1100);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(button.getTop() + button.getWidth(), ((FrameLayout.LayoutParams) tip.getLayoutParams()).topMargin);
        // Still visible 3.9 s after showPayTip; hidden by 5.1 s.
        idle(2800);
        assertEquals(View.VISIBLE, tip.getVisibility());
        idle(1200);
        assertEquals(View.GONE, tip.getVisibility());
    }
}
