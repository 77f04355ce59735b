/*
 * Hosts the Cordova H5 app and loads launchUrl. It publishes itself in AFactory.mainActivity so
 * other screens can call into the page. Push payloads in the launch or new Intent are routed to
 * the page or to AllSkipUtil. isActive follows onResume and onPause. doResult, hideH5Image and
 * showH5Image each run a JavaScript function in the page.
 */
package com.dallalix.aboutus.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dallalix.aboutus.application.AFactory;
import com.dallalix.aboutus.util.AllSkipUtil;

import org.apache.cordova.CordovaActivity;

/**
 * Cordova壳：加载assets/www中的H5页面
 */
public class MainActivity extends CordovaActivity {
    /** 是否在前台 */
    public boolean isActive;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any push is handled, so code reached from doPush can already use
        // AFactory.mainActivity.
        AFactory.mainActivity = this;
        loadUrl(launchUrl);
        // Handles a push that started the activity; onNewIntent covers pushes that arrive while it
        // already exists.
        doPush(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        doPush(intent);
    }

    /**
     * 推送：极光推送的H5路由json交给页面，友盟厂商通道的推送键由AllSkipUtil跳转
     */
    private void doPush(Intent intent) {
        // Both extras are checked on their own, so a single Intent may trigger both paths.
        String json = intent.getStringExtra("is_jpush_msg");
        if (json != null) {
            doResult(json, false);
        }
        String key = intent.getStringExtra("umeng_push_msg");
        if (key != null) {
            AllSkipUtil.getInstance(getApplicationContext()).jPushSkipTo(key);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only if still pointing at this instance, so a newer instance registered in the
        // meantime is kept.
        if (AFactory.mainActivity == this) {
            AFactory.mainActivity = null;
        }
    }

    /**
     * 把H5路由json交给页面：单引号的JS字符串，路由外层的 \" 和 params 里的 " 都成为 "
     */
    public void doResult(String json, boolean b) {
        appView.loadUrl("javascript:doResult('" + json + "')");
    }

    /** 通知页面不显示图片 */
    public void hideH5Image() {
        appView.loadUrl("javascript:hideH5Image()");
    }

    /** 通知页面显示图片 */
    public void showH5Image() {
        appView.loadUrl("javascript:showH5Image()");
    }
}
