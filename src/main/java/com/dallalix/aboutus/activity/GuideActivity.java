/*
 * Shows three swipeable guide pages and at the same time asks the server for the current splash
 * ad. The request body is encrypted JSON, and a token derived from it goes into the header. The
 * reply arrives in onSuccess, which downloads the ad image when needed and stores its title, link,
 * end date and file name in settings. The back key is ignored on this screen.
 */
package com.dallalix.aboutus.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.aigestudio.downloader.bizs.DLManager;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dallalix.aboutus.R;
import com.dallalix.aboutus.adapter.ViewPagerAdapter;
import com.dallalix.aboutus.application.CitsApplication;
import com.dallalix.aboutus.bean.AdBean;
import com.dallalix.aboutus.constant.CitsConstants;
import com.dallalix.aboutus.constant.Constant;
import com.dallalix.aboutus.listener.MyReceiveDataListener;
import com.dallalix.aboutus.network.NetWorkUtill;
import com.dallalix.aboutus.util.AppDESUtil;
import com.dallalix.aboutus.util.DensityUtil;
import com.dallalix.aboutus.util.LogUtil;
import com.dallalix.aboutus.util.SettingUtil;
import com.dallalix.aboutus.util.StatisticsUtil;
import com.dallalix.aboutus.util.StringUtill;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener, MyReceiveDataListener {

    private ViewPager vp;
    private ViewPagerAdapter vpAdapter;
    private List<View> views;
    private CitsApplication application;

    private ImageView[] dots;
    private int currentIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cits_guide);
        LayoutInflater inflater = getLayoutInflater();
        application = (CitsApplication) getApplication();
        views = new ArrayList<View>();

        int screenHeight = getScreenHeight();
        View view4 = inflater.inflate(R.layout.what_new_four, null);
        Button btn_5 = (Button) view4.findViewById(R.id.btn_start_now);
        // The params object stays attached to the button, so the size, margin and centering set
        // after setLayoutParams still apply when it is laid out. The top margin places the button
        // at seven eighths of the screen height less 30dp: on a 1920-pixel-high screen that is
        // 1680 pixels minus the pixel value of 30dp.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.width = DensityUtil.dip2px(getApplicationContext(), 100);
        params.height = DensityUtil.dip2px(getApplicationContext(), 40);
        btn_5.setLayoutParams(params);
        params.setMargins(0, screenHeight * 7 / 8 - DensityUtil.dip2px(getApplicationContext(), 30), 0, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        views.add(inflater.inflate(R.layout.what_new_one, null));
        views.add(inflater.inflate(R.layout.what_new_two, null));
        views.add(view4);

        vpAdapter = new ViewPagerAdapter(views, this);
        vp = (ViewPager) findViewById(R.id.viewpager);
        vp.setAdapter(vpAdapter);
        vp.setOnPageChangeListener(this);
        // Started once the pages are set up; its result arrives later through onSuccess or onFail.
        getAdResult();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    private int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtil.sendStatisticsInfo((CitsApplication) getApplication(), "XGNJS", "新功能介绍", "XGNJS", "XGNJS");
    }

    /**
     * 屏蔽返回键
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * 广告
     */
    public void getAdResult() {
        Gson gson = new Gson();
        HashMap<String, String> bodyHashMap = new HashMap<String, String>();
        bodyHashMap.put("channel","mobile");
        bodyHashMap.put("position", "splashbig");//广告
        // Only the body is encrypted. The token is derived from the encrypted body and the getAD
        // api id, and the header is sent as plain JSON.
        String requestBody = AppDESUtil.encrypt(gson.toJson(bodyHashMap));
        Log.i("通知消息body", requestBody);
        String token = application.getToken(requestBody, "getAD");

        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("user", CitsConstants.INTERFACE_USER);
        headerMap.put("site", "www.site.example");
        headerMap.put("apiId", "getAD");
        headerMap.put("deviceId", application.getDeviceId_2());
        headerMap.put("token", token);

        String requestHeader = gson.toJson(headerMap);
        RequestParams params = new RequestParams();
        params.add("requestBody", requestBody);
        params.add("requestHeader", requestHeader);

        // The code 105 tags this request, and onSuccess acts only on replies carrying it. AdBean
        // is the class the reply is parsed into.
        new NetWorkUtill().getArrayNetWorkData(params, "getAD", token, this, Constant.URL, 105,
                AdBean.class);
    }

    @Override
    public void onSuccess(int action, String msgId, String msgBody, Object data) {
        if (action == 105) {
            if ("1".equals(msgId)) {
                AdBean adBean = (AdBean) data;


                // Only the first ad in the reply is used.
                if (adBean.getResponseBody() != null && adBean.getResponseBody().size() > 0) {
                    String adUrl = CitsConstants.PIC_BASE_URL + adBean.getResponseBody().get(0).getAd_pic();
                    LogUtil.log("服务器图片地址：" + adUrl);
                    String AD_PATH = Environment.getExternalStorageDirectory() + "/CITS/" + "ad";


                    // The key "ad_home.png" holds the file name of the last saved ad image, not
                    // the image itself.
                    String AdName = SettingUtil.getInstance(getApplicationContext()).getString("ad_home.png");

                    String AdCurName = getImgName(adBean.getResponseBody().get(0).getAd_pic());

                    String AdCurValidDate = adBean.getResponseBody().get(0).getValid_end_date();
                    // The image is downloaded when no name is stored, when the new name differs
                    // from the stored one, or when the names match but the ad's end date is
                    // already past. In every other case the stored file is kept.
                    if (StringUtill.isEmpty(AdName)) {//满足条件：没保存过广告，直接进行广告图保存
                        LogUtil.log("将最新的广告图保存下来");
                        DLManager.getInstance(this).dlStart(adUrl, AD_PATH, null);
                    } else if (!AdCurName.equals(AdName)) {
                        DLManager.getInstance(this).dlStart(adUrl, AD_PATH, null);
                    } else if (AdCurName.equals(AdName) && Date.parse(AdCurValidDate.replace("-", "/")) < Date.parse(getCurrentTime())) {
                        DLManager.getInstance(this).dlStart(adUrl, AD_PATH, null);
                    }

                    // These settings are written whether or not a download started, so they
                    // describe the ad just received.
                    SettingUtil.getInstance(getApplicationContext()).putString("ad_title", adBean.getResponseBody().get(0).getAd_title());
                    SettingUtil.getInstance(getApplicationContext()).putString("ad_link", adBean.getResponseBody().get(0).getAd_link());
                    SettingUtil.getInstance(getApplicationContext()).putString("ad_date", adBean.getResponseBody().get(0).getValid_end_date());
                    SettingUtil.getInstance(getApplicationContext()).putString("ad_home.png", getImgName(adBean.getResponseBody().get(0).getAd_pic()));
                } else {
                    //服务器没有返回广告，所以将存储的数据改为空
                    SettingUtil.getInstance(getApplicationContext()).putString("ad_title", "");
                    SettingUtil.getInstance(getApplicationContext()).putString("ad_link", "");
                    SettingUtil.getInstance(getApplicationContext()).putString("ad_date", "");
                    SettingUtil.getInstance(getApplicationContext()).putString("ad_home.png", "");
                }

            }

        }
    }


    /**
     * Failures are ignored, so the stored ad settings from the previous run stay in place.
     */
    @Override
    public void onFail(int action) {
    }
    /**
     * 获取图片名称
     */
    private String getImgName(String adUrl) {
        // Returns the last path segment: "pics/a/b.png" gives "b.png", and null or empty input
        // gives "". Because split drops trailing empty parts, a path ending in "/" such as "a/b/"
        // gives "b".
        String adName = "";
        if (adUrl != null && !adUrl.equals("")) {
            String[] strs = adUrl.split("/");

            adName = strs[strs.length - 1];
        }
        return adName;
    }

    /**
     * 获得当前时间
     */
    private String getCurrentTime() {
        // Uses slashes so that Date.parse in onSuccess can read this value alongside the
        // reformatted end date.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        return formatter.format(curDate); // 当前时间
    }


}
