/*
 * Shows the About screen with a title bar and the app's version name, formatted into the
 * about_version string. Tapping back finishes it.
 */
package com.dallalix.aboutus.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dallalix.aboutus.R;

/**
 * 关于我们：应用名称与版本号
 */
public class AboutUsActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView; requesting a window feature after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ((TextView) findViewById(R.id.title_mian_text)).setText(R.string.about_us);
        findViewById(R.id.title_main_back).setOnClickListener(this);
        try {
            // The version name is read from this app's own PackageInfo.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_about_version)).setText(getString(R.string.about_version, version));
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the version TextView keeps whatever text the layout gave it.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
