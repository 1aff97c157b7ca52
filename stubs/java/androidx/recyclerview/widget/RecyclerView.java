/*
 * Stand-in for androidx.recyclerview's RecyclerView: a minimal list without recycling. Each item
 * gets its own ViewHolder (Adapter.onCreateViewHolder, then onBindViewHolder), and its itemView is
 * the direct child at the item's position, so getChildAt(i) is item i. Items are stacked top to
 * bottom, each as high as its layout params ask (match_parent = one page); the view scrolls so
 * that the LayoutManager's current position is at the top, and a vertical swipe moves it by one.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    private final List<ViewHolder> mHolders = new ArrayList<>();
    private final int mTouchSlop;
    private Adapter<ViewHolder> mAdapter;
    private LayoutManager mLayout;
    private float mDownY;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) mLayout.mRecyclerView = null;
        mLayout = layout;
        if (layout != null) layout.mRecyclerView = this;
        requestLayout();
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter<?> adapter) {
        if (mAdapter != null) mAdapter.mRecyclerView = null;
        mHolders.clear();
        removeAllViews();
        mAdapter = (Adapter<ViewHolder>) adapter;
        if (adapter != null) adapter.mRecyclerView = this;
        // Every item is created and bound right here, with or without a LayoutManager. Androidx
        // creates and binds item views only later, when its LayoutManager lays them out.
        update(0, Integer.MAX_VALUE);
    }

    /** Matches the children to the adapter's items and binds those in [start, end) again. */
    void update(int start, int end) {
        int n = mAdapter == null ? 0 : mAdapter.getItemCount();
        while (mHolders.size() > n) {
            mHolders.remove(n);
            removeViewAt(n);
        }
        for (int i = 0; i < n; i++) {
            int type = mAdapter.getItemViewType(i);
            ViewHolder h = i < mHolders.size() ? mHolders.get(i) : null;
            if (h == null || h.mViewType != type) {
                ViewHolder created = mAdapter.onCreateViewHolder(this, type);
                created.mViewType = type;
                if (h == null) {
                    mHolders.add(created);
                } else {
                    mHolders.set(i, created);
                    removeViewAt(i);
                }
                addView(created.itemView, i);
                mAdapter.onBindViewHolder(created, i);
            } else if (i >= start && i < end) {
                mAdapter.onBindViewHolder(h, i);
            }
        }
        requestLayout();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // These params are used even with no LayoutManager set. Androidx asks the LayoutManager
        // here and throws when there is none.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthSpec);
        int h = getDefaultSize(getSuggestedMinimumHeight(), heightSpec);
        setMeasuredDimension(w, h);
        int cw = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        int ch = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) measureChild(getChildAt(i), cw, ch);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            c.layout(getPaddingLeft(), y, getPaddingLeft() + c.getMeasuredWidth(), y + c.getMeasuredHeight());
            y += c.getMeasuredHeight();
        }
        if (mLayout != null) {
            View top = getChildAt(Math.min(mLayout.mPosition, getChildCount() - 1));
            scrollTo(0, top == null ? 0 : top.getTop() - getPaddingTop());
            mLayout.onLayoutCompleted(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) mDownY = e.getY();
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(e.getY() - mDownY) > mTouchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) mDownY = e.getY();
        if (e.getActionMasked() == MotionEvent.ACTION_UP && mLayout != null
                && Math.abs(e.getY() - mDownY) > mTouchSlop) {
            mLayout.scrollToPosition(mLayout.mPosition + (e.getY() < mDownY ? 1 : -1));
        }
        // Every event is claimed here, even with no LayoutManager. Androidx returns false when
        // none is set.
        return true;
    }

    /** Turns item positions into views; its current position is the item shown at the top. */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;
        int mPosition;

        /** Called by the RecyclerView each time it has laid out its item views. */
        public void onLayoutCompleted(RecyclerView view) {
        }

        /** Makes position (kept within the items) the one shown at the top. */
        public void scrollToPosition(int position) {
            // This moves the view even in a bare LayoutManager. The androidx base method does
            // nothing and leaves scrolling to subclasses.
            mPosition = Math.max(0, Math.min(position, getItemCount() - 1));
            if (mRecyclerView != null) mRecyclerView.requestLayout();
        }

        public int getItemCount() {
            return mRecyclerView == null || mRecyclerView.mAdapter == null ? 0 : mRecyclerView.mAdapter.getItemCount();
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView mRecyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            // Items are rebound at once inside this call. Androidx only marks the data as changed
            // and rebinds on the next layout.
            if (mRecyclerView != null) mRecyclerView.update(0, Integer.MAX_VALUE);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            if (mRecyclerView != null) mRecyclerView.update(positionStart, positionStart + itemCount);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mViewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
