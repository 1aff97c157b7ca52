/*
 * Attaches a caller-supplied view as a floating button over an activity's content and lets the
 * user drag it vertically, positioning it through FrameLayout margins. The Builder gathers the
 * activity, the view and the sizes, optionally scaling sizes by the shorter screen side. build()
 * adds the view to the decor view and installs this object as its touch listener. After a drag, or
 * when edge snapping is switched on, the view glides to the nearer side. HideHalfAnim and
 * outAllShow swap between two instances, a pay view and a red view, by sliding one half off screen
 * or back and toggling their visibility and alpha.
 */
package com.yb.adsdk.dragview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.yb.adsdk.polyutils.LogUtil;

import java.lang.reflect.Field;
import java.util.Objects;

public class PayDragView implements View.OnTouchListener {
    /**
     * Screen size and status bar height are measured in initDragView; mStartX/mStartY hold the
     * touch-down point and mLastX/mLastY the previous raw point used for each move delta.
     */
    private int mScreenWidth, mScreenHeight, mStartX, mStartY, mStatusBarHeight, mLastX, mLastY;
    /**
     * Becomes true once a gesture counts as a drag; onTouch returns it, so a drag consumes the
     * event while a tap passes through.
     */
    private boolean mTouchResult = false;
    private Builder mBuilder;
    /**
     * When false, MOVE events stop repositioning the view, but UP still measures the gesture and
     * may snap it.
     */
    public boolean canMove = true;

    private PayDragView(Builder builder) {
        this.mBuilder = builder;
        initDragView();
    }

    private static PayDragView createDragView(Builder builder) {
        Objects.requireNonNull(builder, "the param builder is null when execute method createDragView");
        Objects.requireNonNull(builder.activity, "the activity is null");
        Objects.requireNonNull(builder.view, "the view is null");
        return new PayDragView(builder);
    }

    private void initDragView() {
        Objects.requireNonNull(getActivity(), "the activity is null");
        Objects.requireNonNull(mBuilder.view, "the dragView is null");
        // Activity.isDestroyed exists only from API 17. For a destroyed activity, the method
        // returns before measuring, attaching or registering the listener, so the view never
        // appears and the size fields stay 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (mBuilder.activity.isDestroyed()) {
                return;  //activity销毁了的话就不需要显示了
            }
        }
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
            mScreenWidth = metrics.widthPixels;
            mScreenHeight = metrics.heightPixels;
        }
        Rect rect = new Rect();
        // The visible frame's top edge is taken as the status bar height; a reading of 0 or less
        // switches to the fallback below.
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        mStatusBarHeight = rect.top;
        if (mStatusBarHeight <= 0) {
            try {
                // Reads the framework's internal status_bar_height resource id by reflection; any
                // failure is printed and leaves the height at the reading above.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int resourceId = Integer.parseInt(field.get(obj).toString());
                mStatusBarHeight = getActivity().getResources().getDimensionPixelSize(resourceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Snapping views start at left margin 0, and other views start at defaultLeft. The top
        // adds the status bar back, so with fullScreenScale, a 1080 px side and
        // setDefaultTop(0.5), the builder stores 540 minus the bar and the margin ends at 540 when
        // both bar readings agree.
        FrameLayout.LayoutParams layoutParams = createLayoutParams(mBuilder.needNearEdge ? 0 : mBuilder.defaultLeft, mStatusBarHeight + mBuilder.defaultTop, 0, 0);
        ((FrameLayout) getActivity().getWindow().getDecorView()).addView(getDragView(), layoutParams);
        getDragView().setOnTouchListener(this);
    }

    /**
     * 贴边自动滚动
     */
    private void moveNearEdge() {
        // Picks the side by the view's centre. With a 1080 px screen and a 200 px view at left
        // 500, the centre 600 exceeds 540, so the target is 1080 − 200 = 880; a centre exactly at
        // the midpoint goes left.
        int left = getDragView().getLeft();
        int right = mScreenWidth;
        int targetLeft = (getDragView().getWidth() / 2 + left) <= (right / 2) ? 0 : (right - getDragView().getWidth());
        ValueAnimator animator = ValueAnimator.ofInt(left, targetLeft);
        animator.setDuration(400);
        animator.setRepeatCount(0);
        animator.setInterpolator(new DecelerateInterpolator());

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int currentLeft = (Integer) animator.getAnimatedValue();
                // Each frame rebuilds the params from the current top, so only the horizontal
                // margin changes during the 400 ms glide.
                getDragView().setLayoutParams(createLayoutParams(currentLeft, getDragView().getTop(), 0, 0));
            }
        });
        animator.start();
    }


    public void HideHalfAnim(final PayDragView pay, final PayDragView red) {
        int left = getDragView().getLeft();
        int right = mScreenWidth;
        // Uses the same side choice as moveNearEdge, but the target leaves half the view off
        // screen: a 200 px view goes to −100 on the left, or to the screen width − 100 on the
        // right.
        int targetLeft = (getDragView().getWidth() / 2 + left) <= (right / 2) ? (0 - getDragView().getWidth() / 2) : (right - getDragView().getWidth() / 2);
        ValueAnimator animator = ValueAnimator.ofInt(left, targetLeft);
        animator.setDuration(400);
        animator.setRepeatCount(0);
        animator.setInterpolator(new DecelerateInterpolator());

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int currentLeft = (Integer) animator.getAnimatedValue();
                getDragView().setLayoutParams(createLayoutParams(currentLeft, getDragView().getTop(), 0, 0));
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                pay.getDragView().setAlpha(1.0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end, the red view takes the pay view's current position and becomes
                // visible at 0.45 alpha, and the pay view is removed from layout with GONE.
                red.getDragView().setLayoutParams(createLayoutParams(pay.getDragView().getLeft(), pay.getDragView().getTop(), 0, 0));
                red.getDragView().setVisibility(View.VISIBLE);
                pay.getDragView().setVisibility(View.GONE);
                red.getDragView().setAlpha(0.45f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    public FrameLayout.LayoutParams createLayoutParams(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams layoutParams;
        // A zero width or height means no explicit size, so the square size is used; if size is
        // left at WRAP_CONTENT, both dimensions wrap the content.
        if (mBuilder.height == 0 || mBuilder.width == 0) {
            layoutParams = new FrameLayout.LayoutParams(mBuilder.size, mBuilder.size);
        } else {
            layoutParams = new FrameLayout.LayoutParams(mBuilder.width, mBuilder.height);
        }
        layoutParams.setMargins(left, top, right, bottom);
        return layoutParams;
    }

    public Activity getActivity() {
        return mBuilder.activity;
    }

    public View getDragView() {
        return mBuilder.view;
    }

    public boolean getNeedNearEdge() {
        return mBuilder.needNearEdge;
    }

    public posStatus getStatus() {
        // Only the left position is read, with a 5 px tolerance: left −100 gives HalfHide and left
        // 3 gives edge. A view snapped or half hidden on the right side has a large positive left,
        // so it reports other.
        if (getDragView().getLeft() < -5) {
            return posStatus.HalfHide;
        } else if (getDragView().getLeft() <= 5) {
            return posStatus.edge;
        } else {
            return posStatus.other;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // Returning false leaves every event to the view's own handling.
        if (!mBuilder.dragEnable) {
            return false;
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchResult = false; //按下，还原
                mStartX = mLastX = (int) e.getRawX(); //获取触摸事件触摸位置的原始X坐标
                mStartY = mLastY = (int) e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:   //拖动
                if (!canMove) {
                    break;
                }
                // Only vertical motion is applied and left and right are kept; dy is measured from
                // the previous MOVE, not from the touch-down point.
                int dy = (int) e.getRawY() - mLastY;
                int left = v.getLeft();
                int right = v.getRight();
                int top = v.getTop() + dy;
                int bottom = v.getHeight() + top;

                // Clamps the top to 2 px below the status bar and the bottom to the screen height,
                // keeping the view's height unchanged in both cases.
                if (top < mStatusBarHeight + 2) {  //上边界 + 状态栏的高度
                    top = mStatusBarHeight + 2;
                    bottom = top + v.getHeight();
                }

                if (bottom > mScreenHeight) { //下边界
                    bottom = mScreenHeight;
                    top = bottom - v.getHeight();
                }
                // layout() moves the view at once without touching its LayoutParams, so the UP
                // branch copies the final position into margins before the next layout pass can
                // place it from the old ones.
                v.layout(left, top, right, bottom);
                mLastY = (int) e.getRawY();
                break;
            case MotionEvent.ACTION_UP: //放开
                v.setLayoutParams(createLayoutParams(v.getLeft(), v.getTop(), 0, 0));
                // A vertical travel of more than 10 px from the touch-down point counts as a drag.
                // A travel of 8 px counts as a tap, so onTouch returns false and the view's click
                // handling still runs.
                if (Math.abs(e.getRawY() - mStartY) > 10) {
                    mTouchResult = true; //这是拖动
                }
                if (mTouchResult && mBuilder.needNearEdge) {   //拖动结束且需要贴边时，自动贴边
                    moveNearEdge();
                }
                break;
        }
        return mTouchResult;
    }

    public void outAllShow(final PayDragView pay, final PayDragView red) {
        int left = getDragView().getLeft();
        int right = mScreenWidth;
        int targetLeft = (getDragView().getWidth() / 2 + left) <= (right / 2) ? 0 : (right - getDragView().getWidth());
        ValueAnimator animator = ValueAnimator.ofInt(left, targetLeft);
        animator.setDuration(500);
        animator.setRepeatCount(0);
        animator.setInterpolator(new DecelerateInterpolator());

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int currentLeft = (Integer) animator.getAnimatedValue();
                getDragView().setLayoutParams(createLayoutParams(currentLeft, getDragView().getTop(), 0, 0));
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // On start, the pay view is shown at the red view's position and the red view is
                // hidden, reversing the swap made by HideHalfAnim before the 500 ms glide to the
                // nearer fully visible edge.
                pay.getDragView().setVisibility(View.VISIBLE);
                int left = red.getDragView().getLeft();
                int top = red.getDragView().getTop();
                pay.getDragView().layout(left, top, left + pay.getDragView().getWidth(), top + pay.getDragView().getHeight());
                red.getDragView().setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                pay.getDragView().setAlpha(1.0f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Writes the flag into the shared builder, so later drags follow it, and snaps straight away
     * when enabled; disabling it leaves the view where it is.
     */
    public void setNeedNearEdge(boolean needNearEdge) {
        mBuilder.needNearEdge = needNearEdge;
        if (mBuilder.needNearEdge) {
            moveNearEdge();
        }
    }

    /**
     * setActivity and setFullScreenScale must be called before the size and position setters,
     * because those setters read the screen width and the scaling flag at the moment they run.
     */
    public static class Builder {
        private int size = FrameLayout.LayoutParams.WRAP_CONTENT;
        private Activity activity;
        private View view;
        private int height = 0;
        private int width = 0;
        /**
         * Measured by setActivity. Width is always the shorter screen side whatever the
         * orientation, and it is the base for every scaled value.
         */
        private int mScreenWidth, mScreenHeight, mStatusBarHeight;
        private int defaultTop = 0;
        private int defaultLeft = 0;
        private boolean needNearEdge = false;
        private boolean dragEnable = true;
        private boolean fullScreenScale = false;

        public PayDragView build() {
            LogUtil.d(defaultLeft + "|" + defaultTop + "|" + width + "|" + height);
            return PayDragView.createDragView(this);
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE); //获取窗口管理对象
            if (wm != null) {
                DisplayMetrics metrics = activity.getResources().getDisplayMetrics(); //设置一个DisplayMetrics对象，这个对象用来描述屏幕的信息
                // In landscape, the sides are swapped: 2340 × 1080 metrics give a width of 1080
                // and a height of 2340.
                if (metrics.widthPixels > metrics.heightPixels) {
                    mScreenHeight = metrics.widthPixels;//获取屏幕高度
                    mScreenWidth = metrics.heightPixels;//获取屏幕宽度
                } else {
                    mScreenWidth = metrics.widthPixels;//获取屏幕宽度
                    mScreenHeight = metrics.heightPixels;//获取屏幕高度
                }
            }
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);// 获取状态栏高度
            mStatusBarHeight = rect.top;
            if (mStatusBarHeight <= 0) {
                try {
                    Class<?> c = Class.forName("com.android.internal.R$dimen");
                    Object obj = c.newInstance();
                    Field field = c.getField("status_bar_height");
                    int resourceId = Integer.parseInt(field.get(obj).toString());
                    mStatusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return this;
        }

        public Builder setDefaultLeft(float defaultLeft) {
            if (fullScreenScale) {
                this.defaultLeft = (int) (defaultLeft * mScreenWidth);
            } else {
                this.defaultLeft = (int) defaultLeft;
            }
            return this;
        }

        public Builder setDefaultTop(float defaultTop) {
            if (fullScreenScale) {
                // A scaled top is taken from the screen width, not the height, and has the status
                // bar subtracted because initDragView adds its own reading back.
                this.defaultTop = (int) (defaultTop * mScreenWidth) - mStatusBarHeight;
            } else {
                this.defaultTop = (int) defaultTop;
            }
            return this;
        }

        public Builder setDragEnable(boolean enable) {
            this.dragEnable = enable;
            return this;
        }

        public Builder setFullScreenScale(boolean isFullScreenScale) {
            this.fullScreenScale = isFullScreenScale;
            return this;
        }

        /**
         * With fullScreenScale, the value is a fraction of the shorter side, so 0.2 on a 1080 px
         * side gives 216 px; otherwise it is cast straight to int pixels.
         */
        public Builder setHeight(float height) {
            if (fullScreenScale) {
                this.height = (int) (height * mScreenWidth);
            } else {
                this.height = (int) height;
            }
            return this;
        }

        public Builder setNeedNearEdge(boolean needNearEdge) {
            this.needNearEdge = needNearEdge;
            return this;
        }

        public Builder setSize(float size) {
            if (fullScreenScale) {
                this.size = (int) (size * mScreenWidth);
            } else {
                this.size = (int) size;
            }
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setWidth(float width) {
            if (fullScreenScale) {
                this.width = (int) (width * mScreenWidth);
            } else {
                this.width = (int) width;
            }
            return this;
        }
    }

    /**
     * These are the horizontal states getStatus reports from the view's left position.
     */
    public enum posStatus {HalfHide, edge, other}
}
