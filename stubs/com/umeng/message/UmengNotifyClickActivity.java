// Stand-in for Umeng push's vendor-channel click activity (com.umeng.message.UmengNotifyClickActivity): a push
// service is not rebuilt. Started with the notification's intent, it hands that intent to onMessage.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(getIntent());
    }

    public void onMessage(Intent intent) {
    }
}
