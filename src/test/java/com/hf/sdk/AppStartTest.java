/*
 * Boots the app through Robolectric by building the launcher OptActivity, then dumps the visible
 * text of its screen and drives the placement page. The test checks the network label and that
 * there is one radio button per app-id key. It then clicks index 1 and index 0 to see which ids
 * land in RemoteConfig, and confirms that the OK button starts StartActivity and finishes the
 * page. describe walks the view tree depth first, so the printed dump follows layout order.
 */
package com.hf.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.RemoteConfig;
import com.yl.jcccc.normalsd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Starts the app the way Android does (manifest Application, then the launcher), prints the screen, and uses the placement page. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsNetworkAndPlacementSetsAndConfirmOpensStart() {
        // setup() drives the activity through create, start, resume and visible, so the layout and
        // its listeners are in place before any lookup or click.
        OptActivity opt = Robolectric.buildActivity(OptActivity.class).setup().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);

        StringBuilder screen = new StringBuilder();
        describe(opt.getWindow().getDecorView(), "", screen);
        System.out.println("Screen of " + opt.getClass().getName() + ":\n" + screen);

        assertEquals("topon", ((TextView) opt.findViewById(R.id.curnetworktv)).getText().toString());
        RadioGroup group = opt.findViewById(R.id.btn_group);
        assertEquals(0, group.getCheckedRadioButtonId());
        // The radio buttons are expected in the same order as the key set of getAppIds, so count
        // and label are compared position by position; this relies on that map iterating in a
        // stable order.
        List<String> keys = new ArrayList<>(PlacementIdUtil.getAppIds(opt).keySet());
        assertEquals(keys.size(), group.getChildCount());
        for (int i = 0; i < keys.size(); i++) {
            assertEquals(keys.get(i), ((RadioButton) group.getChildAt(i)).getText().toString());
        }

        // Index 1 on topon: that set's ids go to RemoteConfig and the placements are built again.
        ((RadioButton) group.getChildAt(1)).performClick();
        String key = keys.get(1);
        // All placement maps are keyed by the same set name, so one key picks the app id,
        // rewarded-video, special-banner and splash ids that the click copied into RemoteConfig.
        assertEquals(PlacementIdUtil.getAppIds(opt).get(key), RemoteConfig.NAK);
        assertEquals(PlacementIdUtil.getRewardedVideoPlacements(opt).get(key), RemoteConfig.RVK);
        assertEquals(PlacementIdUtil.getbannerSpecialPlacements(opt).get(key), RemoteConfig.BSK);
        assertEquals(PlacementIdUtil.getSplashPlacements(opt).get(key), RemoteConfig.SK);
        // initSplashWaterFall reads the ids now in RemoteConfig; a count of one from
        // getSplashAdAgetCount shows the chosen splash id was taken up.
        SDKBridge.initSplashWaterFall(opt);
        assertEquals(1, SDKBridge.getSplashAdAgetCount());

        // Index 0 loads the fixed ids.
        ((RadioButton) group.getChildAt(0)).performClick();
        assertEquals("YOUR_APP_ID", RemoteConfig.NAK);
        assertEquals("YOUR_SPLASH_PLACEMENT_ID", RemoteConfig.SK);

        // read_ok confirms the choice: the page makes a plain start of StartActivity and calls
        // finish, and the two checks below read both from the shadow.
        opt.findViewById(R.id.read_ok).performClick();
        Intent next = shadowOf(opt).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(opt.isFinishing());
    }

    static void describe(View view, String indent, StringBuilder out) {
        // Invisible and gone views are skipped together with their whole subtree, so the dump
        // shows only what a user could see.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and radio buttons extend TextView, so they print too, each as its simple class
        // name and text on one line.
        if (view instanceof TextView) {
            out.append(indent).append(view.getClass().getSimpleName()).append(": ")
                    .append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level adds two spaces, so a view three levels below the decor view prints
                // with six spaces of indent.
                describe(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
