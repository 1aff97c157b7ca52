/*
 * Points the settings server at an unreachable local port and runs the fresh-install flow to the
 * game. It checks that the failed download is reported through MobclickAgent.errors. The settings
 * from the bundled asset file stay in force, and isRemoteConfig stays false.
 */
package com.yb.adsdk.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayerActivity;
import com.yb.adsdk.Steps;
import com.yb.adsdk.polysdk.InitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Job 7's failure path: with the settings server down the asset settings stay and start-up goes on. */
@RunWith(RobolectricTestRunner.class)
public class StartupServerDownTest {

    @Test
    public void settingsServerDownKeepsAssetSettingsAndStartUpGoesOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app's YB_SERVER_URL meta-data now names a port nobody listens on.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("YB_SERVER_URL", "http://127.0.0.1:1");

        UnityPlayerActivity game = Steps.freshInstallToGame();
        assertFalse(game.isFinishing());
        assertTrue(MobclickAgent.errors.contains("downloadSettingFile.onDownloadFailure: response is null"));
        assertFalse(InitManager.isRemoteConfig);
        // The shipped assets/hf_setting.json is in force (its COOL_DOWN, not the class default).
        assertEquals(30000, SettingManager.instance().getSettings().COOL_DOWN);
        assertFalse(SettingManager.instance().getSettings().PAY_MODE);
    }
}
