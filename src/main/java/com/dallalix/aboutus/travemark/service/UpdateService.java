/*
 * Runs as a started Service that uploads the local pictures of a just-published or updated essay.
 * onStartCommand works out the essay id from the intent, then a background thread walks the item
 * list and sends each local picture with uploadEssayPic, one request at a time, before stopping
 * this start request.
 */
package com.dallalix.aboutus.travemark.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dallalix.aboutus.application.CitsApplication;
import com.dallalix.aboutus.constant.CitsConstants;
import com.dallalix.aboutus.constant.Constant;
import com.dallalix.aboutus.travemark.bean.PushTalkResponse;
import com.dallalix.aboutus.travemark.bean.TempBean;
import com.dallalix.aboutus.travemark.bean.YjNoteBean;
import com.dallalix.aboutus.util.AppDESUtil;
import com.dallalix.aboutus.util.Base64;
import com.dallalix.aboutus.util.LogUtil;
import com.dallalix.aboutus.util.StringUtill;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import cz.msebera.android.httpclient.Header;

/**
 * 发布/更新游记、旅行圈后上传本地图片：update_temps 里每张本地图片（不是服务器上的 tripnote… 路径）
 * 按文件名传给这篇游记（uploadEssayPic），在工作线程里一张接一张，传完停掉自己。
 * 游记 id：update_yj 的 essayInfoVo.essay_id，否则 update_essayId，为空时取 update_response 带回的新 id。
 */
public class UpdateService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // update_temps is required; each TempBean whose pic is a non-empty path not starting with
        // tripnote is uploaded.
        final ArrayList<TempBean> temps = (ArrayList<TempBean>) intent.getSerializableExtra("update_temps");
        YjNoteBean yj = (YjNoteBean) intent.getSerializableExtra("update_yj");
        // The id comes from update_yj's header when that extra is present, else from
        // update_essayId, else from update_response, which must then be present.
        String essayId = yj != null ? yj.essayInfoVo.essay_id : intent.getStringExtra("update_essayId");
        if (StringUtill.isEmpty(essayId)) {
            essayId = ((PushTalkResponse) intent.getSerializableExtra("update_response")).essay_id;
        }
        final String id = essayId;
        // SyncHttpClient blocks until each reply arrives, so the uploads run on this thread rather
        // than the main thread and finish strictly in list order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (TempBean temp : temps) {
                    if (!StringUtill.isEmpty(temp.pic) && !temp.pic.startsWith("tripnote")) {
                        upload(id, temp.pic);
                    }
                }
                // stopSelf with this startId stops the service only if no later start request has
                // arrived, so an overlapping batch keeps running.
                stopSelf(startId);
            }
        }).start();
        // If the process is killed, the service is not restarted and pictures not yet sent are not
        // sent again.
        return START_NOT_STICKY;
    }

    private void upload(String essayId, final String path) {
        // The whole file is held in memory and then Base64-encoded into the JSON body, so the
        // request carries about four thirds of the picture's size.
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try {
            FileInputStream in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                data.write(buffer, 0, n);
            }
            in.close();
        } catch (IOException e) {
            LogUtil.log("图片读取失败: " + path);
            return;
        }
        Gson gson = new Gson();
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("essayId", essayId);
        bodyMap.put("picName", new File(path).getName());
        bodyMap.put("pic", Base64.encode(data.toByteArray()));
        String requestBody = AppDESUtil.encrypt(gson.toJson(bodyMap));
        CitsApplication application = (CitsApplication) getApplication();
        // The token is computed from the already encrypted body, so the body must not change after
        // this call.
        String token = application.getToken(requestBody, "uploadEssayPic");
        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("user", CitsConstants.INTERFACE_USER);
        headerMap.put("site", "www.travel-site.example");
        headerMap.put("apiId", "uploadEssayPic");
        headerMap.put("deviceId", application.getDeviceId_2());
        headerMap.put("token", token);
        RequestParams params = new RequestParams();
        params.add("requestBody", requestBody);
        params.add("requestHeader", gson.toJson(headerMap));
        // Both outcomes are only logged; a failed upload is not tried again.
        new SyncHttpClient().post(Constant.URL, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtil.log("图片上传: " + responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                LogUtil.log("图片上传失败: " + path + " " + throwable);
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
