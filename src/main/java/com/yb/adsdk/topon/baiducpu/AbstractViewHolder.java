/*
 * Base for the content list's row holders. The constructor finds the title and source views and
 * wraps the row in an AQuery, and then a subclass's initWidgetWithData fills the row through
 * bindText and bindImage. Every row layout therefore needs cpu_title and cpu_source.
 */
package com.yb.adsdk.topon.baiducpu;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.yb.adsdk.topon.R;

import java.util.List;

/**
 * One row of the Baidu content list: the title and source line shared by every row type, with the
 * images set through AQuery. Subclasses fill their own images.
 */
public abstract class AbstractViewHolder {
    protected final View itemView;
    protected final AQuery aq;
    protected final TextView title;
    protected final TextView source;

    public AbstractViewHolder(View view) {
        itemView = view;
        aq = new AQuery(view);
        title = view.findViewById(R.id.cpu_title);
        source = view.findViewById(R.id.cpu_source);
    }

    public abstract void initWidgetWithData(IBasicCPUData item, int position);

    /** Sets the row's background colour and the title's size in sp. */
    public void setAttribute(int bgColor, int textSize) {
        itemView.setBackgroundColor(bgColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    protected void bindText(IBasicCPUData item) {
        // AQuery looks the views up by id inside the row, so these are the same views as the title
        // and source fields.
        aq.id(R.id.cpu_title).text(item.getTitle());
        aq.id(R.id.cpu_source).text(item.getAuthor());
    }

    /** The i-th image url, the small images first, or "" when there is none. */
    protected static String imageUrl(IBasicCPUData item, int i) {
        List<String> small = item.getSmallImageUrls();
        // The small list is used only when it is long enough for index i; otherwise the full list
        // is tried. With two small urls, index 2 reads getImageUrls().
        List<String> urls = small != null && small.size() > i ? small : item.getImageUrls();
        return urls != null && urls.size() > i ? urls.get(i) : "";
    }

    protected void bindImage(int id, String url) {
        // In AQuery's image(url, memCache, fileCache), false and true skip the memory cache and
        // keep a file cache.
        aq.id(id).image(url, false, true);
    }
}
