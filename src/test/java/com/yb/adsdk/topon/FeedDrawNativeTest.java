package com.yb.adsdk.topon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hf.sdk.MainActivity;
import com.yb.adsdk.core.InitUtils;
import com.yb.adsdk.polysdk.InitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Draw native: btn_dragnative_load/show -> SDKBridge -> ExShowManager -> PolyManager -> DrawNativeAdAgent -> SDKBridge.setDrawView. */
@RunWith(RobolectricTestRunner.class)
public class FeedDrawNativeTest {

    /** A later run: MainApplication.onCreate then does normalInit, which builds the placements from base.json. */
    static MainActivity startAfterStartUp() {
        InitManager.lostFirstBlood();
        InitUtils.normalInit(RuntimeEnvironment.getApplication());
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    static void tap(MainActivity a, int button) {
        a.findViewById(button).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadThenShowPutsDrawAdOverTheScreen() {
        MainActivity a = startAfterStartUp();
        tap(a, R.id.btn_dragnative_load);
        assertEquals("draw信息流load success...", ShadowToast.getTextOfLatestToast());
        tap(a, R.id.btn_dragnative_show);

        ViewGroup content = a.findViewById(android.R.id.content);
        View draw = content.getChildAt(content.getChildCount() - 1);
        assertSame(draw, a.findViewById(R.id.native_draw_ad_view).getParent());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, draw.getLayoutParams().height);
        assertEquals("Stand-in ad topon_draw_native_id", ((TextView) draw.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Open", ((TextView) draw.findViewById(R.id.button_creative)).getText().toString());
    }
}
