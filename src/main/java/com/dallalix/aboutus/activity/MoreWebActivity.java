package com.dallalix.aboutus.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallalix.aboutus.R;

public class MoreWebActivity extends Activity{
	private WebView web;
	private String url = "http://b2b.travel-portal.example/onlineWeb/switchdo.do?prefix=/online&page=/submitVerificationCode.do&actionType=init&deviceId=";
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" }) @Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		TextView tv_title = (TextView)this.findViewById(R.id.title_mian_text);
		RelativeLayout icon = (RelativeLayout)this.findViewById(R.id.title_main_back);
		icon.setVisibility(View.VISIBLE);
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title.setText("我的推荐人");
		web = (WebView)this.findViewById(R.id.webview);
		web.setWebViewClient(new WebViewClient());
		web.getSettings().setSupportZoom(true);
		web.getSettings().setBuiltInZoomControls(true);
		web.getSettings().setUseWideViewPort(true);
		web.getSettings().setLoadWithOverviewMode(true);
		web.getSettings().setJavaScriptEnabled(true);
		//打开网址
		web.loadUrl("http://www.baidu.com");
	}
}
