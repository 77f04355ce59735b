/*
 * A settings screen with one switch whose state is read from and saved to SettingUtil under
 * "gprs_wifi_picture". Tapping back finishes it.
 */
package com.dallalix.aboutus.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.dallalix.aboutus.R;
import com.dallalix.aboutus.util.SettingUtil;

/**
 * 设置：开关"gprs_wifi_picture"（移动网络下不显示图片），存入SettingUtil，插件getUserRegisterInfo读取
 */
public class SettingsActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ((TextView) findViewById(R.id.title_mian_text)).setText(R.string.settings);
        findViewById(R.id.title_main_back).setOnClickListener(this);
        // Final so the switch listener can capture it.
        final SettingUtil settingUtil = SettingUtil.getInstance(this);
        Switch picture = (Switch) findViewById(R.id.switch_gprs_wifi_picture);
        // The stored value is set before the listener is attached, so showing the screen does not
        // write anything.
        picture.setChecked(settingUtil.getBoolean("gprs_wifi_picture"));
        picture.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is saved immediately; there is no separate save step.
                settingUtil.putBoolean("gprs_wifi_picture", isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
