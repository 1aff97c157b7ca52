/*
 * Stand-in for the layoutmanagergroup library's ViewPagerLayoutManager: one page per item on the
 * RecyclerView stand-in. onInitComplete comes after the first layout that has items; every
 * scrollToPosition (also a swipe) selects a page: onPageRelease for the page left, if it changed,
 * then onPageSelected (isBottom = the last item). Only the project's VERTICAL orientation exists.
 */
package com.dingmouren.layoutmanagergroup.viewpager;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public class ViewPagerLayoutManager extends RecyclerView.LayoutManager {
    private OnViewPagerListener mListener;
    private boolean mInitDone;
    private int mCurrent;

    /**
     * Context and orientation are ignored and pages always run vertically, while the library lays
     * pages out in the orientation passed.
     */
    public ViewPagerLayoutManager(Context context, int orientation) {
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mListener = listener;
    }

    @Override
    public void onLayoutCompleted(RecyclerView view) {
        if (!mInitDone && getItemCount() > 0) {
            mInitDone = true;
            if (mListener != null) mListener.onInitComplete();
        }
    }

    @Override
    public void scrollToPosition(int position) {
        int count = getItemCount();
        if (count == 0) return;
        super.scrollToPosition(position);
        int old = mCurrent;
        mCurrent = Math.max(0, Math.min(position, count - 1));
        if (mListener == null) return;
        if (mCurrent != old) mListener.onPageRelease(mCurrent > old, old);
        mListener.onPageSelected(mCurrent, mCurrent == count - 1);
    }
}
