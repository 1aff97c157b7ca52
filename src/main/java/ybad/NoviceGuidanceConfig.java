/*
 * Keeps one guidance button per activity and at most one guidance dialog, shared through a lazily
 * created singleton. Clicking the button opens the dialog with the current guidanceType. The
 * dialog's "不再显示" sets the persistent close flag in InitManager and removes the current button.
 * Both entry points check that flag first.
 */
package ybad;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yb.adsdk.core.SettingManager;
import com.yb.adsdk.polysdk.InitManager;

/**
 * The novice guidance: a small "新手引导" button on the game screen (createGuidanceBtn, at
 * GUIDANCE_SHOW_TIME) that opens the guidance, and the guidance itself (showNoviceGuidance), a
 * dialog with the text for guidanceType. "不再显示" closes it for good (InitManager's forever-close
 * flag): then neither the button nor the dialog appears again. The button goes after
 * GUIDANCE_DESTROY_TIME seconds when that is above 0. One dialog at a time.
 */
public class NoviceGuidanceConfig {
    private static final String[] GUIDANCE_TEXTS = {
            "欢迎来到游戏！观看完整的视频广告即可领取奖励，中途关闭将无法获得奖励。",
            "看视频得奖励：点击带有视频图标的按钮，看完视频后奖励自动发放。",
    };
    private static NoviceGuidanceConfig sInstance;

    /** Which guidance text showNoviceGuidance shows; 0 is the general one. */
    public int guidanceType = 0;
    private TextView guidanceBtn;
    private AlertDialog dialog;

    public static synchronized NoviceGuidanceConfig getInstance() {
        if (sInstance == null) {
            sInstance = new NoviceGuidanceConfig();
        }
        return sInstance;
    }

    public void createGuidanceBtn(Activity activity) {
        // A button already on this same activity is not added twice. A different (for example
        // recreated) activity gets a new one, which becomes the tracked guidanceBtn.
        if (activity == null || InitManager.noviceGuidanceIsForeverClose()
                || (guidanceBtn != null && guidanceBtn.getContext() == activity)) {
            return;
        }
        TextView btn = new TextView(activity);
        btn.setText("新手引导");
        btn.setTextColor(Color.WHITE);
        btn.setBackgroundColor(0xAA000000);
        btn.setPadding(20, 10, 20, 10);
        // guidanceType is read at click time, so changing it later affects the next opening.
        btn.setOnClickListener(v -> showNoviceGuidance(activity, guidanceType));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        lp.setMargins(0, 20, 20, 0);
        activity.addContentView(btn, lp);
        guidanceBtn = btn;

        int destroyTime = SettingManager.instance().getSettings().GUIDANCE_DESTROY_TIME;
        if (destroyTime > 0) {
            // Seconds are multiplied as a long, so 30 gives 30000 ms. The removal targets this
            // button and is ignored if a newer button has replaced it by then.
            new Handler(Looper.getMainLooper()).postDelayed(() -> removeGuidanceBtn(btn), destroyTime * 1000L);
        }
    }

    public void showNoviceGuidance(Activity activity, int type) {
        if (activity == null || activity.isFinishing() || InitManager.noviceGuidanceIsForeverClose()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // An out-of-range type falls back on the general text, so type 5 or -1 shows text 0.
        String text = GUIDANCE_TEXTS[type >= 0 && type < GUIDANCE_TEXTS.length ? type : 0];
        dialog = new AlertDialog.Builder(activity)
                .setTitle("新手引导")
                .setMessage(text)
                .setPositiveButton("知道了", null)
                .setNegativeButton("不再显示", (d, which) -> {
                    InitManager.setNoviceGuidanceForeverClose();
                    removeGuidanceBtn(guidanceBtn);
                })
                .show();
    }

    private void removeGuidanceBtn(TextView btn) {
        // Only the tracked button is removed, which also makes a second removal of the same button
        // do nothing.
        if (btn == null || btn != guidanceBtn) {
            return;
        }
        if (btn.getParent() != null) {
            ((ViewGroup) btn.getParent()).removeView(btn);
        }
        guidanceBtn = null;
    }
}
