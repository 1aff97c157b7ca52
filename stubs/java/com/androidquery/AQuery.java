/* Stand-in for the Android-Query library's AQuery: only the members this project calls. Fetches nothing. */
package com.androidquery;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class AQuery {
    private final View root;
    private final Context context;
    private View current;

    public AQuery(View root) {
        this.root = root;
        this.context = root.getContext();
    }

    public AQuery(Context context) {
        this.root = null;
        this.context = context;
    }

    /** Selects the view with this id under the root view (or in the activity). */
    public AQuery id(int id) {
        if (root != null) current = root.findViewById(id);
        else current = context instanceof Activity ? ((Activity) context).findViewById(id) : null;
        return this;
    }

    public AQuery text(CharSequence text) {
        if (current instanceof TextView) ((TextView) current).setText(text);
        return this;
    }

    /** No download: the image view gets a plain placeholder colour. */
    public AQuery image(String url, boolean memCache, boolean fileCache) {
        // The url and both cache flags are ignored, unlike Android-Query, which uses them to fetch
        // and cache the image.
        if (current instanceof ImageView) ((ImageView) current).setImageDrawable(new ColorDrawable(Color.LTGRAY));
        return this;
    }
}
