/*
 * Adds the "adTitle" extra as the page title. When the Intent marks it as opened from a push, it
 * starts MainActivity whenever it finishes.
 */
package com.dallalix.aboutus.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * 带标题的网页：extras "url"、"adTitle"；推送打开时（"is_mainact_start" 为 "yes"）返回进入首页
 */
public class WebViewActivity extends WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText(getIntent().getStringExtra("adTitle"));
    }

    @Override
    public void finish() {
        // Back in the title bar calls finish, and by default so does the system back key, so both
        // paths reach the home page.
        if ("yes".equals(getIntent().getStringExtra("is_mainact_start"))) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.finish();
    }
}
