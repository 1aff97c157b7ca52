/*
 * Checks push setup twice. The first run calls PushManager.init directly with a default
 * UMPushConfig, which reports the token but registers no Xiaomi id. The second goes through
 * normalInit on a later launch, where Xiaomi is registered too. tokenReported searches the logs
 * under the ContentValues tag for a success message that ends with the current device token.
 */
package com.yb.adsdk.push;

import static com.yb.adsdk.Steps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.umeng.message.PushAgent;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.yb.adsdk.core.InitUtils;
import com.yb.adsdk.polysdk.InitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Job 3: Umeng push reports its token; the Xiaomi channel registers only when its id and key are set. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsPushTest {

    /**
     * A match needs both the success prefix and this exact token at the end, so a log line for any
     * other token does not count.
     */
    static boolean tokenReported() {
        return ShadowLog.getLogsForTag("ContentValues").stream()
                .anyMatch(l -> l.msg.startsWith("注册成功") && l.msg.endsWith(PushAgent.deviceToken));
    }

    @Test
    public void registersTokenAndXiaomiOnlyWhenConfigured() {
        Application app = RuntimeEnvironment.getApplication();
        PushManager.init(app, new UMPushConfig());
        idle(0);
        assertTrue(tokenReported());
        assertNull(MiPushClient.getRegId(app));

        // A later launch: PUSH_ENABLE in base.json starts push from initAnalytics with base.json's Xiaomi id and key.
        ShadowLog.clear();
        InitManager.lostFirstBlood();
        InitUtils.normalInit(app);
        idle(0);
        // ShadowLog was cleared before this init, so only a line logged by this init can pass.
        assertTrue(tokenReported());
        assertEquals("com.yb.adsdk", PushAgent.resourcePackageName);
        assertNotNull(MiPushClient.getRegId(app));
    }
}
