/*
 * Turns on CRAZY_NETWORK_CHECKER in the local config, starts the game and its init screen, then
 * switches the shadowed active network to drive the network-error dialog that the periodic check
 * adds to the game's window. Cancel only hides the dialog, and the next check brings it back while
 * still offline. Confirm opens the system settings. While the dialog is up, no splash is wanted.
 * Once online again the dialog stays hidden, and a newly built game activity gets the dialog on
 * its own window.
 */
package com.yb.adsdk.polyactivity;

import static com.yb.adsdk.Steps.idle;
import static com.yb.adsdk.Steps.nextStarted;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.unity3d.player.UnityPlayerActivity;
import com.yb.adsdk.R;
import com.yb.adsdk.polysdk.PolyManager;
import com.yb.adsdk.polysdk.RemoteConfig;
import com.yb.adsdk.polysdk.config.LocalConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import ybad.PayEntryTest;

/** Job 6: with CRAZY_NETWORK_CHECKER the 20 s check shows the network-error dialog over the game while offline. */
@RunWith(RobolectricTestRunner.class)
public class PayNetErrorDialogTest {

    @Test
    public void offlineShowsDialogOverGameUntilDismissedOnline() {
        // Set before the game starts so RemoteConfig.CRAZY_NETWORK_CHECKER reads true.
        LocalConfig.getConfigDic().get("CRAZY_NETWORK_CHECKER").value = "true";
        UnityPlayerActivity game = PayEntryTest.startGame();
        assertTrue(RemoteConfig.CRAZY_NETWORK_CHECKER);
        Robolectric.buildActivity(ExcuteInitActivity.class, nextStarted(ExcuteInitActivity.class)).setup();
        View decor = game.getWindow().getDecorView();
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(cm);
        // The online network info is kept so connectivity can be restored after it is set to null.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // 21000 ms covers the first check at 20 s, which finds the device online and adds no
        // dialog.
        idle(21000);
        assertNull("online: no dialog", decor.findViewById(R.id.hf_activity_net_dialog));

        network.setActiveNetworkInfo(null);
        idle(20000);
        View dialog = decor.findViewById(R.id.hf_activity_net_dialog);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        // While the dialog is up, isNeedShowSplash is false; it turns true again after the cancel
        // once back online.
        assertFalse(PolyManager.Instance().isNeedShowSplash());
        dialog.findViewById(R.id.button_cancel).performClick();
        assertEquals(View.INVISIBLE, dialog.getVisibility());
        idle(20000);
        assertEquals("still offline: back at the next check", View.VISIBLE, dialog.getVisibility());

        // Drains the started-activity queue so the next lookup sees only the intent from the
        // confirm button.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        dialog.findViewById(R.id.button_confirm).performClick();
        assertEquals("android.settings.SETTINGS", shadowOf(game).getNextStartedActivity().getAction());

        network.setActiveNetworkInfo(online);
        dialog.findViewById(R.id.button_cancel).performClick();
        assertTrue(PolyManager.Instance().isNeedShowSplash());
        // Two check periods pass while online, and the dialog stays hidden.
        idle(40000);
        assertEquals(View.INVISIBLE, dialog.getVisibility());

        // The game screen made anew: the next offline check shows the dialog on it.
        UnityPlayerActivity again = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        network.setActiveNetworkInfo(null);
        idle(20000);
        assertEquals(View.VISIBLE, again.getWindow().getDecorView().findViewById(R.id.hf_activity_net_dialog).getVisibility());
    }
}
