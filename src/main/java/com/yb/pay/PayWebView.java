/*
 * Runs a payment page in a WebView, starting from the "url" extra and sending a Referer header.
 * http and https navigations stay in the WebView, payment-app schemes launch an external app, and
 * any other scheme is reported as a failure. When a page finishes without a redirect after it
 * started, injected JavaScript passes the body HTML to JsBridge.showSource, which treats a body
 * starting with "10" as an error. Errors report failure to PayManager, show a toast and close the
 * activity.
 */
package com.yb.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.yb.adsdk.polyutils.LogUtil;
import com.yb.adsdk.polyutils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import ybad.PayManager;

public class PayWebView extends AppCompatActivity {

    private WebView webView;
    /**
     * Set true by onPageStarted and false by shouldOverrideUrlLoading; a true value when the page
     * finishes marks it as the final page.
     */
    boolean isRedirect = false;
    boolean isPageOk = false;
    boolean isOver = false;

    final class JsBridge {

        private void showErrorAndFinish(String error) {
            PayManager.notifyPayFailure(error);
            LogUtil.exShowToast(PayWebView.this, error);
            PayWebView.this.finish();
            overridePendingTransition(0, 0); //清除退出动画
        }

        /**
         * Called on a WebView background thread, so the UI work is posted with runOnUiThread.
         */
        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void showSource(String html) {
            // An empty body, or one not starting with "10", is ignored and the page stays open.
            if (!StringUtils.isEmpty(html) && html.startsWith("10")) {
                String err = "支付错误:" + html;
                LogUtil.e(err);

                runOnUiThread(() -> showErrorAndFinish(err));
            }
        }
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isOver = false;
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient() {
            private void showErrorAndFinish(String error) {
                PayManager.notifyPayFailure(error);
                LogUtil.exShowToast(PayWebView.this, error);
                PayWebView.this.finish();
            }
            private void showPayErrorAndFinish(String error) {
                PayManager.notifyPayFailure(error);
                LogUtil.exShowToast(PayWebView.this, error);
                PayWebView.this.finish();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.d(url);
                // The injected script calls showSource on the object registered below as
                // local_obj.
                if (isRedirect && !isOver) {
                    LogUtil.d("已经达到最终目的地");
                    view.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('body')[0].innerHTML);");
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                isRedirect = true;
                isPageOk = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d(url);
                isRedirect = false;
                // Returning false lets the WebView load http and https itself; every other branch
                // returns true, so the WebView never loads those URLs.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                   return false;
                } else if (url.startsWith("alipays:") || url.startsWith("weixin:")) {
                    // If no app handles the scheme, startActivity throws, so releasePayChannel is
                    // skipped and the failure path runs.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        PayManager.releasePayChannel();
                    } catch (Exception ex) {
                        LogUtil.e("请检查是否安装客户端", ex);
                        runOnUiThread(() -> showErrorAndFinish("请检查是否安装客户端"));
                    }
                } else {
                    String err = "支付错误:" + url;
                    LogUtil.e(err);

                    runOnUiThread(()-> showPayErrorAndFinish(err));
                }

                return true;
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        Map<String, String> extraHeaders = new HashMap<>();
        String baseUrl = "shop.example";
        extraHeaders.put("Referer", baseUrl);

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");

        // The Referer is sent only on this first request, not on later navigations.
        webView.loadUrl(url, extraHeaders);

        // exposes showSource to the page as window.local_obj
        webView.addJavascriptInterface(new JsBridge(), "local_obj");
        this.setContentView(webView);
        // The start is reported after the page load and bridge registration are set up.
        PayManager.notifyPayStart();
    }
}
