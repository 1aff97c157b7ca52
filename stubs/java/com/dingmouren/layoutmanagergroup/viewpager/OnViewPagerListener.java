/* Stand-in for the layoutmanagergroup library's OnViewPagerListener: page events of ViewPagerLayoutManager. */
package com.dingmouren.layoutmanagergroup.viewpager;

public interface OnViewPagerListener {
    void onInitComplete();

    void onPageRelease(boolean isNext, int position);

    void onPageSelected(int position, boolean isBottom);
}
