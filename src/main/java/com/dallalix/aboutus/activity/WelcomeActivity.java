/*
 * The splash screen. If a saved ad image exists and its stored expiry is not past, it shows the ad
 * with a five-second skip countdown. Otherwise it waits two seconds. Either way goNext then opens
 * the guide on first launch, or the main page after that, and finishes. Tapping the ad also opens
 * its link in WebViewActivity on top of the next screen. onDestroy removes any pending delay or
 * countdown so goNext does not fire after leaving.
 */
package com.dallalix.aboutus.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dallalix.aboutus.R;
import com.dallalix.aboutus.util.SettingUtil;
import com.dallalix.aboutus.util.StringUtill;
import com.dallalix.aboutus.util.TimeCountUtil;

import java.io.File;
import java.util.Date;

/**
 * 启动页：引导页保存的广告还有效时显示广告和“跳过Ns”倒计时，然后第一次启动进引导页，否则进首页
 */
public class WelcomeActivity extends Activity implements View.OnClickListener {
    private final Handler handler = new Handler();
    /**
     * The delayed no-ad path; it is kept as a field so onDestroy can remove it from the handler.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            goNext();
        }
    };
    private TimeCountUtil timeCount;
    private String adTitle;
    private String adLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cits_welcome);
        SettingUtil setting = SettingUtil.getInstance(this);
        // 广告图由GuideActivity下载到CITS/ad，文件名存在"ad_home.png"
        File adFile = new File(Environment.getExternalStorageDirectory() + "/CITS/" + "ad", setting.getString("ad_home.png"));
        String adDate = setting.getString("ad_date");
        // All three must hold: the file exists, a date is stored, and that date, with '-' replaced
        // by '/' so Date.parse accepts it, is not earlier than now.
        if (adFile.isFile() && !StringUtill.isEmpty(adDate) && Date.parse(adDate.replace("-", "/")) >= System.currentTimeMillis()) {
            adTitle = setting.getString("ad_title");
            adLink = setting.getString("ad_link");
            ImageView ivAd = (ImageView) findViewById(R.id.iv_welcome_ad);
            ivAd.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ivAd.setImageBitmap(BitmapFactory.decodeFile(adFile.getPath()));
            ivAd.setOnClickListener(this);
            Button btnSkip = (Button) findViewById(R.id.btn_skip);
            btnSkip.setVisibility(View.VISIBLE);
            btnSkip.setOnClickListener(this);
            // The countdown is given 5000 ms in total and a 1000 ms step, shown on the skip
            // button, with goNext as its end callback.
            timeCount = new TimeCountUtil(5000, 1000, btnSkip, new TimeCountUtil.MyCallBack() {
                @Override
                public void cb() {
                    goNext();
                }
            });
            timeCount.start();
        } else {
            // With no valid ad, the next screen opens after 2000 ms.
            handler.postDelayed(next, 2000);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the ad and the skip button have this listener, and both exist only when timeCount
        // was created; cancelling stops the countdown from calling goNext a second time.
        timeCount.cancel();
        goNext();
        if (v.getId() == R.id.iv_welcome_ad) {
            // 广告页盖在下一个页面上，返回时回到那里
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("adTitle", adTitle);
            intent.putExtra("url", adLink);
            startActivity(intent);
        }
    }

    private void goNext() {
        // "isFirstLogin"：引导页点“立即体验”之前为 true
        if (SettingUtil.getInstance(this).getBooleanDefaultTrue("isFirstLogin")) {
            startActivity(new Intent(this, GuideActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        // Finishing removes the splash from the back stack.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending next runnable would otherwise start another screen after this one is gone.
        handler.removeCallbacks(next);
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    /**
     * 读取AndroidManifest.xml中application的meta-data，如渠道号UMENG_CHANNEL
     */
    public static String getAppMetaData(Context ctx, String key) {
        try {
            return ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name gives null.
            return null;
        }
    }
}
