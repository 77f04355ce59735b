package com.dallalix.aboutus.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.badge.badge_lib.BadgeUtil;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dallalix.aboutus.R;
import com.dallalix.aboutus.adapter.MyFragAdapter;
import com.dallalix.aboutus.application.CitsApplication;
import com.dallalix.aboutus.base.BasessActivity;
import com.dallalix.aboutus.bean.MessageCountBean;
import com.dallalix.aboutus.constant.CitsConstants;
import com.dallalix.aboutus.constant.Constant;
import com.dallalix.aboutus.fragment.MessageBranchFragment;
import com.dallalix.aboutus.listener.MyReceiveDataListener;
import com.dallalix.aboutus.network.NetWorkUtill;
import com.dallalix.aboutus.util.AppDESUtil;
import com.dallalix.aboutus.util.LogUtil;
import com.dallalix.aboutus.util.SettingUtil;
import com.dallalix.aboutus.util.SharedPrefHelper;
import com.dallalix.aboutus.util.StatisticsUtil;
import com.dallalix.aboutus.view.CommonTopBar;
import com.dallalix.aboutus.view.MsgSlidingTab;

import java.util.Arrays;
import java.util.HashMap;

/** 
 * all 全部 , /prefer 优惠, /travel 出行服务 ,/system 系统。
 */
public class MessageActivity extends BasessActivity{

	private MsgSlidingTab slidingTabStrip;
	private ViewPager viewPager;
	private String isToMain;
	
	private final String[] texts = {"全部","我的特惠","出行服务","系统消息"};
    
    private MyFragAdapter myFragAdapter;
    private int page=0;
    
    
    private Gson gson;
	private NetWorkUtill netWorkUtill;
	private int[] msgNums={0,0,0,0}; //分别为全部消息，优惠消息，出行消息和系统消息
	private CommonTopBar common_top_bar;
	private CitsApplication application;

	@Override
	public void setContentLayout() {
		application=(CitsApplication)getApplication();
		setContentView(R.layout.frag_msg);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatisticsUtil.sendStatisticsInfo((CitsApplication)getApplication(), "XX", "消息",
                "XX", "");
		getData("getMsgCount");
	}
	
	@Override
	public void initView() {
		gson = new Gson();
		netWorkUtill = new NetWorkUtill();
		common_top_bar = (CommonTopBar) findViewById(R.id.common_top_bar);
		common_top_bar.setTitle("消息");
		common_top_bar.setRightToGone(View.GONE, View.GONE);
		viewPager = (ViewPager) findViewById(R.id.frag_msg_pager);
		slidingTabStrip = (MsgSlidingTab) findViewById(R.id.frag_msg_tab);
		MessageBranchFragment.MyMsgCountCallBack callBack = new MessageBranchFragment.MyMsgCountCallBack() {
			@Override
			public void callback(int msgCount) {
				getData("getMsgCount");
			}
		};
		myFragAdapter = new MyFragAdapter(getSupportFragmentManager(), Arrays.<Fragment>asList(
				MessageBranchFragment.getInstance("all", callBack), MessageBranchFragment.getInstance("tehui", callBack),
				MessageBranchFragment.getInstance("service", callBack), MessageBranchFragment.getInstance("xitong", callBack)), texts);
		viewPager.setAdapter(myFragAdapter);
		slidingTabStrip.setViewPager(viewPager);
		chooseMsgFragment(getIntent().getIntExtra("msg_tag", 0));
	}
	

	public void chooseMsgFragment(int page){
		if (page==0) {
			viewPager.setCurrentItem(0);
		}else if (page==1) {  //系统
			viewPager.setCurrentItem(3);
		}else if (page==2) {  //优惠
			viewPager.setCurrentItem(1);
		}else if (page==3) {  //出行
			viewPager.setCurrentItem(2);
		}
	}

	

	/**
	 * 获取消息数目API:getMsgCount
	 */
	public void getData(String apiId){
		String loginId = SettingUtil.getInstance(this).getString("loginId");
		HashMap<String, String> bodyHashMap=new HashMap<>();
		
		bodyHashMap.put("login_id", loginId);
		
        String body=gson.toJson(bodyHashMap)
                .replace("\"{", "{")
                .replace("}\"", "}")
                .replace("\\", "")
                .replace("\"[", "[")
                .replace("]\"", "]");
		LogUtil.log("body:"+body);
		String requestBody= AppDESUtil.encrypt(body);
		LogUtil.log("requestBody:"+requestBody);
		String token = application.getToken(requestBody, apiId);
		//封装请求头
		HashMap<String, String> headerMap=new HashMap<String, String>();
		headerMap.put("user", CitsConstants.INTERFACE_USER);
		headerMap.put("site", "www.travel-portal.example");
		headerMap.put("apiId", apiId);
		headerMap.put("deviceId", application.getDeviceId_2());
		headerMap.put("token", token);  //getToken
		String requestHeader=gson.toJson(headerMap);
		
		//封装请求参数
		RequestParams params=new RequestParams();
		params.add("requestBody", requestBody);
		params.add("requestHeader", requestHeader);

		netWorkUtill.getNetWorkData(params, apiId, token, new MyReceiveDataListener(){
			@Override
			public void onSuccess(int result, String msg, String msgid,Object bean) {
				MessageCountBean msgBean = (MessageCountBean)bean;
				msgNums[0]=Integer.valueOf(msgBean.allInfor);
				msgNums[1] = Integer.valueOf(msgBean.preInfor);
				msgNums[2] = Integer.valueOf(msgBean.travelInfor);
				msgNums[3] = Integer.valueOf(msgBean.sysInfor);
				slidingTabStrip.updataMsg(msgNums);
				int msgCount=msgNums[0];
				SharedPrefHelper.getInstance().setUnreadMsg(msgCount);
				if (msgCount == 0) {
					BadgeUtil.resetBadgeCount(MessageActivity.this.getApplicationContext(), R.drawable.logo);
				}else{
					BadgeUtil.setBadgeCount(MessageActivity.this.getApplicationContext(),msgCount,R.drawable.logo);
				}
			}

			@Override
			public void onFail(int result) {
			}
		}, Constant.URL, 0,MessageCountBean.class);
	}

}
