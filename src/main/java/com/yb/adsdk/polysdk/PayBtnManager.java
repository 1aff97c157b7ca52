/*
 * After a configured delay, builds a floating draggable pay icon and a hidden companion view at
 * the same spot, and calls HideHalfAnim on the pair once the icon has rested at a screen edge.
 * Control runs from init's one-second timer to CreatBtn, which starts the 500 ms poll in
 * changeStatus. Clicking the icon calls HideHalfAnim and opens the pay activity through the
 * bridge. Clicking the companion calls outAllShow through payBtnTip and restarts the count. All
 * state is static and shared by these paths: the two views, the baseline top and both counters.
 * DelPayBtn stops the poll and drops the views.
 */
package com.yb.adsdk.polysdk;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Keep;

import com.yb.adsdk.R;
import com.yb.adsdk.dragview.PayDragView;
import com.yb.adsdk.polybridge.SDKBridge;

@Keep
public class PayBtnManager {
    /**
     * Counts consecutive qualifying poll ticks; it goes back to 0 on reaching 14, on any other
     * tick, and in payBtnTip.
     */
    public static int change_status_count = 0;
    /**
     * One-second ticks counted by init's timer; it is reset only by resetPaybtnShowSecond.
     */
    static int second_count = 0;
    static ImageView imageView, show_img;
    private static CountDownTimer countDownTimer;
    private static int time;
    public static PayDragView mPayBtn;
    private static PayDragView mShowBtn;
    /**
     * Top of the icon when it was last seen moving or shown in full; a tick whose top differs
     * counts as movement.
     */
    private static int endTopPos = 0;

    static void CreatBtn(Activity activity) {

        imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.yl_pay_icon);
        imageView.setOnClickListener(v -> clickAction());
        mPayBtn = new PayDragView.Builder()
                .setActivity(activity)
                .setFullScreenScale(true)
                .setDefaultLeft(0f)
                .setDefaultTop(InitManager.PAY_BTN_POS_TOP)
                .setNeedNearEdge(false)
                .setSize(InitManager.PAY_BTN_SIZE)
                .setView(imageView)
                .build();
        // The baseline is read right after build, so the first poll ticks compare against the
        // starting position.
        endTopPos = mPayBtn.getDragView().getTop();
        // At 500 ms per tick, 14 ticks mean about 7 s at rest before HideHalfAnim runs.
        changeStatus();


        show_img = new ImageView(activity);
        show_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The companion starts GONE; it shares left, top and size with the icon, so the two
        // overlap.
        show_img.setVisibility(View.GONE);
        show_img.setImageResource(R.drawable.bg_jt2);
        show_img.setOnClickListener(v -> showBtnClickAction());
        mShowBtn = new PayDragView.Builder()
                .setActivity(activity)
                .setFullScreenScale(true)
                .setDefaultLeft(0f)
                .setDefaultTop(InitManager.PAY_BTN_POS_TOP)
                .setNeedNearEdge(false)
                .setSize(InitManager.PAY_BTN_SIZE)
                .setView(show_img)
                .build();
    }

    public static void DelPayBtn() {
        // Stopping the poll first keeps its ticks from acting on views that are being released.
        if (countDownTimer_hidehalf != null) {
            countDownTimer_hidehalf.cancel();
        }
        // imageView and mPayBtn are always set together in CreatBtn, so one check covers both.
        if (mPayBtn != null) {
            imageView.setImageDrawable(null);
            imageView.setClickable(false);
            imageView = null;
            mPayBtn = null;
        }
        if (show_img != null) {
            show_img.setImageDrawable(null);
            show_img.setClickable(false);
            show_img = null;
            mShowBtn = null;
        }
    }

    private static CountDownTimer countDownTimer_hidehalf;

    /**
     * Polls every 500 ms with no end. The count grows only while the button is at the edge,
     * visible and unmoved. Any other tick resets it and takes the current top as the new baseline.
     * A new poll replaces the one before it.
     */
    static void changeStatus() {
        if (countDownTimer_hidehalf != null) {
            countDownTimer_hidehalf.cancel();
        }
        countDownTimer_hidehalf = new CountDownTimer(Long.MAX_VALUE, 500) {
            @Override
            public void onTick(long l) {
                // A tick qualifies only if all four hold: button built, status edge, view VISIBLE,
                // and top equal to the baseline.
                if (mPayBtn != null && mPayBtn.getStatus() == PayDragView.posStatus.edge && mPayBtn.getDragView().getVisibility() == View.VISIBLE && endTopPos == mPayBtn.getDragView().getTop()) {

                    change_status_count++;

                    if (change_status_count == 14) {
                        change_status_count = 0;
                        mPayBtn.HideHalfAnim(mPayBtn, mShowBtn);
                    }
                } else {
                    // mPayBtn is null before CreatBtn; then only the counter is reset.
                    if (mPayBtn != null) {
                        endTopPos = mPayBtn.getDragView().getTop();
                    }
                    change_status_count = 0;
                }
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    /**
     * Reached only from the icon's listener, so mPayBtn is already built.
     */
    private static void clickAction() {
        mPayBtn.HideHalfAnim(mPayBtn, mShowBtn);
        openPay();
    }

    /**
     * Does nothing when the icon is disabled. A delay of 0 or less becomes 1 s. For example,
     * PAYBTN_START_SHOW = 5 creates the button on the 5th one-second tick. A new call replaces a
     * wait still running.
     */
    public static void init(Activity activity) {
        if (!InitManager.PAY_ICON_ENABLE) return;

        time = InitManager.PAYBTN_START_SHOW;
        if (time <= 0) {
            time = 1;
        }
        // A copy is needed because the anonymous timer can only capture an effectively final
        // local.
        final int finalTime = time;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Long.MAX_VALUE makes the timer run indefinitely; it is cancelled from inside onTick once
        // the button exists.
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {
            @Override
            public void onTick(long l) {
                second_count++;
                // second_count is not reset here, so on a repeat call the button is built only if
                // the count is still below the delay.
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

    static void openPay() {
        // The bridge receives null as its only argument.
        SDKBridge.openPayActivity(null);
    }

    /**
     * Lets a later init count its delay from zero again.
     */
    public static void resetPaybtnShowSecond() {
        second_count = 0;
    }

    static void showBtnClickAction() {
        payBtnTip();
    }

    /**
     * Retaking the baseline and zeroing the counter means the 14-tick rest starts over after the
     * icon is shown in full.
     */
    public static void payBtnTip() {
        if (mPayBtn != null) {
            endTopPos = mPayBtn.getDragView().getTop();
            mPayBtn.outAllShow(mPayBtn, mShowBtn);
            change_status_count = 0;
        }

    }
}
