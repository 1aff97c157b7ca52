/*
 * The view wraps a ListView and a header tip in a FrameLayout. Touch handling decides when a
 * downward drag belongs to the refresh gesture rather than to the list, and a scroll listener
 * starts load-more. The busy flags mRefreshing and mLoadingMore are shared by both paths, so
 * neither can start while the other runs, and the caller must call onLoadFinish to clear them.
 * mDownY, set on every ACTION_DOWN, is the origin for both the intercept test and the pull
 * distance.
 */
package com.yb.adsdk.tools;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-to-refresh and load-more. Pulling down while the list is at its top by more
 * than PULL_DP shows "正在刷新..." and calls onRefresh; scrolling until the last item is visible shows a
 * "正在加载..." footer and calls onLoadMore. onLoadFinish ends both. Removing the footer tells the
 * list that its data changed, so rows appended by a load-more appear.
 */
public class RefreshAndLoadMoreView extends FrameLayout {
    /**
     * Pull distance in dp needed to trigger a refresh; onTouchEvent turns it into pixels with the
     * display density, giving 120 px at density 2.0.
     */
    private static final int PULL_DP = 60;

    public interface LoadAndRefreshListener {
        void onLoadMore();

        void onRefresh();
    }

    private final ListView mListView;
    private final TextView mHeader;
    private final TextView mFooter;
    /**
     * The smallest move the system counts as a drag. Moves under it stay with the list, so taps
     * and small jitters are not taken over.
     */
    private final int mTouchSlop;
    private LoadAndRefreshListener mListener;
    private boolean mRefreshing, mLoadingMore;
    private float mDownY;

    public RefreshAndLoadMoreView(Context context) {
        this(context, null);
    }

    public RefreshAndLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mListView = new ListView(context);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mHeader = newTip(context, "正在刷新...");
        mHeader.setVisibility(GONE);
        // The header is added after the list, so it draws on top of the list's first rows rather
        // than pushing them down.
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // The footer is not added here; startLoadMore attaches it only while a load-more runs.
        mFooter = newTip(context, "正在加载...");
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Only a list scrolled away from its top asks for more; a short list does not.
                if (first > 0 && first + visible >= total && !mLoadingMore && !mRefreshing && mListener != null) {
                    // Posted: the footer must not be added during the list's own layout pass.
                    post(RefreshAndLoadMoreView.this::startLoadMore);
                }
            }
        });
    }

    private static TextView newTip(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 20, 0, 20);
        tv.setBackgroundColor(Color.WHITE);
        return tv;
    }

    private void startLoadMore() {
        // Checked again because the posted call can run after a refresh has started. Several
        // onScroll calls may also post before the first one sets the flag.
        if (mLoadingMore || mRefreshing || mListener == null) {
            return;
        }
        // The flag and the footer are set before the listener runs, so an onLoadFinish called
        // inside onLoadMore still sees the load and removes the footer.
        mLoadingMore = true;
        // Passing false makes the footer row unselectable; it carries no data object.
        mListView.addFooterView(mFooter, null, false);
        mListener.onLoadMore();
    }

    public void setLoadAndRefreshListener(LoadAndRefreshListener listener) {
        mListener = listener;
    }

    public ListView getListView() {
        return mListView;
    }

    /** Shows or hides the refresh indicator only; it does not call onRefresh. */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        // The text is reset because a pull may have left the header showing a hint instead.
        mHeader.setText("正在刷新...");
        mHeader.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Ends a refresh or a load-more. */
    public void onLoadFinish() {
        setRefreshing(false);
        // Only a footer added by startLoadMore is removed; with no load-more running, this call
        // only hides the header.
        if (mLoadingMore) {
            mLoadingMore = false;
            mListView.removeFooterView(mFooter);
        }
    }

    private boolean isAtTop() {
        // An empty list counts as at its top. Otherwise position 0 must be first and its row must
        // not be scrolled above the top padding.
        return mListView.getChildCount() == 0
                || (mListView.getFirstVisiblePosition() == 0 && mListView.getChildAt(0).getTop() >= mListView.getPaddingTop());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The down position is recorded here because, until interception, the rest of the
            // gesture goes to the list and not to this view.
            mDownY = ev.getY();
            return false;
        }
        // The drag is taken over only when it moves down by more than the touch slop, the list is
        // at its top and nothing is busy. Upward drags and drags from mid-list stay with the
        // ListView.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mRefreshing && !mLoadingMore
                && ev.getY() - mDownY > mTouchSlop && isAtTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // pulled is measured from the ACTION_DOWN seen in onInterceptTouchEvent. A DOWN arriving
        // here directly resets the origin below.
        float pulled = ev.getY() - mDownY;
        // At density 2.0 the pull must exceed 120 px. A pull of 130 px shows the release hint and
        // refreshes on UP, while 100 px only shows the pull hint.
        boolean enough = pulled > PULL_DP * getResources().getDisplayMetrics().density;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // While a refresh runs, the header keeps its refreshing text and the gesture
                // leaves it alone.
                if (!mRefreshing) {
                    mHeader.setText(enough ? "松开刷新" : "下拉刷新");
                    mHeader.setVisibility(pulled > 0 ? VISIBLE : GONE);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Without a listener, a long pull behaves like a short one and just hides the
                // header.
                if (!mRefreshing && enough && mListener != null) {
                    setRefreshing(true);
                    mListener.onRefresh();
                } else if (!mRefreshing) {
                    mHeader.setVisibility(GONE);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (!mRefreshing) {
                    mHeader.setVisibility(GONE);
                }
                return true;
        }
        // Other actions, such as extra pointers, fall through to FrameLayout's default handling.
        return super.onTouchEvent(ev);
    }
}
