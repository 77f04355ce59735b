package com.dallalix.aboutus.travemark.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 发布/更新游记、旅行圈后上传本地图片
 */
public class UpdateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
