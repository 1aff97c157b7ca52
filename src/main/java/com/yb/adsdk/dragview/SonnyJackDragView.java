/*
 * Makes a view supplied by the caller float over an activity and follow the finger. The Builder
 * collects the settings, and build() checks that the activity and view are set. The constructor
 * then adds the view to the decor view, with margins taken from the defaults. From then on,
 * onTouch moves the view with layout() during a drag and writes the final spot back into the
 * margins on release, optionally animating to the nearer side through moveNearEdge. Screen size
 * and status-bar height are read once at construction, so a later rotation is not reflected.
 */
package com.yb.adsdk.dragview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.util.Objects;

/**
 * Floating view added to the activity's decor view, built like PayDragView with plain pixel
 * values. It can be dragged in both directions within the screen; a move of up to 10 px counts as
 * a tap, so the view's click listener still fires. With needNearEdge it snaps to the nearer side
 * after a drag.
 */
public class SonnyJackDragView implements View.OnTouchListener {
    /**
     * Screen size and status-bar height are fixed at init. mStartX/mStartY keep the down point,
     * which tells a tap from a drag, and mLastX/mLastY keep the previous move point for the
     * per-event delta.
     */
    private int mScreenWidth, mScreenHeight, mStartX, mStartY, mStatusBarHeight, mLastX, mLastY;
    /**
     * This is what onTouch returns. While it is false, the view's own click handling still runs.
     * After a drag it is true, so the release is consumed.
     */
    private boolean mTouchResult = false;
    private final Builder mBuilder;

    private SonnyJackDragView(Builder builder) {
        this.mBuilder = builder;
        initDragView();
    }

    private static SonnyJackDragView createDragView(Builder builder) {
        Objects.requireNonNull(builder.activity, "the activity is null");
        Objects.requireNonNull(builder.view, "the view is null");
        return new SonnyJackDragView(builder);
    }

    /**
     * If the activity is destroyed, the view is neither attached nor given a touch listener. With
     * needNearEdge the view starts at the left edge and defaultLeft is ignored. The top is
     * measured below the status bar: for example, defaultTop 100 with a 72 px bar gives a top
     * margin of 172.
     */
    private void initDragView() {
        if (getActivity().isDestroyed()) {
            return;
        }
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        mStatusBarHeight = statusBarHeight(getActivity());
        FrameLayout.LayoutParams layoutParams = createLayoutParams(mBuilder.needNearEdge ? 0 : mBuilder.defaultLeft,
                mStatusBarHeight + mBuilder.defaultTop, 0, 0);
        ((FrameLayout) getActivity().getWindow().getDecorView()).addView(getDragView(), layoutParams);
        getDragView().setOnTouchListener(this);
    }

    /** The visible frame's top, or the system dimen when that is 0 (before layout or fullscreen). */
    private static int statusBarHeight(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int height = rect.top;
        if (height <= 0) {
            try {
                // The system dimen is read by reflection. Any failure is printed, and rect.top
                // stays the result.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Field field = c.getField("status_bar_height");
                height = activity.getResources().getDimensionPixelSize(Integer.parseInt(field.get(null).toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return height;
    }

    /** 贴边自动滚动 */
    private void moveNearEdge() {
        // The view's centre decides the side. On a 1080 px screen, a 200 px view at left 500 has
        // its centre at 600, which is past 540, so it slides to 880. A centre exactly on the
        // middle goes left.
        int left = getDragView().getLeft();
        int targetLeft = (getDragView().getWidth() / 2 + left) <= (mScreenWidth / 2) ? 0 : (mScreenWidth - getDragView().getWidth());
        ValueAnimator animator = ValueAnimator.ofInt(left, targetLeft);
        animator.setDuration(400);
        animator.setInterpolator(new DecelerateInterpolator());
        // Each frame rewrites the margins instead of calling layout(), so the position survives
        // later layout passes. The top stays where the drag left it.
        animator.addUpdateListener(a -> getDragView().setLayoutParams(
                createLayoutParams((Integer) a.getAnimatedValue(), getDragView().getTop(), 0, 0)));
        animator.start();
    }

    /**
     * Only left and top are ever non-zero here. Both width and height use the builder's size, so
     * the WRAP_CONTENT default lets the view size itself.
     */
    public FrameLayout.LayoutParams createLayoutParams(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mBuilder.size, mBuilder.size);
        layoutParams.setMargins(left, top, right, bottom);
        return layoutParams;
    }

    public Activity getActivity() {
        return mBuilder.activity;
    }

    public View getDragView() {
        return mBuilder.view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The flag is reset for every gesture, so a previous drag's true does not swallow
                // this tap.
                mTouchResult = false;
                mStartX = mLastX = (int) e.getRawX();
                mStartY = mLastY = (int) e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The move is applied as a delta from the last raw point, not from the start
                // point, so clamping at an edge does not build up an offset.
                int left = v.getLeft() + (int) e.getRawX() - mLastX;
                int top = v.getTop() + (int) e.getRawY() - mLastY;
                // Kept inside the screen and 2 px below the status bar.
                left = Math.max(0, Math.min(left, mScreenWidth - v.getWidth()));
                // The lower bound is applied last, so a view taller than the space below the bar
                // sticks at that bound.
                top = Math.max(mStatusBarHeight + 2, Math.min(top, mScreenHeight - v.getHeight()));
                v.layout(left, top, left + v.getWidth(), top + v.getHeight());
                mLastX = (int) e.getRawX();
                mLastY = (int) e.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // The margins take the dragged position so the next layout pass keeps it.
                v.setLayoutParams(createLayoutParams(v.getLeft(), v.getTop(), 0, 0));
                // The distance is measured from the down point in raw screen coordinates. A move
                // of 8 px right and 6 px down is still a tap, while 11 px on either axis is a
                // drag. A drag that ends near its start also counts as a tap.
                if (Math.abs(e.getRawX() - mStartX) > 10 || Math.abs(e.getRawY() - mStartY) > 10) {
                    mTouchResult = true; //这是拖动
                }
                if (mTouchResult && mBuilder.needNearEdge) {
                    moveNearEdge();
                }
                break;
        }
        return mTouchResult;
    }

    /** Sizes and positions are in pixels. */
    public static class Builder {
        private int size = FrameLayout.LayoutParams.WRAP_CONTENT;
        private Activity activity;
        private View view;
        private int defaultTop = 0;
        private int defaultLeft = 0;
        private boolean needNearEdge = false;

        public SonnyJackDragView build() {
            return SonnyJackDragView.createDragView(this);
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setDefaultLeft(int defaultLeft) {
            this.defaultLeft = defaultLeft;
            return this;
        }

        public Builder setDefaultTop(int defaultTop) {
            this.defaultTop = defaultTop;
            return this;
        }

        public Builder setNeedNearEdge(boolean needNearEdge) {
            this.needNearEdge = needNearEdge;
            return this;
        }

        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }
    }
}
