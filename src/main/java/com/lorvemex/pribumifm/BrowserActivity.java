package com.lorvemex.pribumifm;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows web_url in a WebView of its own; BrowserWebViewClient routes its links and
 * BrowserKeyListener handles Back.
 */
public class BrowserActivity extends Activity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new BrowserWebViewClient(this));
        webView.setOnKeyListener(new BrowserKeyListener(this));
        webView.loadUrl(getResources().getString(R.string.web_url));
    }
}
