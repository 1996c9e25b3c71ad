/*
 * Builds a WebView in code with JavaScript on. A plain WebViewClient keeps navigation inside this
 * view, and a chrome client copies each page title to the activity title. Only the first load made
 * here carries the Referer header; later navigations inside the page do not.
 */
package com.hw.sixread.recharge.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Web pay page: loads extra "linkurl", sending extra "referer" (when given) as the Referer header; takes the page's title.
 */
public class RechargeWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }
        });
        setContentView(webView);
        Map<String, String> headers = new HashMap<>();
        String referer = getIntent().getStringExtra("referer");
        // An empty or missing referer sends no extra header.
        if (!TextUtils.isEmpty(referer)) {
            headers.put("Referer", referer);
        }
        webView.loadUrl(getIntent().getStringExtra("linkurl"), headers);
    }
}
