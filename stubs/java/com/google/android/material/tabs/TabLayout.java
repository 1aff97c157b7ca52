/*
 * Stand-in for Material Components' TabLayout: a HorizontalScrollView holding a row of TextViews,
 * one per tab (it always scrolls). The first tab added is selected. Clicking a tab selects it:
 * listeners get onTabUnselected(old) then onTabSelected(new), or onTabReselected when it was
 * already selected.
 */
package com.google.android.material.tabs;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0;

    private final LinearLayout mStrip;
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private Tab mSelected;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStrip = new LinearLayout(context);
        addView(mStrip);
    }

    /** This stand-in always scrolls, so the mode changes nothing. */
    public void setTabMode(int mode) {
    }

    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(Tab tab) {
        mStrip.addView(tab.mView);
        tab.mView.setTextColor(Color.GRAY);
        if (mSelected == null) selectTab(tab);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        // A listener added twice is kept twice and hears every event twice, whereas TabLayout
        // skips a listener it already holds.
        mListeners.add(listener);
    }

    void selectTab(Tab tab) {
        Tab old = mSelected;
        if (old == tab) {
            for (OnTabSelectedListener l : new ArrayList<>(mListeners)) l.onTabReselected(tab);
            return;
        }
        mSelected = tab;
        if (old != null) old.mView.setTextColor(Color.GRAY);
        tab.mView.setTextColor(Color.BLACK);
        // Each listener gets onTabUnselected and then onTabSelected before the next listener hears
        // anything, whereas TabLayout first sends onTabUnselected to every listener, then
        // onTabSelected to every listener.
        for (OnTabSelectedListener l : new ArrayList<>(mListeners)) {
            if (old != null) l.onTabUnselected(old);
            l.onTabSelected(tab);
        }
    }

    public static class Tab {
        final TextView mView;
        private int mId = View.NO_ID;

        Tab(TabLayout parent) {
            mView = new TextView(parent.getContext());
            mView.setGravity(Gravity.CENTER);
            mView.setPadding(30, 20, 30, 20);
            mView.setOnClickListener(v -> parent.selectTab(this));
        }

        public Tab setText(CharSequence text) {
            mView.setText(text);
            return this;
        }

        public CharSequence getText() {
            return mView.getText();
        }

        public Tab setId(int id) {
            mId = id;
            return this;
        }

        public int getId() {
            return mId;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
