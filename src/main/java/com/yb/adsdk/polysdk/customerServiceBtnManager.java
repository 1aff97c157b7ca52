/*
 * Shows a floating customer-service icon after a configured delay, with the same timing as the pay
 * button. init's one-second timer builds the draggable icon and a hidden companion at the same
 * top, then starts a 500 ms poll. After 14 ticks at rest on an edge, the poll calls HideHalfAnim.
 * Clicking the icon opens the customer-service activity through the bridge. Clicking the companion
 * calls outAllShow and resets the count. All state is static and shared.
 */
package com.yb.adsdk.polysdk;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;

import com.yb.adsdk.R;
import com.yb.adsdk.dragview.PayDragView;
import com.yb.adsdk.polybridge.SDKBridge;

public class customerServiceBtnManager {
    /**
     * Counts consecutive qualifying 500 ms ticks; it returns to 0 at 14, on any other tick, and in
     * payBtnTip.
     */
    public static int change_status_count = 0;
    /**
     * Incremented by init's timer and not reset anywhere in this class.
     */
    static int second_count = 0;
    static ImageView imageView, show_img;
    private static CountDownTimer countDownTimer;
    private static PayDragView mShowBtn;
    public static PayDragView mKfBtn;
    public static int time;
    /**
     * Top of the icon when last seen moving or shown in full, used to detect dragging.
     */
    private static int endTopPos = 0;

    static void CreatBtn(Activity activity) {
        imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.yl_kf_icon);
        imageView.setOnClickListener(v -> clickAction());
        mKfBtn = new PayDragView.Builder()
                .setActivity(activity)
                .setFullScreenScale(true)
                .setDefaultLeft(0f)
                .setDefaultTop(InitManager.KF_BTN_POS_TOP)
                .setNeedNearEdge(false)
                .setSize(InitManager.KF_BTN_SIZE)
                .setView(imageView)
                .build();

        endTopPos = mKfBtn.getDragView().getTop();
        show_img = new ImageView(activity);
        show_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The companion starts GONE and overlaps the icon with the same left, top and size.
        show_img.setVisibility(View.GONE);
        show_img.setImageResource(R.drawable.bg_jt2);
        show_img.setOnClickListener(v -> showBtnClickAction());

        mShowBtn = new PayDragView.Builder()
                .setActivity(activity)
                .setFullScreenScale(true)
                .setDefaultLeft(0f)
                .setDefaultTop(InitManager.KF_BTN_POS_TOP)
                .setNeedNearEdge(false)
                .setSize(InitManager.KF_BTN_SIZE)
                .setView(show_img)
                .build();
        // The poll starts only after both views exist.
        changeStatus();
    }

    /**
     * Cancels the poll, then blanks and releases both views; imageView and mKfBtn are always set
     * together.
     */
    public static void DelPayBtn() {
        if (countDownTimer_hidehalf != null) {
            countDownTimer_hidehalf.cancel();
        }
        if (mKfBtn != null) {
            imageView.setImageDrawable(null);
            imageView.setClickable(false);
            imageView = null;
            mKfBtn = null;
        }
        if (show_img != null) {
            show_img.setImageDrawable(null);
            show_img.setClickable(false);
            show_img = null;
            mShowBtn = null;
        }
    }

    private static CountDownTimer countDownTimer_hidehalf;

    static void changeStatus() {
        // The field holds only the latest poll; a poll already running is not cancelled here.
        countDownTimer_hidehalf = new CountDownTimer(Long.MAX_VALUE, 500) {
            @Override
            public void onTick(long l) {
                // All four must hold: built, edge status, VISIBLE, and top equal to the baseline.
                // For example, 14 ticks make about 7 s.
                if (mKfBtn != null && mKfBtn.getStatus() == PayDragView.posStatus.edge && mKfBtn.getDragView().getVisibility() == View.VISIBLE && endTopPos == mKfBtn.getDragView().getTop()) {
                    change_status_count++;
                    if (change_status_count == 14) {
                        change_status_count = 0;
                        mKfBtn.HideHalfAnim(mKfBtn, mShowBtn);
                    }
                } else {
                    // A non-qualifying tick sets the current top as the new baseline, so after a
                    // drag the 7 s count restarts from the new spot.
                    endTopPos = mKfBtn.getDragView().getTop();
                    change_status_count = 0;
                }
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    /**
     * Reached only from the icon's listener, after mKfBtn is built.
     */
    private static void clickAction() {
        mKfBtn.HideHalfAnim(mKfBtn, mShowBtn);
        openKF();
    }

    public static void init(Activity activity) {
        if (!InitManager.KF_ICON_ENABLE) return;

        // A delay of 0 or less becomes 1 s. For example, KFBTN_START_SHOW = 3 builds the icon on
        // the 3rd tick.
        time = InitManager.KFBTN_START_SHOW;
        if (time <= 0) {
            time = 1;
        }
        final int finalTime = time;
        // Runs with no end until the tick that builds the icon cancels it; a timer from an earlier
        // call is not cancelled.
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {
            @Override
            public void onTick(long l) {
                second_count++;
                // The exact-match test means a count already past the delay never builds the icon.
                if (second_count == finalTime) {
                    CreatBtn(activity);
                    countDownTimer.cancel();
                }
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    static void openKF() {
        SDKBridge.openKFActivity();
    }


    static void showBtnClickAction() {
        payBtnTip();
    }

    public static void payBtnTip() {
        if (mKfBtn != null) {
            // A new baseline and a zero counter make the rest timing start again once the icon is
            // shown in full.
            endTopPos = mKfBtn.getDragView().getTop();
            mKfBtn.outAllShow(mKfBtn, mShowBtn);
            change_status_count = 0;
        }
    }
}
