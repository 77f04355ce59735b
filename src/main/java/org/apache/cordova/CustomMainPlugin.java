/*
 * Connects the Cordova web layer to native Android features. `execute` takes an action name and
 * JSON arguments from JavaScript and routes them to login or logout handling, screen navigation,
 * app exit, launcher badge updates, social sharing or device statistics. It replies through the
 * CallbackContext it stores on each call. Login data is parsed into LoginResponse, written field
 * by field through SettingUtil, reported to the server with the push registration id, and set as
 * the JPush alias through a Handler that also carries delayed retries. Sharing fills one ShareSDK
 * parameter set, shows a progress dialog and hands off to a per-platform method; that method's
 * listener, or onResume when the app comes back, dismisses the dialog and answers JavaScript.
 * Editing a travel note fetches its details over the network and turns them into the beans the
 * publish screens take as intent extras.
 */
package org.apache.cordova;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.badge.badge_lib.BadgeUtil;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.mob.MobSDK;
import com.dallalix.aboutus.activity.AboutUsActivity;
import com.dallalix.aboutus.activity.CaptureActivity;
import com.dallalix.aboutus.activity.ExchangeRateAccount;
import com.dallalix.aboutus.activity.GuideActivity;
import com.dallalix.aboutus.activity.MessageActivity;
import com.dallalix.aboutus.activity.MyRefereesActivity;
import com.dallalix.aboutus.activity.PacketCollect;
import com.dallalix.aboutus.activity.SettingsActivity;
import com.dallalix.aboutus.activity.ShakeActivity;
import com.dallalix.aboutus.activity.WelcomeActivity;
import com.dallalix.aboutus.application.AFactory;
import com.dallalix.aboutus.application.CitsApplication;
import com.dallalix.aboutus.constant.CitsConstants;
import com.dallalix.aboutus.constant.Constant;
import com.dallalix.aboutus.listener.MyReceiveDataListener;
import com.dallalix.aboutus.more.ActivityMoreCommonProblems;
import com.dallalix.aboutus.network.NetWorkUtill;
import com.dallalix.aboutus.response.LoginResponse;
import com.dallalix.aboutus.response.UpdateDeviceIdRespose;
import com.dallalix.aboutus.travemark.activity.ChoosePublishActivity;
import com.dallalix.aboutus.travemark.activity.ReleaseSituationActivity;
import com.dallalix.aboutus.travemark.activity.YjLocActivity;
import com.dallalix.aboutus.travemark.activity.YjPublishActivity;
import com.dallalix.aboutus.travemark.bean.DayBean;
import com.dallalix.aboutus.travemark.bean.LXQListBean;
import com.dallalix.aboutus.travemark.bean.LXQreturnBean;
import com.dallalix.aboutus.travemark.bean.LocName;
import com.dallalix.aboutus.travemark.bean.PlaceBean;
import com.dallalix.aboutus.travemark.bean.TempBean;
import com.dallalix.aboutus.travemark.bean.YjNoteBean;
import com.dallalix.aboutus.travemark.bean.YjOnlineDayBean;
import com.dallalix.aboutus.travemark.bean.YjOnlineResponse;
import com.dallalix.aboutus.travemark.bean.YjPicTextBean;
import com.dallalix.aboutus.travemark.utils.NumberText;
import com.dallalix.aboutus.util.ActivitySkipUtil;
import com.dallalix.aboutus.util.AppDESUtil;
import com.dallalix.aboutus.util.CommonUtil;
import com.dallalix.aboutus.util.ExampleUtil;
import com.dallalix.aboutus.util.GsonUtill;
import com.dallalix.aboutus.util.LogUtil;
import com.dallalix.aboutus.util.SettingUtil;
import com.dallalix.aboutus.util.SharedPrefHelper;
import com.dallalix.aboutus.util.StringUtill;
import com.dallalix.aboutus.util.ToH5JsonUtil;
import com.dallalix.aboutus.widget.CustomProgressDialog;
import com.dallalix.aboutus.widget.CustomToast;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * 用于与Cordova框架进行交互的接口实现类
 */
public class CustomMainPlugin extends CordovaPlugin {
    /**
     * Static, so every instance and onResume share the context of the most recent execute call; a
     * reply sent later from onResume or conveyUserInfo goes to whichever call came last.
     */
    public static CallbackContext callbackContext;//一个回调（用来回调给JavaScript环境）
    /**
     * Stays null until the first execute call assigns it; the handler, the alias callback, the
     * navigation helpers and the network listeners all read this field rather than holding their
     * own reference.
     */
    private Activity activity;
    /**
     * Taken from the activity's Application on each execute and cast to CitsApplication; it
     * supplies the device id and the request tokens used by the network calls.
     */
    private CitsApplication application;
    /**
     * The message code that both conveyUserInfo and the timeout retry in mAliasCallback post to
     * mHandler, so both paths end in the same setAlias call.
     */
    private static final int MSG_SET_ALIAS = 1001;

    //    给极光推送设置别名
    private final Handler mHandler = new Handler() {
        // The no-argument Handler constructor binds to the Looper of the thread that builds the
        // plugin. For MSG_SET_ALIAS, msg.obj must be the login id String, because it is cast and
        // passed to JPush with sequence number 100; logout deletes the alias with 101.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    LogUtil.Log("alias====设置别名;;" + msg.obj);
                    JPushInterface.setAlias(activity, 100, (String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    // 极光推送设置别名的回调
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        // Only JPush result code 6002 is acted on. If the device is connected, the same alias is
        // posted to mHandler again with a 60 000 ms delay (1000 * 60), so setAlias runs a minute
        // later. Offline, nothing is scheduled, and every other code is ignored.
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 6002:
                    //极光推送设置别名超时，一分钟后重试
                    if (ExampleUtil.isConnected(activity)) {
                        LogUtil.Log("alias====" + alias);
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Kept across calls and reused by the non-YJ branch of getYjDetailsData, which clears its
     * tempBean list before refilling it. The bean handed to ReleaseSituationActivity therefore
     * holds only the paragraphs of the latest fetch.
     */
    LXQListBean lxqListBean = new LXQListBean();//零l西泉发布用的JOSN;
    /**
     * Built lazily in execute and set back to null by dismissProgressDialog, so the first share
     * after a dismissal gets a fresh dialog tied to the current activity.
     */
    private CustomProgressDialog progressDialog;


    /**
     * Returns true for the seven recognised action names and false otherwise; the value tells
     * Cordova whether the action exists, not whether it worked. Only getUserRegisterInfo and
     * statisticsDeviceType reply during the call. Sharing replies later from a listener or
     * onResume, and the other branches send no result at all.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        activity = cordova.getActivity();
        // Creating the dialog needs the activity, so it must follow the assignment above; while a
        // dialog from an earlier share still exists, it is reused.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(activity);
        }
        // Every call replaces the activity, the application and the callback context before the
        // action is dispatched; the progress dialog is kept until dismissProgressDialog drops it,
        // so a share's showing dialog is still the one dismissed.
        this.callbackContext = callbackContext;
        application = (CitsApplication) activity.getApplication();
        LogUtil.Log("登陆==" + action);
        boolean isKnownAction;
        if ("getUserRegisterInfo".equals(action)) {//登陆登出
            LogUtil.Log("登陆登出==" + action);
            conveyUserInfo(args);
            isKnownAction = true;
        } else if ("pageTableSelectIndex".equals(action)) {//跳转页面
            turnToOther(args);
            isKnownAction = true;
        } else if ("quitApp".equals(action)) {//退出 app
            // Finishes AFactory.mainActivity directly; no result is sent back to JavaScript for
            // this action.
            AFactory.mainActivity.finish();
            isKnownAction = true;
        } else if ("resetMessageNum".equals(action)) {//设置消息提示数量
            // Reads args[0].allInfor as a string; optJSONObject returns null when the first
            // argument is not a JSON object, and the chained optString would then throw.
            String msgNum = args.optJSONObject(0).optString("allInfor");
            // The count must parse as a decimal integer: "5" sets the badge to 5, "0" falls to the
            // else branch and sets 0, and a non-numeric string makes Integer.valueOf throw
            // NumberFormatException out of execute.
            if (msgNum != null && 0 != Integer.valueOf(msgNum)) {
                BadgeUtil.setBadgeCount(activity.getApplicationContext(), Integer.valueOf(msgNum), com.dallalix.aboutus.R.drawable.logo);
            } else {
                BadgeUtil.setBadgeCount(activity.getApplicationContext(), 0, com.dallalix.aboutus.R.drawable.logo);
            }
            isKnownAction = true;
        } else if ("sharePlatformsPassPlug".equals(action)) {//分享
            // Sharing needs exactly five string arguments in this order: content, image URL, page
            // URL, title, platform code. Any other count skips the share and still returns true,
            // with no reply and no dialog.
            if (args.length() == 5) {
                // MobSDK is initialised on every share call, before the helper methods below ask
                // ShareSDK for a platform.
                MobSDK.init(activity);
                String content = args.optString(0);
                String imgUrl = args.optString(1);
                String url = args.optString(2);
                String title = args.optString(3);
                String platForm = args.optString(4);
                // The single page URL fills the link, title link and site link fields, and the
                // title also fills the site name, so all five platforms get the same parameter
                // object.
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setText(content);
                sp.setImageUrl(imgUrl);
                sp.setUrl(url);
                sp.setTitle(title);
                sp.setTitleUrl(url);
                sp.setSite(title);
                sp.setSiteUrl(url);
                try {
                    sp.setWxPath("pages/index/index?webViewUrl=" + URLEncoder.encode(url, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                }
                sp.setWxUserName("YOUR_MINIPROGRAM_ID");
                sp.setWxMiniProgramType(WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE);

                // Shown before dispatch and left up until a listener callback or onResume
                // dismisses it. A platform code matching none of the five names leaves it showing,
                // with no reply until onResume runs.
                progressDialog.show();
                if ("SSDKPlatformSubTypeWechatSession".equals(platForm)) {
                    shareByWechat(sp, callbackContext);
                } else if ("SSDKPlatformSubTypeWechatTimeline".equals(platForm)) {
                    shareByWechatMoments(sp, callbackContext);
                } else if ("SSDKPlatformTypeSinaWeibo".equals(platForm)) {
                    shareBySina(sp, callbackContext);
                } else if ("SSDKPlatformSubTypeQQFriend".equals(platForm)) {
                    shareByQQ(sp, callbackContext);
                } else if ("SSDKPlatformSubTypeQZone".equals(platForm)) {
                    shareByQZone(sp, callbackContext);
                }

            }
            isKnownAction = true;
        } else if ("pageDiscoverOptions".equals(action)) {//跳转发现页面
            turn2DiscoverChild(args);
            isKnownAction = true;
        } else if ("statisticsDeviceType".equals(action)) {//统计设备类型和渠道id
            // Replies with a JSON object string with keys DeviceUDID and channel; the channel is
            // the UMENG_CHANNEL meta-data value read through WelcomeActivity.getAppMetaData.
            HashMap<String, String> map = new HashMap<>();
            map.put("DeviceUDID", application.getDeviceId_2());
            map.put("channel", WelcomeActivity.getAppMetaData(activity, "UMENG_CHANNEL"));
            callbackContext.success(new Gson().toJson(map));
            isKnownAction = true;
        } else {
            // Unknown names get this error reply, and the false returned below makes Cordova treat
            // the action as not found as well.
            callbackContext.error("插件调用失败");
            isKnownAction = false;
        }


        return isKnownAction;
    }

    /**
     * Posts to a WeChat chat with share type 11. The listener holds the per-call context passed
     * in, not the static field. onComplete is empty, so after a completed share the dialog is left
     * to onResume, which dismisses it and answers with an empty string when the user returns.
     * Error and cancel dismiss it at once and answer through success with a status text.
     */
    private void shareByWechat(Platform.ShareParams sp, final CallbackContext callContext) {
        sp.setShareType(11);
        Platform wxPlat = ShareSDK.getPlatform(Wechat.NAME);
        wxPlat.setPlatformActionListener(new PlatformActionListener() {
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
            }

            public void onError(Platform platform, int action, Throwable t) {
                dismissProgressDialog();
                callContext.success("分享失败");
            }

            public void onCancel(Platform platform, int action) {
                dismissProgressDialog();
                callContext.success("分享取消");
            }

        });
        // share only starts the platform flow; all replies come later through the listener set
        // just above.
        wxPlat.share(sp);
    }


    /**
     * Same shape as shareByWechat but for WeChat Moments with ShareSDK's SHARE_WEBPAGE type. Error
     * and cancel both use success, so JavaScript tells outcomes apart only by the message text.
     */
    private void shareByWechatMoments(Platform.ShareParams sp, final CallbackContext callContext) {
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatMoments.setPlatformActionListener(new PlatformActionListener() {
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
            }

            public void onError(Platform platform, int action, Throwable t) {
                dismissProgressDialog();
                callContext.success("分享失败");
            }

            public void onCancel(Platform platform, int action) {
                dismissProgressDialog();
                callContext.success("分享取消");
            }
        });
        wechatMoments.share(sp);
    }

    @Override
    public void onResume(boolean multitasking) {
        super.onResume(multitasking);
        if (progressDialog != null && progressDialog.isShowing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                }
            }, 100);

            callbackContext.success("");

        }

    }

    /**
     * Acts only while the dialog is showing, so a second call, from a listener or from the delayed
     * onResume task, does nothing. Nulling the field makes the next execute build a new dialog.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {

            progressDialog.dismiss();
            progressDialog = null;
        }

    }

    /**
     * Weibo, QQ and QZone share one listener shape: complete, error and cancel each dismiss the
     * dialog and answer through success with a status text, never through error. No share type is
     * set for these three.
     */
    private void shareBySina(Platform.ShareParams sp, final CallbackContext callContext) {
        Platform weiBo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weiBo.setPlatformActionListener(new PlatformActionListener() {
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                dismissProgressDialog();
                callContext.success("分享成功");
            }

            public void onError(Platform platform, int action, Throwable t) {
                dismissProgressDialog();
                callContext.success("分享失败");
            }

            public void onCancel(Platform platform, int action) {
                dismissProgressDialog();
                callContext.success("分享取消");
            }
        });
        weiBo.share(sp);
    }


    /**
     * QQ variant of the Weibo method; only the platform name passed to ShareSDK differs.
     */
    private void shareByQQ(Platform.ShareParams sp, final CallbackContext callContext) {
        Platform plat = ShareSDK.getPlatform(QQ.NAME);
        plat.setPlatformActionListener(new PlatformActionListener() {
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                dismissProgressDialog();
                callContext.success("分享成功");
            }

            public void onError(Platform platform, int action, Throwable t) {
                dismissProgressDialog();
                callContext.success("分享失败");
            }

            public void onCancel(Platform platform, int action) {
                dismissProgressDialog();
                callContext.success("分享取消");
            }
        });
        plat.share(sp);
    }

    /**
     * QZone variant of the Weibo method; only the platform name differs.
     */
    private void shareByQZone(Platform.ShareParams sp, final CallbackContext callContext) {
        Platform plat = ShareSDK.getPlatform(QZone.NAME);
        plat.setPlatformActionListener(new PlatformActionListener() {
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                dismissProgressDialog();
                callContext.success("分享成功");
            }

            public void onError(Platform platform, int action, Throwable t) {
                dismissProgressDialog();
                callContext.success("分享失败");
            }

            public void onCancel(Platform platform, int action) {
                dismissProgressDialog();
                callContext.success("分享取消");
            }
        });
        plat.share(sp);
    }

    /**
     * 发现页面
     */
    private void turn2DiscoverChild(JSONArray args) {

        // args[0] is a plain string code; an unknown or missing code matches no branch and nothing
        // starts. One Intent is built up front and gets a target class only in the branches that
        // launch an activity; LocalServeNetwork goes through ActivitySkipUtil instead.
        String trunArgs = args.optString(0);
        Intent intent = new Intent();
        if ("LocalServeNetwork".equals(trunArgs)) {
            ActivitySkipUtil.skipToRetailSales(activity);
        } else if ("CommonProblem".equals(trunArgs)) {
            intent.setClass(activity, ActivityMoreCommonProblems.class);
            activity.startActivity(intent);
        } else if ("Sweep".equals(trunArgs)) {
            intent.setClass(activity, CaptureActivity.class);
            activity.startActivity(intent);
        } else if ("RecommendedPerson".equals(trunArgs)) {
            // This entry needs a logged-in user. Otherwise the main activity is handed a
            // member_login result JSON with false as its second argument, the same fallback
            // turnToOther uses for the message screen.
            if (SettingUtil.getInstance(activity).getLoginState()) {
                intent.setClass(activity, MyRefereesActivity.class);
                activity.startActivity(intent);
            } else {
                AFactory.mainActivity.doResult(ToH5JsonUtil.toResultJson("member_login", null), false);
            }

        } else if ("AboutOurselves".equals(trunArgs)) {
            intent.setClass(activity, AboutUsActivity.class);
            activity.startActivity(intent);
        } else if ("NewFunctionIntroduce".equals(trunArgs)) {
            // Sets the global Constant.IS_MORE to true before starting GuideActivity; nothing in
            // this class sets it back.
            Constant.IS_MORE = true;
            intent.setClass(activity, GuideActivity.class);
            activity.startActivity(intent);
        } else if ("UserSettingUp".equals(trunArgs)) {
            intent.setClass(activity, SettingsActivity.class);
            activity.startActivity(intent);
        }
    }


    /**
     * 传送用户的登陆 ID,用户名
     */
    private void conveyUserInfo(JSONArray args) {
        // args[0] must be a JSON object; whether uesrRegisterName has a value decides between the
        // login and logout branches below.
        JSONObject obj = args.optJSONObject(0);
        String uesrRegisterName = obj.optString("uesrRegisterName");
        HashMap<String, String> params = new HashMap<>();
        LogUtil.Log("alias====登陆登出");
        // Login requires uesrRegisterName to be non-empty and not the literal text "null".
        // Anything else, including an absent key, for which optString returns "", takes the logout
        // branch.
        if (!StringUtill.isEmpty(uesrRegisterName) && !"null".equals(uesrRegisterName)) {//登陆
            String jsonStr = obj.toString();
            // The whole object is deserialised into LoginResponse, where uesrRegisterName is read
            // as a nested object carrying loginId, the token and the profile fields.
            LoginResponse response = GsonUtill.getObejctFromJSON(jsonStr, LoginResponse.class);
            // The server is told about this device first, then the alias is queued through
            // mHandler rather than set directly, so it shares the message path used by the timeout
            // retry; the profile is stored last.
            updateUserDeviceId(response.uesrRegisterName.loginId);
            LogUtil.Log("alias====" + response.uesrRegisterName.loginId);
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, response.uesrRegisterName.loginId));
            saveLogin(response);

        } else {//登出
            // Logout deletes the JPush alias with sequence 101 (login sets it with 100), clears
            // the launcher badge and the unread count, then blanks the stored profile.
            JPushInterface.deleteAlias(activity, 101);
            LogUtil.Log("alias====取消别名");
            BadgeUtil.resetBadgeCount(activity.getApplicationContext(), com.dallalix.aboutus.R.drawable.logo);
            SharedPrefHelper.getInstance().setUnreadMsg(0);
            cleanLogin();

        }

        // Runs after both login and logout. When the gprs_wifi_picture setting is true, the page
        // is told to hide images and the reply carries showImage NO; otherwise it carries YES.
        // resultStatus is always succeed.
        if (SettingUtil.getInstance(activity).getBoolean("gprs_wifi_picture")) {
            AFactory.mainActivity.hideH5Image();
            params.put("showImage", "NO");
        } else {
            AFactory.mainActivity.showH5Image();
            params.put("showImage", "YES");
        }
        params.put("resultStatus", "succeed");
        // Uses the static callbackContext, which execute set to this call's context just before
        // dispatch.
        callbackContext.success(new Gson().toJson(params));
    }

    /**
     * 保存登陆
     */
    private void saveLogin(LoginResponse response) {

        // Writes the login flag and nine profile strings, each under its own key; cleanLogin
        // blanks exactly the same nine keys, so a new field has to be added to both methods.
        SettingUtil.getInstance(activity).putLoginState(true);
        SettingUtil.getInstance(activity).putString("user_name", response.uesrRegisterName.user_name);
        SettingUtil.getInstance(activity).putString("loginId", response.uesrRegisterName.loginId);
        SettingUtil.getInstance(activity).putString("loginToken", response.uesrRegisterName.loginToken);
        SettingUtil.getInstance(activity).putString("email", response.uesrRegisterName.email);
        SettingUtil.getInstance(activity).putString("true_name", response.uesrRegisterName.true_name);
        SettingUtil.getInstance(activity).putString("crm_ID", response.uesrRegisterName.crm_ID);
        SettingUtil.getInstance(activity).putString("big_client_flag", response.uesrRegisterName.big_client_flag);
        SettingUtil.getInstance(activity).putString("header_pic", response.uesrRegisterName.header_pic);
        SettingUtil.getInstance(activity).putString("mobile", response.uesrRegisterName.mobile);
    }

    /**
     * 清空登陆的信息
     */
    private void cleanLogin() {
        // Keys are overwritten with empty strings rather than removed, so readers get "" after
        // logout; the unread message count is also set to 0.
        SettingUtil.getInstance(activity).putLoginState(false);
        SettingUtil.getInstance(activity).putString("user_name", "");
        SettingUtil.getInstance(activity).putString("loginId", "");
        SettingUtil.getInstance(activity).putString("loginToken", "");
        SettingUtil.getInstance(activity).putString("email", "");
        SettingUtil.getInstance(activity).putString("true_name", "");
        SettingUtil.getInstance(activity).putString("crm_ID", "");
        SettingUtil.getInstance(activity).putString("big_client_flag", "");
        SettingUtil.getInstance(activity).putString("header_pic", "");
        SettingUtil.getInstance(activity).putString("mobile", "");
        SharedPrefHelper.getInstance().setUnreadMsg(0);
    }


    /**
     * 跳转到其他页面
     */
    private void turnToOther(JSONArray args) {
        // args[0] must be a JSON object with skipPathType; an empty value starts nothing. The
        // message screen is gated on login the same way turn2DiscoverChild gates the referees
        // screen.
        JSONObject obj = args.optJSONObject(0);
        String skipPathType = obj.optString("skipPathType");
        if (!StringUtill.isEmpty(skipPathType)) {
            //用户消息界面
            if ("userMessagePath".equals(skipPathType)) {
                if (SettingUtil.getInstance(activity).getLoginState()) {//登陆了
                    Intent intent = new Intent(activity, MessageActivity.class);
                    activity.startActivity(intent);
                } else {
                    AFactory.mainActivity.doResult(ToH5JsonUtil.toResultJson("member_login", null), false);
                }
                //汇率计算
            } else if ("exchangeRate".equals(skipPathType)) {
                Intent intent = new Intent(activity, ExchangeRateAccount.class);
                activity.startActivity(intent);

                //行李检索
            } else if ("luggagePack".equals(skipPathType)) {
                Intent intent = new Intent(activity, PacketCollect.class);
                activity.startActivity(intent);
                //摇一摇
            } else if ("shakePath".equals(skipPathType)) {
                turnToShake(args.toString());
                //更多
            } else if ("userMorePath".equals(skipPathType)) {
                //游记新增
            } else if ("addTravelNotes".equals(skipPathType)) {
                Intent intent = new Intent(activity, ChoosePublishActivity.class);
                activity.startActivity(intent);
                //游记列表
            } else if ("travelNotesList".equals(skipPathType)) {
                Intent intent = new Intent(activity, YjLocActivity.class);
                // travelNotesListType is forwarded only when it is exactly travelNotes or
                // travelAround; any other value starts YjLocActivity without that extra.
                String type = obj.optString("travelNotesListType");
                if (!StringUtill.isEmpty(type) && "travelNotes".equals(type)) {
                    intent.putExtra("travelNotesListType", "travelNotes");
                } else if (!StringUtill.isEmpty(type) && "travelAround".equals(type)) {
                    intent.putExtra("travelNotesListType", "travelAround");
                }
                activity.startActivity(intent);
                //游记修改
            } else if ("travelNotesEdit".equals(skipPathType)) {
                // Both values are passed on unchecked; getYjDetailsData chooses the response
                // format by essayType, YJ against anything else.
                String essayId = obj.optString("essayId");
                String essayType = obj.optString("essayType");
                getYjDetailsData(essayId, essayType);
            }
        }
    }


    /**
     * 摇一摇
     */
    private void turnToShake(String args) {
        // Starts ShakeActivity with an empty Intent; nothing from the argument string is put into
        // it.
        Intent intent = new Intent(activity, ShakeActivity.class);
        activity.startActivity(intent);
    }


    /**
     * The body is a JSON map of loginId, deviceId, deviceType and the JPush registration id,
     * encrypted with AppDESUtil. A token is computed by application.getToken from that encrypted
     * body and the api id, and a JSON header repeats api id, device id and token. Both go out as
     * the form fields requestBody and requestHeader, with 104 as the action code the listener
     * compares.
     */
    public void updateUserDeviceId(String loginId) {
        Gson gson = new Gson();
        NetWorkUtill netWorkUtill = new NetWorkUtill();
        String registrationId = JPushInterface.getRegistrationID(activity);
        HashMap<String, String> bodyHashMap = new HashMap<>();
        bodyHashMap.put("loginId", loginId);
        bodyHashMap.put("deviceId", application.getDeviceId_2());
        bodyHashMap.put("deviceType", "android");
        bodyHashMap.put("registrationId", registrationId);
        String requestBody = AppDESUtil.encrypt(gson.toJson(bodyHashMap));
        Log.i("通知消息body", requestBody);
        // The token is computed over the encrypted body, so encryption has to happen before this
        // line.
        String token = application.getToken(requestBody, "updateUserDeviceId");

        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("user", CitsConstants.INTERFACE_USER);
        headerMap.put("site", "www.travelapp.example");
        headerMap.put("apiId", "updateUserDeviceId");
        headerMap.put("deviceId", application.getDeviceId_2());
        headerMap.put("token", token);
        String requestHeader = gson.toJson(headerMap);

        RequestParams params = new RequestParams();
        params.add("requestBody", requestBody);
        params.add("requestHeader", requestHeader);
        netWorkUtill.getNetWorkData(params, "updateUserDeviceId", token, new MyReceiveDataListener() {
            @Override
            public void onSuccess(int action, String msgId, String msgBody, Object data) {
                if (action == 104 && ("1".equals(msgId))) {
                    UpdateDeviceIdRespose respose = (UpdateDeviceIdRespose) data;
                }

            }

            @Override
            public void onFail(int action) {
            }
        }, Constant.URL, 104, UpdateDeviceIdRespose.class);
    }

    /**
     * 网络请求,请求游记详细信息
     */
    private void getYjDetailsData(final String essayId, final String essaytype) {

        // The network check comes first and ends with a toast, so offline no request is sent and
        // no screen opens.
        Gson gson = new Gson();
        final CitsApplication application = (CitsApplication) activity.getApplication();
        if (!CommonUtil.isNetworkAvailable(activity)) {
            CustomToast.makeText(activity, "网络异常", CustomToast.LENGTH_SHORT).show();
            return;
        } else {
            //用户选择的条目数的bean，添加到requestBody
            HashMap<String, String> bodyHashMap = new HashMap<>();
            // The body key is essaytype with a lowercase t, unlike the essayType key read in
            // turnToOther.
            bodyHashMap.put("essayId", essayId);
            bodyHashMap.put("essaytype", essaytype);
            bodyHashMap.put("platForm", "APP");

            String body = gson.toJson(bodyHashMap);
            LogUtil.log("通知消息body" + body);
            String requestBody = AppDESUtil.encrypt(body);
            //添加Token到header中
            String token = application.getToken(requestBody, "getEssayDetailById");
            HashMap<String, String> headerMap = new HashMap<>();
            headerMap.put("user", CitsConstants.INTERFACE_USER);
            headerMap.put("site", "www.travelapp.example");
            headerMap.put("apiId", "getEssayDetailById");
            headerMap.put("deviceId", application.getDeviceId_2());
            headerMap.put("token", token);

            String requestHeader = gson.toJson(headerMap);
            //请求
            RequestParams params = new RequestParams();
            params.add("requestBody", requestBody);
            params.add("requestHeader", requestHeader);
            LogUtil.log("--------------------------111111");
            // YJ notes use action code 108 and parse into YjOnlineResponse; every other type uses
            // code 0 and LXQreturnBean.
            if ("YJ".equals(essaytype)) {
                NetWorkUtill netWorkUtill = new NetWorkUtill();
                netWorkUtill.getArrayNetWorkData(params,
                        "getEssayDetailById",
                        token,
                        new MyReceiveDataListener() {
                            @Override
                            public void onSuccess(int action, String msgId, String msgBody, Object data) {
                                if ("1".equals(msgId)) {
                                    YjOnlineResponse yjOnlineResponse = (YjOnlineResponse) data;
                                    // A response without essay info, or with no paragraphs, is
                                    // treated as a missing note: the toast shows and no screen
                                    // opens.
                                    if (yjOnlineResponse.responseBody.essayInfoVo == null || (yjOnlineResponse.responseBody.paragraphInfo == null || yjOnlineResponse.responseBody.paragraphInfo.size() == 0)) {
                                        CustomToast.makeText(activity, "此篇游记不存在", CustomToast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    //将数据封装
                                    YjNoteBean yjNoteBean = new YjNoteBean();
                                    // Note-level fields are copied one by one from essayInfoVo,
                                    // and the essayInfoVo object itself is attached as well.
                                    yjNoteBean.date = yjOnlineResponse.responseBody.essayInfoVo.add_date;
                                    yjNoteBean.bg_pic = yjOnlineResponse.responseBody.essayInfoVo.include_img;
                                    yjNoteBean.bgPicHeight = yjOnlineResponse.responseBody.essayInfoVo.imageheigth;
                                    yjNoteBean.bgPicWidth = yjOnlineResponse.responseBody.essayInfoVo.imagewidth;
                                    yjNoteBean.routeName = yjOnlineResponse.responseBody.essayInfoVo.title;
                                    yjNoteBean.routeId = yjOnlineResponse.responseBody.essayInfoVo.connect_routeid;
                                    yjNoteBean.id = yjOnlineResponse.responseBody.essayInfoVo.essay_id;
                                    yjNoteBean.connectRoutename = yjOnlineResponse.responseBody.essayInfoVo.connectRoutename;
                                    yjNoteBean.order = yjOnlineResponse.responseBody.essayInfoVo.connectRoutename;
                                    yjNoteBean.essayInfoVo = yjOnlineResponse.responseBody.essayInfoVo;
                                    yjNoteBean.routeTripList = new ArrayList<>();
                                    //日视图
                                    for (int i = 0; i < yjOnlineResponse.responseBody.paragraphInfo.size(); i++) {
                                        DayBean dayBean = new DayBean();
                                        YjOnlineDayBean yjOnlineDayBean = yjOnlineResponse.responseBody.paragraphInfo.get(i);
                                        if (i == 0) {
                                            dayBean.date = yjOnlineDayBean.tripdate;
                                        }
                                        dayBean.travel_city = yjOnlineDayBean.travelinfo;
                                        String travelInfo = yjOnlineDayBean.travelinfo;
                                        String[] travelPlaces = null;
                                        String[] travelTypes = null;
                                        // travelInfo alternates place names with the five
                                        // two-letter codes. For 北京FJ上海QC杭州, replacing the codes
                                        // gives 北京-上海-杭州, so travelPlaces is [北京, 上海, 杭州].
                                        // Replacing each place in the original gives -FJ-QC-,
                                        // which splits into ["", FJ, QC] because Java drops the
                                        // trailing empty string. The leading empty entry makes
                                        // travelTypes[j] the code in front of place j.
                                        if (!StringUtill.isEmpty(travelInfo)) {
                                            String replacePlace = travelInfo.replace("FJ", "-").replace("QC", "-").replace("LC", "-").replace("HC", "-").replace("DC", "-");
                                            travelPlaces = replacePlace.split("-");
                                            String replaceType = travelInfo;
                                            for (int j = 0; j < travelPlaces.length; j++) {
                                                if (travelInfo.contains(travelPlaces[j])) {
                                                    replaceType = replaceType.replace(travelPlaces[j], "-");
                                                }
                                            }
                                            travelTypes = replaceType.split("-");


                                        }
                                        //城市模式
                                        dayBean.cityList = new ArrayList<>();
                                        for (int j = 0; j < yjOnlineDayBean.keywordls.size(); j++) {
                                            PlaceBean place = new PlaceBean();
                                            place.arriveCityName = yjOnlineDayBean.keywordls.get(j).keyword;
                                            place.arrive_city = yjOnlineDayBean.keywordls.get(j).keywordid;
                                            // From-city and transport code are filled only from
                                            // the second keyword on, and only when the parsed
                                            // place count equals the keyword count. With the
                                            // example above and three keywords, place 1 gets 北京
                                            // and FJ, and place 2 gets 上海 and QC.
                                            if (j > 0 && travelPlaces != null && travelPlaces.length == yjOnlineDayBean.keywordls.size()) {
                                                place.fromCityName = yjOnlineDayBean.keywordls.get(j - 1).keyword;
                                                place.from_city = yjOnlineDayBean.keywordls.get(j - 1).keywordid;
                                                place.traffic_type = travelTypes[j];
                                            }
                                            place.tempBeans = new ArrayList<>();
                                            for (int k = 0; k < yjOnlineDayBean.keywordls.get(j).infols.size(); k++) {
                                                YjPicTextBean yjPicTextBean = yjOnlineDayBean.keywordls.get(j).infols.get(k);
                                                TempBean temp = new TempBean();
                                                // dayno has 第 and 天 stripped and the remainder
                                                // passed to NumberText.chineseNumber2Int; the result
                                                // is stored as text in every TempBean of that day.
                                                String dayNumber = yjOnlineDayBean.dayno.replace("第", "").replace("天", "");
                                                temp.dayInfo = NumberText.chineseNumber2Int(dayNumber) + "";
                                                // Picture path and size are copied only when a
                                                // picture exists; the text is always copied.
                                                if (yjPicTextBean.pic != null) {
                                                    temp.pic = yjPicTextBean.pic;
                                                    temp.height = yjPicTextBean.imageheight;
                                                    temp.width = yjPicTextBean.imagewidth;
                                                }
                                                temp.context = yjPicTextBean.text;
                                                place.tempBeans.add(temp);
                                            }
                                            dayBean.cityList.add(place);
                                        }
                                        yjNoteBean.routeTripList.add(dayBean);
                                    }

                                    // putExtra with an object requires YjNoteBean to be
                                    // Serializable or Parcelable; isUpdateYj goes with it as true.
                                    Intent intent = new Intent(activity, YjPublishActivity.class);
                                    intent.putExtra("YJVIEW", yjNoteBean);
                                    intent.putExtra("isUpdateYj", true);
                                    activity.startActivity(intent);

                                }

                            }

                            @Override
                            public void onFail(int action) {
                                CustomToast.makeText(activity, "网络异常", CustomToast.LENGTH_SHORT).show();
                            }
                        }, Constant.URL, 108, YjOnlineResponse.class);
            } else {
                NetWorkUtill netWorkUtill = new NetWorkUtill();
                netWorkUtill.getArrayNetWorkData(params,
                        "getEssayDetailById",
                        token,
                        new MyReceiveDataListener() {
                            @Override
                            public void onSuccess(int action, String msgId, String msgBody, Object data) {
                                if ("1".equals(msgId)) {

                                    // Each paragraph becomes a TempBean with text, image path and
                                    // size, in server order, added to the list cleared just above.
                                    LXQreturnBean lxqBean = (LXQreturnBean) data;
                                    List<LXQreturnBean.ResponseBodyEntity.ParagraphInfoEntity> paragraphInfo = lxqBean.getResponseBody().getParagraphInfo();
                                    if (lxqListBean.tempBean == null) {
                                        lxqListBean.tempBean = new ArrayList<TempBean>();
                                    }
                                    lxqListBean.tempBean.clear();
                                    for (int i = 0; i < paragraphInfo.size(); i++) {//请求的筛选列表
                                        TempBean tempBean = new TempBean();
                                        tempBean.context = paragraphInfo.get(i).getText();
                                        tempBean.pic = paragraphInfo.get(i).getImagepath();
                                        tempBean.height = paragraphInfo.get(i).getImageheigth();
                                        tempBean.width = paragraphInfo.get(i).getImagewidth();
                                        lxqListBean.tempBean.add(tempBean);
                                    }

                                    LocName locName = new LocName();
                                    locName.a = lxqBean.getResponseBody().getEssayInfoVo().getUrlkeywords_id();
                                    locName.b = lxqBean.getResponseBody().getEssayInfoVo().getUrlkeywords();
                                    lxqListBean.locName = locName;
                                    // Essay_Id and id both take the essay id, which is also sent
                                    // separately as ESSAY_ID together with ISPULIC; FROM_TYPE
                                    // carries 1002 on this path.
                                    lxqListBean.Essay_Id = lxqBean.getResponseBody().getEssayInfoVo().getEssay_id();
                                    lxqListBean.id = lxqBean.getResponseBody().getEssayInfoVo().getEssay_id();

                                    Intent intent = new Intent(activity, ReleaseSituationActivity.class);
                                    intent.putExtra("VIEW_LXQ", lxqListBean);
                                    intent.putExtra("FROM_TYPE", 1002);//修改零西泉跳转过去的特别标识
                                    intent.putExtra("ESSAY_ID", lxqBean.getResponseBody().getEssayInfoVo().getEssay_id());
                                    intent.putExtra("ISPULIC", lxqBean.getResponseBody().getEssayInfoVo().getIspublic());
                                    activity.startActivity(intent);
                                }

                            }

                            @Override
                            public void onFail(int action) {
                                CustomToast.makeText(activity, "网络异常", CustomToast.LENGTH_SHORT).show();
                            }
                        }, Constant.URL, 0, LXQreturnBean.class);
            }

        }
    }


    @Subscriber(tag = "yj_refresh")
    private void updateUserWithTag(String value) {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 下载网络图片，返回byte；失败时返回应用图标
     */
    public byte[] getThumb(String imgUrl, Context context) {
        // Blocking network I/O, so it must run off the main thread, as doInBackground in
        // ShareToWechatTask does; Android throws NetworkOnMainThreadException otherwise.
        // Downloaded bytes are returned only for HTTP 200 with a non-empty body. Any other status,
        // an empty body or any exception yields the app logo encoded as PNG.
        HttpURLConnection connection = null;
        try {
            byte[] bytes = null;
            URL url = new URL(imgUrl);
            connection = (HttpURLConnection) url.openConnection();
            // Both timeouts are 20 000 ms, so a stalled server can cost up to 20 s to connect plus
            // 20 s per stalled read before the logo fallback.
            connection.setReadTimeout(20 * 1000);
            connection.setConnectTimeout(20 * 1000);
            connection.setRequestMethod("GET");
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[10 * 1024];
                int len = -1;
                // Copies the body in 10 KB chunks until read returns -1 at end of stream.
                while ((len = is.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                is.close();
                bytes = outStream.toByteArray();

                // A zero-length body is sent into the catch block by throwing, which reuses the
                // logo fallback there.
                if (bytes == null || bytes.length == 0) {
                    throw new Exception("网络图片为空, 返回应用icon图片");
                }
                return bytes;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Bitmap bm = BitmapFactory.decodeResource(context.getResources(), com.dallalix.aboutus.R.drawable.logo);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The quality argument 100 has no effect for PNG, which is lossless.
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
            return baos.toByteArray();
        } finally {
            // Also on a failed or timed-out read, which leaves the stream open.
            if (connection != null) {
                connection.disconnect();
            }
        }


        // Reached only when the response code is not 200; it repeats the logo fallback from the
        // catch block.
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), com.dallalix.aboutus.R.drawable.logo);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Builds a WeChat mini-program share on a background thread, because getThumb downloads the
     * thumbnail. The params are, in order, title, description, page URL and thumbnail URL, so the
     * task needs at least four strings or params[3] throws ArrayIndexOutOfBoundsException.
     */
    private class ShareToWechatTask extends AsyncTask<String, Void, SendMessageToWX.Req> {
        //分享微信小程序
        @Override
        protected SendMessageToWX.Req doInBackground(String... params) {
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl = params[2]; // 兼容低版本的网页链接
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW;// 正式版:0，测试版:1，体验版:2
            miniProgramObj.userName = "YOUR_MINIPROGRAM_ID";     // 小程序原始id
            try {
                // The page URL is percent-encoded into the path query exactly as in the ShareSDK
                // branch of execute; the UTF-8 catch is not reached on a Java runtime.
                miniProgramObj.path = "pages/index/index?webViewUrl=" + URLEncoder.encode(params[2], "UTF-8");       //小程序页面路径;

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
            msg.title = params[0];                    // 小程序消息title
            msg.description = params[1];               // 小程序消息desc
            msg.thumbData = getThumb(params[3], activity);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds, as text, serves as the transaction id, so two
            // requests built in the same millisecond would carry the same value.
            req.transaction = String.valueOf(System.currentTimeMillis());//transaction字段用于唯一标识一个请求
            req.message = msg;
            // WXSceneSession sends to a single chat rather than to Moments.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            return req;
        }

        @Override
        protected void onPostExecute(SendMessageToWX.Req req) {
            super.onPostExecute(req);
            // onPostExecute runs on the main thread. The WXAPI is created here with signature
            // checking off, and the request goes to the WeChat app only when doInBackground
            // returned one.
            if (req != null) {
                IWXAPI api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), "YOUR_WECHAT_APP_ID", false);//appId
                api.sendReq(req);
            }
        }
    }
}
