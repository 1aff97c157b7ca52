package com.yb.adsdk.polyactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.yb.adsdk.R;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polynet.NetCheckUtil;
import com.yb.adsdk.polysdk.PolyManager;
import com.yb.adsdk.polyutils.LogUtil;

@Keep
public class NetErrorDialog {
    /**
     * Check period in milliseconds: 20 * 1000 = 20 s.
     */
    private static int GAP = 20 * 1000;

    private static View view;

    private static View dialogContainer;

    private static CountDownTimer checker;

    public static void crazyPopStart() {
        // The interval equals the duration, so onTick does nothing useful. onFinish starts a new
        // timer, so checks repeat every 20 s with no stop. A call to crazyPopStart replaces the
        // running chain, so there is only one.
        if (checker != null) {
            checker.cancel();
        }
        checker = new CountDownTimer(GAP, GAP) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                LogUtil.d("Test", "触发检测");

                // The dialog pops only when a Unity player activity exists and the network check
                // fails.
                if (SDKBridge.getUnityPlayerActivity() != null && !NetCheckUtil.checkNetState(SDKBridge.getUnityPlayerActivity())) {
                    NetErrorDialog.popDialog(SDKBridge.getUnityPlayerActivity());
                }
                crazyPopStart();
            }
        }.start();
    }


    /**
     * Splash display is turned off while the dialog is up, and Cancel restores it. The first call
     * for an activity inflates the layout and attaches it to that activity. Later calls for the
     * same activity only make the cached view visible again.
     */
    public static void popDialog(Activity activity) {
        PolyManager.Instance().setNeedShowSplash(false);
        Log.e("PolyManager", "popDialog");
        if (dialogContainer == null || dialogContainer.getContext() != activity) {
            Log.e("PolyManager", "init popDialog");
            dialogContainer = activity.getLayoutInflater().inflate(R.layout.hf_activity_netdialog, null);
            view = dialogContainer.findViewById(R.id.hf_activity_net_dialog);
            activity.addContentView(dialogContainer, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            Button button_confirm = dialogContainer.findViewById(R.id.button_confirm);
            Button button_cancel = dialogContainer.findViewById(R.id.button_cancel);
            button_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening settings leaves the dialog visible and the splash flag off.
                    activity.startActivity(new Intent("android.settings.SETTINGS"));
                }
            });

            button_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // INVISIBLE keeps the view's layout space, and the full-screen container stays
                    // attached.
                    view.setVisibility(View.INVISIBLE);
                    PolyManager.Instance().setNeedShowSplash(true);
                }
            });
        } else {
            Log.e("PolyManager", "show popDialog");
            view.setVisibility(View.VISIBLE);
            view.requestLayout();
        }
    }
}
