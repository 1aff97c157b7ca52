package com.hf.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.*;

import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.RemoteConfig;
import com.yl.jcccc.normalsd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.ArrayList;
import java.util.List;

/** Job 2: the placement page. */
@RunWith(RobolectricTestRunner.class)
public class StartupOptActivityTest {

    @Test
    public void choosingASetCopiesItsIdsAndConfirmOpensStart() {
        OptActivity opt = Robolectric.buildActivity(OptActivity.class).setup().get();
        assertEquals("topon", ((TextView) opt.findViewById(R.id.curnetworktv)).getText().toString());
        RadioGroup group = opt.findViewById(R.id.btn_group);
        List<String> keys = new ArrayList<>(PlacementIdUtil.getAppIds(opt).keySet());
        for (int i = 0; i < keys.size(); i++) {
            assertEquals(keys.get(i), ((RadioButton) group.getChildAt(i)).getText().toString());
        }

        // Index 1 on topon: that set's ids go to RemoteConfig and the placements are built again.
        ((RadioButton) group.getChildAt(1)).performClick();
        String key = keys.get(1);
        assertEquals(PlacementIdUtil.getAppIds(opt).get(key), RemoteConfig.NAK);
        assertEquals(PlacementIdUtil.getRewardedVideoPlacements(opt).get(key), RemoteConfig.RVK);
        assertEquals(PlacementIdUtil.getbannerSpecialPlacements(opt).get(key), RemoteConfig.BSK);
        assertEquals(PlacementIdUtil.getSplashPlacements(opt).get(key), RemoteConfig.SK);
        SDKBridge.initSplashWaterFall(opt);
        assertEquals(1, SDKBridge.getSplashAdAgetCount());

        // Index 0 loads the fixed ids.
        ((RadioButton) group.getChildAt(0)).performClick();
        assertEquals("YOUR_APP_ID", RemoteConfig.NAK);
        assertEquals("YOUR_SPLASH_PLACEMENT_ID", RemoteConfig.SK);

        opt.findViewById(R.id.read_ok).performClick();
        Intent next = shadowOf(opt).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(opt.isFinishing());
    }
}
