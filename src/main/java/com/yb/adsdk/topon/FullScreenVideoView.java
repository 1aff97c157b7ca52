/*
 * A VideoView that takes the size its parent allows instead of the video's own size, so it can
 * fill its container.
 */
package com.yb.adsdk.topon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullScreenVideoView extends VideoView {
        public FullScreenVideoView(Context context) {
            super(context);
        }
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passing 0 gives the spec size for EXACTLY and AT_MOST, and 0 when the spec is
            // UNSPECIFIED.
            int width = getDefaultSize(0,widthMeasureSpec);
            int height = getDefaultSize(0,heightMeasureSpec);
            setMeasuredDimension(width, height);
        }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
