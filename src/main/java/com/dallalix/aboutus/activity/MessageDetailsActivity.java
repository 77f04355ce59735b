package com.dallalix.aboutus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dallalix.aboutus.R;
import com.dallalix.aboutus.application.AFactory;
import com.dallalix.aboutus.application.CitsApplication;
import com.dallalix.aboutus.base.BaseActivity;
import com.dallalix.aboutus.bean.MessageCountBean;
import com.dallalix.aboutus.constant.CitsConstants;
import com.dallalix.aboutus.constant.Constant;
import com.dallalix.aboutus.listener.MyReceiveDataListener;
import com.dallalix.aboutus.network.NetWorkUtill;
import com.dallalix.aboutus.util.AppDESUtil;
import com.dallalix.aboutus.util.LogUtil;
import com.dallalix.aboutus.util.SettingUtil;
import com.dallalix.aboutus.util.StatisticsUtil;
import com.dallalix.aboutus.util.StringUtill;

import java.util.HashMap;

public class MessageDetailsActivity extends BaseActivity {

	private String titleBar, title, time, content, url, msgid;
	private Gson gson;
	private CitsApplication application;
	private NetWorkUtill netWorkUtill;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (CitsApplication) getApplication();
		
		setContentView(R.layout.act_message_details);
		initArgs();
		initView();
		netWorkUtill = new NetWorkUtill();
		gson = new Gson();
		updateMsgState("updateMsgState");
	}

	@Override
	public void initArgs() {
		super.initArgs();
		titleBar = getIntent().getStringExtra("titleBar");
		title = getIntent().getStringExtra("title");
		time = getIntent().getStringExtra("time");
		content = getIntent().getStringExtra("content");
		url = getIntent().getStringExtra("url");
		msgid = getIntent().getStringExtra("msgid");
	}

	@Override
	public void initView() {
		TextView tvTitleBar = (TextView) findViewById(R.id.title_mian_text);
		RelativeLayout back = (RelativeLayout) findViewById(R.id.title_main_back);
		TextView tvTitle = (TextView) findViewById(R.id.act_message_details_title);
		TextView tvTime = (TextView) findViewById(R.id.act_message_details_time);
		TextView tvContent = (TextView) findViewById(R.id.act_message_details_content);
		RelativeLayout blueNext = (RelativeLayout) findViewById(R.id.act_message_details_next);
		blueNext.setOnClickListener(this);
		
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);

		tvTitleBar.setText(titleBar);
		tvTitle.setText(title);
		tvTime.setText(time);
		if (!StringUtill.isEmpty(content)) {
			tvContent.setText(Html.fromHtml(content));
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.act_message_details_next:
			if (!StringUtill.isEmpty(url)) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if("PushmessageAll".equals(url)){
				    intent.setClass(this, MessageActivity.class);
				    intent.putExtra("msg_tag", 0);
                    startActivity(intent);
				}else if("PushmessageCoupon".equals(url)){
                    intent.setClass(this, MessageActivity.class);
				    intent.putExtra("msg_tag", 2);
                    startActivity(intent);
                }else if("PushmessageTrip".equals(url)){
                    intent.setClass(this, MessageActivity.class);
				    intent.putExtra("msg_tag", 3);
                    startActivity(intent);
                }else if("PushmessageSystem".equals(url)){
                    intent.setClass(this, MessageActivity.class);
				    intent.putExtra("msg_tag", 1);
                    startActivity(intent);
                }else if("PushMorePage".equals(url)){
                    intent.setClass(this, MainActivity.class);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                    finish();
                }else if(url.startsWith("http") || url.startsWith("www")){
					intent.setClass(this, WebActivity.class);
					intent.putExtra("url", url);
					startActivity(intent);
				}else{
                    AFactory.mainActivity.doResult(url,false);
                    intent.setClass(this, MainActivity.class);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                    finish();
                }
			}
			break;
		case R.id.title_main_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		StatisticsUtil.sendStatisticsInfo((CitsApplication)getApplication(), "XX", "消息详情",
				"XX", "XXDETAIL");
	}

	/**
	 * 更新消息状态
	 */
	public void updateMsgState(final String apiid){
		String loginId = SettingUtil.getInstance(this).getString("loginId");
		HashMap<String, String> bodyHashMap=new HashMap<String, String>();
		
		bodyHashMap.put("loginId", loginId);
		bodyHashMap.put("msgId", msgid);
		
        String body=gson.toJson(bodyHashMap)
                .replace("\"{", "{")
                .replace("}\"", "}")
                .replace("\\", "")
                .replace("\"[", "[")
                .replace("]\"", "]");
		LogUtil.log("body:"+body);
		String requestBody=AppDESUtil.encrypt(body);
		LogUtil.log("requestBody:"+requestBody);
		String token = application.getToken(requestBody, apiid);
		//封装请求头
		HashMap<String, String> headerMap=new HashMap<String, String>();
		headerMap.put("user", CitsConstants.INTERFACE_USER);
		headerMap.put("site", "www.travel-portal.example");
		headerMap.put("apiId", apiid);
		headerMap.put("deviceId", application.getDeviceId_2());
		headerMap.put("token", token);  //getToken
		
		String requestHeader=gson.toJson(headerMap);
		
		//封装请求参数
		RequestParams params=new RequestParams();
		params.add("requestBody", requestBody);
		params.add("requestHeader", requestHeader);
		netWorkUtill.getNetWorkData(params, apiid, token, new MyReceiveDataListener(){
			@Override
			public void onSuccess(int result, String msgId,final String msg, final Object bean) {
				LogUtil.log("msgId:"+msgId);
				LogUtil.log("msgBody:"+msg);
			}

			@Override
			public void onFail(int result) {
			}
		}, Constant.URL, 0,MessageCountBean.class);
	}

}
