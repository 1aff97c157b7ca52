/*
 * Checks where SettingManager takes its Settings from: a saved download file wins over the
 * channel's asset file, and an entry for the version name wins over default. It also checks what
 * downloads from the settings server do, for a plan file, an AB group file and a body that does
 * not parse. Each new SettingManager reads its sources again. SettingManager.instance() is the
 * shared manager the app uses. InitManager's static isRemoteConfig and GB_PLAN_ID serve as inputs
 * and outputs, so tests set or reset them around each check.
 */
package com.yb.adsdk.core;

import static com.yb.adsdk.Steps.await;
import static com.yb.adsdk.Steps.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.hf.sdk.StartActivity;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polyutils.FileUtils;
import com.yb.adsdk.polyutils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.lang.reflect.Field;


/** Job 7: where the settings come from, the download from the settings server and the AB group file. */
@RunWith(RobolectricTestRunner.class)
public class StartupSettingsTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * The project name passed to downloadSettingFile, derived from the app's package name.
     */
    final String project = StringUtils.getMainPackageName(app.getPackageName());

    @Test
    public void savedDownloadComesBeforeTheChannelsAssetFile() {
        InitManager.isRemoteConfig = false;
        // No saved file exists yet, so the asset file supplies 30000 and isRemoteConfig stays
        // false.
        assertEquals(30000, new SettingManager().getSettings().COOL_DOWN);
        assertFalse(InitManager.isRemoteConfig);
        // A plan id without an asset file of its own falls back to the channel's file.
        InitManager.GB_PLAN_ID = "9";
        assertEquals(30000, new SettingManager().getSettings().COOL_DOWN);
        InitManager.GB_PLAN_ID = "";

        // Saving hf_setting.json to app storage puts it ahead of the asset. Its default entry
        // gives COOL_DOWN 1234 and PAY_MODE true, and its 2.0 entry is used later.
        FileUtils.SaveFile(app, "hf_setting.json",
                "{\"default\":{\"COOL_DOWN\":1234,\"COUNT_DOWN\":0,\"PAY_MODE\":true},\"2.0\":{\"COOL_DOWN\":7}}");
        Settings saved = new SettingManager().getSettings();
        assertEquals(1234, saved.COOL_DOWN);
        // A COUNT_DOWN of 0 in the file is read back as Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, saved.COUNT_DOWN);
        assertTrue(InitManager.isRemoteConfig);
        assertTrue(saved.PAY_MODE);
        // An entry for the app's version name wins over "default".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.0";
        assertEquals(7, new SettingManager().getSettings().COOL_DOWN);
    }

    @Test
    public void anAdUsersNextStartDownloadsAndSavesItsPlansSettings() throws Exception {
        // An earlier run's GB poll made the device an ad user (plan "1"); then a new process starts the app.
        app.getSharedPreferences(InitManager.CONFIG, 0).edit().putString("GB_PLAN_ID", "1").commit();
        // mInstance is private and static, so reflection clears it, and the next instance() call
        // builds a new manager that sees the saved plan id "1".
        Field settings = SettingManager.class.getDeclaredField("mInstance");
        settings.setAccessible(true);
        settings.set(null, null);
        app.onCreate();
        Robolectric.buildActivity(StartActivity.class).setup();
        idle(1000);
        // The plan's file arrived (its COOL_DOWN, pay on) and is kept for the next start.
        await(() -> SettingManager.instance().getSettings().COOL_DOWN == 10000);
        assertTrue(SettingManager.instance().getSettings().PAY_MODE);
        // A fresh manager also reads 10000, so the downloaded plan file was saved and is what the
        // next start would use.
        assertEquals(10000, new SettingManager().getSettings().COOL_DOWN);
        assertFalse(FileUtils.loadFile(app, "hf1_setting.json").isEmpty());
    }

    @Test
    public void abPlanFetchesTheGroupsFile() throws InterruptedException {
        SDKBridge.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        SettingManager manager = SettingManager.instance();
        // hfab's plan "0,1" always draws group 2, so the app fetches hf_2.
        manager.downloadSettingFile(project, "hfab");
        await(() -> manager.getSettings().COOL_DOWN == 2222);
        assertEquals(2222, manager.getSettings().COOL_DOWN);
        // getGroupId returns the suffix that goes into the group file's name, here "_2" for the
        // plan "1,0".
        assertEquals("_2", ABTestManager.getGroupId(app, "1,0"));
    }

    /** A download whose body does not parse leaves the settings as they were. */
    @Test
    public void malformedDownloadKeepsTheSettings() throws InterruptedException {
        SettingManager manager = SettingManager.instance();
        int coolDown = manager.getSettings().COOL_DOWN;
        InitManager.isRemoteConfig = false;
        // hfbad's body does not parse; isRemoteConfig turning true marks the finished attempt, and
        // COOL_DOWN must be unchanged after it.
        manager.downloadSettingFile(project, "hfbad");
        await(() -> InitManager.isRemoteConfig);
        assertEquals(coolDown, manager.getSettings().COOL_DOWN);
    }
}
