/* Stand-in for the TopOn (AnyThink) SDK's ATNativePrepareInfo: the views a self-rendered ad binds. The stand-in
   wires only the click and close views; the other views and the choice layout are not needed. */
package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public class ATNativePrepareInfo {
    private View closeView;
    private List<View> clickViewList;

    public void setTitleView(View v) { }

    public void setDescView(View v) { }

    public void setIconView(View v) { }

    public void setCtaView(View v) { }

    public void setMainImageView(View v) { }

    public void setAdLogoView(View v) { }

    public void setAdFromView(View v) { }

    public void setCloseView(View v) { closeView = v; }

    public View getCloseView() { return closeView; }

    public void setChoiceViewLayoutParams(FrameLayout.LayoutParams lp) { }

    public void setClickViewList(List<View> views) { clickViewList = views; }

    public List<View> getClickViewList() { return clickViewList; }
}
