package com.dallalix.aboutus.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dallalix.aboutus.R;
import com.dallalix.aboutus.application.CitsApplication;
import com.dallalix.aboutus.base.BasessActivity;
import com.dallalix.aboutus.util.CommonUtil;
import com.dallalix.aboutus.util.MD5;
import com.dallalix.aboutus.util.SettingUtil;
import com.dallalix.aboutus.util.StatisticsUtil;
import com.dallalix.aboutus.util.StringUtil;
import com.dallalix.aboutus.view.CommonTopBar;

/**
 * 我的推荐人Activity
 */
public class MyRefereesActivity extends BasessActivity{
	private CitsApplication application;
	private SettingUtil settingUtil;
	private WebView webView;
	private String url = "https://b2b.travel-portal.example/onlineWeb/switchdo.do?prefix=/online&page=/submitVerificationCode.do&actionType=init&deviceId=";

	@Override
	public void setContentLayout() {
		setContentView(R.layout.act_scanwebresult);
		application=(CitsApplication)getApplication();
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void initView() {
		settingUtil = SettingUtil.getInstance(getApplicationContext());
		CommonTopBar bar = (CommonTopBar)findViewById(R.id.commontopbar_scan);
		bar.setTitle("我的推荐人");
		bar.setRightToGone(View.GONE, View.GONE);
		//组装推荐人链接
		url=url+"&loginId="+ StringUtil.transferNullToBlank(settingUtil.getString("loginId"))+"&key="+ MD5.getInstance().encryption(application.getDeviceId_2())+"&r="+ CommonUtil.getCurrentTime();
		webView = (WebView)findViewById(R.id.web_scan_result);
		webView.setWebViewClient(new webViewClient());
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptEnabled(true);
		//打开网址
		webView.loadUrl(url);
	}


	class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			view.loadUrl(url);
			return true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		StatisticsUtil.sendStatisticsInfo((CitsApplication) getApplication(),"WDTJR", "我的推荐人",
				"WDTJR", "WDTJR");
	}
}
