/*
 * Handles taps on notifications delivered through vendor push channels and hands the message on to
 * MainActivity. onMessage parses the "body" extra, takes "custom" from its nested "body" object
 * and passes it on as umeng_push_msg with msg_channel set to "Manufacturer". It then starts
 * MainActivity and closes itself.
 */
package com.dallalix.aboutus.push;

import android.content.Intent;
import android.os.Bundle;

import com.dallalix.aboutus.activity.MainActivity;
import com.umeng.message.UmengNotifyClickActivity;

import org.json.JSONObject;

/**
 * 厂商通道消息的点击事件，将自定义消息转交给 MainActivity
 */
public class ChannelPushActivity extends UmengNotifyClickActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 不需要在此界面展示内容则直接关闭即可 在mainActivity 中获取消息信息
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        Intent intent1 = new Intent(this, MainActivity.class);
        // If the body extra is missing, is not valid JSON, or has no nested body object, the
        // exception is caught here. MainActivity still starts, only without the push extras.
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject body_json = jsonObject.optJSONObject("body");
            intent1.putExtra("umeng_push_msg", body_json.optString("custom"));
            intent1.putExtra("msg_channel", "Manufacturer");
        } catch (Exception e) {
            e.printStackTrace();
        }
        startActivity(intent1);
        this.finish();
    }
}
