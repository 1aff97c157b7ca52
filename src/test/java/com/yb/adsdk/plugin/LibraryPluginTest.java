/*
 * Calls plugin.DeviceInfo and plugin.PermissionsChecker as game code would, under Robolectric, and
 * grants permissions through the application shadow to change their answers. The checker's result
 * depends on its first argument, on InitManager.HAS_FILTER_PERMISSION and on the shared settings'
 * strictPermissionVerify. The second test therefore sets those globals one after another and
 * checks the result after each step.
 */
package com.yb.adsdk.plugin;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.yb.adsdk.core.SettingManager;
import com.yb.adsdk.polysdk.InitManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** plugin.DeviceInfo and plugin.PermissionsChecker as a game calls them. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPluginTest {

    @Test
    public void deviceInfoGivesTheDeviceIdAndMacAndChecksPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject info = new JSONObject(DeviceInfo.getDeviceInfo(app));
        // The device_id in the JSON equals what DeviceConfig reports for the app.
        assertEquals(DeviceConfig.getDeviceId(app), info.getString("device_id"));
        // the MAC comes from the host's wlan0/eth0 or the Wi-Fi service, and is left out when neither has one
        assertTrue(!info.has("mac") || info.getString("mac").matches("([0-9a-f]{2}:){5}[0-9a-f]{2}"));
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        assertTrue(DeviceInfo.checkPermission(app, READ_PHONE_STATE));
        assertFalse(DeviceInfo.checkPermission(app, CAMERA));
    }

    @Test
    public void permissionsCheckerFiltersPhoneStateAndLocationUnlessAskedToCheckTheSystem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionsChecker checker = new PermissionsChecker(activity);
        // With true, both CAMERA and fine location are checked, and neither is granted, so one is
        // lacking.
        assertTrue(checker.lacksPermissions(true, CAMERA, ACCESS_FINE_LOCATION));
        // With false, ACCESS_FINE_LOCATION on its own is not reported as lacking, and an empty
        // list lacks nothing.
        assertFalse(checker.lacksPermissions(false, ACCESS_FINE_LOCATION));
        assertFalse(checker.lacksPermissions(false));
        // With the filter off, strictPermissionVerify true still leaves READ_PHONE_STATE not
        // reported, and false reports it lacking.
        InitManager.HAS_FILTER_PERMISSION = false;
        SettingManager.instance().getSettings().strictPermissionVerify = true;
        assertFalse(checker.lacksPermissions(false, READ_PHONE_STATE));
        SettingManager.instance().getSettings().strictPermissionVerify = false;
        assertTrue(checker.lacksPermissions(false, READ_PHONE_STATE));
        assertTrue(checker.lacksPermissions(false, CAMERA));
        // Rationale is false before the grant below and true after it.
        assertFalse(checker.shouldShowRequestPermissionRationale(CAMERA));
        shadowOf(activity.getApplication()).grantPermissions(CAMERA, READ_PHONE_STATE);
        assertFalse(checker.lacksPermissions(false, CAMERA, READ_PHONE_STATE));
        assertTrue(checker.shouldShowRequestPermissionRationale(CAMERA));
    }
}
