/*
 * Shows a title bar above a WebView and opens the "url" extra with JavaScript enabled. The back
 * button finishes it. The WebView and title view are protected so subclasses can set the title.
 */
package com.dallalix.aboutus.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dallalix.aboutus.R;

/**
 * 网页：标题栏下的WebView，打开extra "url"
 */
public class WebActivity extends Activity implements View.OnClickListener {
    protected WebView web;
    protected TextView tvTitle;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        tvTitle = (TextView) findViewById(R.id.title_mian_text);
        findViewById(R.id.title_main_back).setOnClickListener(this);
        web = (WebView) findViewById(R.id.webview);
        // With a WebViewClient set, links open inside this WebView rather than being handed to
        // another app.
        web.setWebViewClient(new WebViewClient());
        web.getSettings().setJavaScriptEnabled(true);
        // The page comes straight from the "url" extra.
        web.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
