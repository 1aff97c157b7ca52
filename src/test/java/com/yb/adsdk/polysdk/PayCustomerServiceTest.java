/*
 * Walks the startup path from StartActivity through the remote config and city lookup, both
 * awaited before the game activity starts. The test expects the customer-service icon to be
 * enabled by then. After KFBTN_START_SHOW seconds the draggable icon must sit on the game's decor
 * view, and a tap must open a view intent for the kf_url string.
 */
package com.yb.adsdk.polysdk;

import static com.yb.adsdk.Steps.await;
import static com.yb.adsdk.Steps.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.hf.sdk.StartActivity;
import com.unity3d.player.UnityPlayerActivity;
import com.yb.adsdk.R;
import com.yb.adsdk.process.InitProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 4: the customer-service button over the game opens the customer-service page. */
@RunWith(RobolectricTestRunner.class)
public class PayCustomerServiceTest {

    @Test
    public void customerServiceButtonOpensItsPage() throws Exception {
        Robolectric.buildActivity(StartActivity.class).setup();
        idle(1000);
        // InitProcess.next is called only after the remote config has arrived; the city message is
        // awaited after it.
        await(() -> InitManager.isRemoteConfig);
        InitProcess.next();
        await(() -> InitManager.haveGetCityMsg);
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        assertTrue(InitManager.KF_ICON_ENABLE);

        idle(InitManager.KFBTN_START_SHOW * 1000L);
        ImageView button = (ImageView) customerServiceBtnManager.mKfBtn.getDragView();
        assertSame(game.getWindow().getDecorView(), button.getParent());
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(R.drawable.yl_kf_icon, shadowOf(button.getDrawable()).getCreatedFromResId());

        // Empties the queue so the intent read after the click is the one the click started.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        button.performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // Compared with the app's kf_url resource, so the test follows the resource.
        assertEquals(game.getString(R.string.kf_url), page.getDataString());
    }
}
