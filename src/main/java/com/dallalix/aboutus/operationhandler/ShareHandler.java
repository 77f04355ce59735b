/*
 * Binds to the activity's main looper, so posted messages run on the UI thread wherever the
 * handler is built.
 */
package com.dallalix.aboutus.operationhandler;

import android.app.Activity;
import android.os.Handler;

/**
 * 分享结果的Handler：在界面的主线程上处理消息
 */
public class ShareHandler extends Handler {

    public ShareHandler(Activity activity) {
        super(activity.getMainLooper());
    }
}
