/*
 * Checks the two privacy buttons that PayEntryTest.startGame puts on the game's decor view. Each
 * tap opens its page, a drag moves a button by its margins without counting as a tap, and after
 * DESTORY_PERMANENT_PRIVACY_TIME both buttons lose their image and clickability but stay attached.
 * The static helpers find a button by its drawable and read the page a tap opens.
 */
package com.yb.adsdk.polysdk;

import static com.yb.adsdk.Steps.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayerActivity;
import com.yb.adsdk.R;
import com.yb.adsdk.core.SettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ybad.PayEntryTest;

/** Job 5: the permanent privacy buttons over the game open their pages, can be dragged, and blank after the set time. */
@RunWith(RobolectricTestRunner.class)
public class PayPrivacyButtonsTest {

    /**
     * The buttons carry no id, so one is found by the drawable resource its image was created
     * from; null if no child matches.
     */
    static ImageView button(ViewGroup decor, int drawable) {
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof ImageView) {
                ImageView v = (ImageView) decor.getChildAt(i);
                if (v.getDrawable() != null && shadowOf(v.getDrawable()).getCreatedFromResId() == drawable) return v;
            }
        }
        return null;
    }

    /**
     * Drains earlier intents, taps, and returns the data URI of the started intent, failing unless
     * the action is ACTION_VIEW.
     */
    static String opened(ImageView button) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        button.performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        return page.getDataString();
    }

    @Test
    public void privacyButtonsOpenPagesThenBlank() {
        assertTrue(RemoteConfig.NEED_PERMANENT_PRIVACY);
        UnityPlayerActivity game = PayEntryTest.startGame();
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        ImageView privacy = button(decor, R.drawable.privacy_btn), agreement = button(decor, R.drawable.agreement_btn);
        assertEquals("https://files.example/web/PrivacyPolicy/PrivacyPolicy.html", opened(privacy));
        assertEquals("https://files.example/web/PrivacyPolicy/UserProtocal.html", opened(agreement));

        int left = privacy.getLeft(), top = privacy.getTop();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Down lands 5 px inside the button's corner, and move and up land 40 px further on
            // both axes, so the margins should become the old left and top plus 40.
            int d = action == MotionEvent.ACTION_DOWN ? 0 : 40;
            privacy.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, left + 5 + d, top + 5 + d, 0));
        }
        FrameLayout.LayoutParams moved = (FrameLayout.LayoutParams) privacy.getLayoutParams();
        assertEquals(left + 40, moved.leftMargin);
        assertEquals(top + 40, moved.topMargin);
        // No intent after the gesture: the up that ends a drag is not taken as a click.
        assertNull("a drag is no tap", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        int time = SettingManager.instance().getSettings().DESTORY_PERMANENT_PRIVACY_TIME;
        // The time is in milliseconds. Half a second before it the image is still set; half a
        // second after it, it is gone.
        idle(time - 500);
        assertNotNull(privacy.getDrawable());
        idle(1000);
        assertNull(privacy.getDrawable());
        assertNull(agreement.getDrawable());
        assertFalse(privacy.isClickable() || agreement.isClickable());
        // The buttons are blanked in place, not removed from the decor view.
        assertSame(decor, privacy.getParent());
    }
}
