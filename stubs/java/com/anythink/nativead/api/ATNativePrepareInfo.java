/* Stand-in for the TopOn (AnyThink) SDK's ATNativePrepareInfo: the views a self-rendered ad binds. */
package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public class ATNativePrepareInfo {
    private View titleView, descView, iconView, ctaView, mainImageView, adLogoView, adFromView, closeView;
    private FrameLayout.LayoutParams choiceViewLayoutParams;
    private List<View> clickViewList;

    public void setTitleView(View v) { titleView = v; }

    public void setDescView(View v) { descView = v; }

    public void setIconView(View v) { iconView = v; }

    public void setCtaView(View v) { ctaView = v; }

    public void setMainImageView(View v) { mainImageView = v; }

    public void setAdLogoView(View v) { adLogoView = v; }

    public void setAdFromView(View v) { adFromView = v; }

    public void setCloseView(View v) { closeView = v; }

    public View getCloseView() { return closeView; }

    public void setChoiceViewLayoutParams(FrameLayout.LayoutParams lp) { choiceViewLayoutParams = lp; }

    public void setClickViewList(List<View> views) { clickViewList = views; }

    public List<View> getClickViewList() { return clickViewList; }
}
