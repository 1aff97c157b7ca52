/*
 * Typed weak reference that does not keep its WebView from being collected.
 */
package ybad;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class WebViewRef extends WeakReference<WebView> {
    public WebViewRef(WebView referent) {
        super(referent);
    }
}
