package com.dallalix.aboutus.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.dallalix.aboutus.activity.MainActivity;
import com.dallalix.aboutus.activity.MessageActivity;
import com.dallalix.aboutus.activity.WebViewActivity;
import com.dallalix.aboutus.application.AFactory;

import java.util.List;

/**
 * @Description 处理推送跳转到各页面
 */
@SuppressLint("DefaultLocale")
public class AllSkipUtil {

    /**
     * Context from the first getInstance call; every Intent, settings lookup and start made by
     * this instance uses it.
     */
    private Context context;

    private static AllSkipUtil mAllSkipUtil = null;

    private AllSkipUtil(Context context) {
        super();
        this.context = context;
    }

    /**
     * Synchronized so two threads cannot both see null and build two instances; later calls return
     * the existing instance and ignore their context argument.
     */
    public static synchronized AllSkipUtil getInstance(Context context) {
        if (mAllSkipUtil == null) {
            mAllSkipUtil = new AllSkipUtil(context);
        }
        return mAllSkipUtil;
    }

    @SuppressLint("DefaultLocale")
    public void jPushSkipTo(String jPushKey) {
        // Null or empty keys do nothing.
        if (!TextUtils.isEmpty(jPushKey)) {
            // Takes the text before the first dash, e.g. "CJLS-12345" gives "CJLS". A key without
            // a dash is taken whole, and a URL gives its text up to its first dash, which matches
            // no prefix and so reaches the final branch.
            String keyType = jPushKey.split("-")[0];
            // Shared Intent, filled and started only by the message branch and the web-page
            // branch.
            Intent intent = new Intent();
            if ("YJSY".equals(keyType)) {// 一级首页
                toMainActivity(ToH5JsonUtil.toResultJson("home", null));
            } else if ("ALSY".equals(keyType)) {// 爱旅行首页
                toMainActivity(ToH5JsonUtil.toResultJson("ailvxing_list", null));
            } else if ("DZSY".equals(keyType)) {// 定制游首页
                toMainActivity(ToH5JsonUtil.toResultJson("member_plan_add", null));
            } else if ("WDSY".equals(keyType)) {// 我的首页
                toMainActivity(ToH5JsonUtil.toResultJson("member_index", null));
            } else if (keyType.equals("XXSY")) {// 消息首页
                // Drops the five characters "XXSY-", e.g. "XXSY-2" gives "2", which
                // Integer.valueOf turns into the msg_tag extra. A non-numeric tail throws inside
                // the try, so startActivity is never reached.
                String msgType = jPushKey.substring(5);
                // Without a login the message screen is not opened; the member login page is sent
                // to MainActivity instead.
                if (SettingUtil.getInstance(context).getLoginState()) {
                    try {
                        intent.setClass(context, MessageActivity.class);
                        intent.putExtra("msg_tag", Integer.valueOf(msgType));
                        // NEW_TASK lets the start work from a non-Activity context, and CLEAR_TOP
                        // removes activities above an existing MessageActivity in its task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Tells the opened screen whether MainActivity already exists: "yes" when
                        // AFactory holds none, "no" otherwise.
                        if (AFactory.mainActivity == null) {
                            intent.putExtra("is_mainact_start", "yes");
                        } else {
                            intent.putExtra("is_mainact_start", "no");
                        }
                        context.startActivity(intent);
                    } catch (Exception e) {
                    }
                } else {
                    toMainActivity(ToH5JsonUtil.toResultJson("member_login", null));
                }
            } else if ("GDSY".equals(keyType)) {// 发现首页
                toMainActivity(ToH5JsonUtil.toResultJson("discovery", null));
            } else if ("CTLS".equals(keyType)) {// 出团通知
                toMainActivity(ToH5JsonUtil.toResultJson("member_teamOffInfo", null));
            } else if ("MILS".equals(keyType)) {// 满意度回执
                toMainActivity(ToH5JsonUtil.toResultJson("member_plan_add", null));
            } else if (keyType.equals("CJLS") || keyType.equals("DMLS")) {// 团队详情/官方或网友
                // Both prefixes open the same detail page. getProductId supplies the text after
                // the first dash as the id, so the key must contain a dash or split throws
                // ArrayIndexOutOfBoundsException.
                toMainActivity(ToH5JsonUtil.toResultJson("team_detail", ToH5JsonUtil.toParamsJson("team_detail", getProductId(jPushKey), null)));
            } else if (keyType.equals("STDM") || keyType.equals("STCJ")) {// 自由行详情
                toMainActivity(ToH5JsonUtil.toResultJson("free_detail", ToH5JsonUtil.toParamsJson("free_detail", getProductId(jPushKey), null)));
            } else if (keyType.equals("PWLS")) {// 票务详情
                toMainActivity(ToH5JsonUtil.toResultJson("ticket_detail", ToH5JsonUtil.toParamsJson("ticket_detail", getProductId(jPushKey), null)));
            } else if (keyType.equals("YPLS")) {// 购物详情
                toMainActivity(ToH5JsonUtil.toResultJson("shop_detail", ToH5JsonUtil.toParamsJson("shop_detail", getProductId(jPushKey), null)));
            } else if (keyType.equals("OCTK")) {// 游轮散客/散客沙龙
                // Both cruise prefixes use the same page and id and differ only in the third
                // argument: "ticket" here and "package" for OCPG.
                toMainActivity(ToH5JsonUtil.toResultJson("cruise_detail", ToH5JsonUtil.toParamsJson("cruise_detail", getProductId(jPushKey), "ticket")));
            } else if (keyType.equals("OCPG")) {// 游轮团期/包场沙龙
                toMainActivity(ToH5JsonUtil.toResultJson("cruise_detail", ToH5JsonUtil.toParamsJson("cruise_detail", getProductId(jPushKey), "package")));
            } else if (keyType.equals("QZLS")) {// 签证详情
                toMainActivity(ToH5JsonUtil.toResultJson("visa_detail", ToH5JsonUtil.toParamsJson("visa_detail", getProductId(jPushKey), null)));
            } else if (keyType.equals("ALLS")) {// 爱旅行详情
                toMainActivity(ToH5JsonUtil.toResultJson("ailvxing_detail", ToH5JsonUtil.toParamsJson("ailvxing_detail", getProductId(jPushKey), null)));
            } else if ("SMLS".equals(keyType)) {// 特殊通知
                toMainActivity(ToH5JsonUtil.toResultJson("member_teamMeetInfo", null));// 跳集合通知
            } else if (keyType.equals("QZGJ")) {// 签证国家
                // The country id is upper-cased by getCountryId and prefixed with "cqz-t", e.g.
                // "QZGJ-ab" gives "cqz-tAB".
                toMainActivity(ToH5JsonUtil.toResultJson("visa_search", ToH5JsonUtil.toParamsJson("visa_search", "cqz-t" + getCountryId(jPushKey), null)));
            } else if (keyType.equals("IJDLS")) {// 酒店详情
                // substring(6) skips the six characters "IJDLS-", so an id that contains dashes
                // stays whole here, unlike the split used by getProductId.
                toMainActivity(ToH5JsonUtil.toResultJson("ihotel_detail", ToH5JsonUtil.toParamsJson("ihotel_detail", jPushKey.substring(6), null)));
            } else if (keyType.equals("HDMB")) {// 活动模板页
                toMainActivity(ToH5JsonUtil.toResultJson("market_activity", ToH5JsonUtil.toParamsJson("market_activity", getProductId(jPushKey), null)));
            } else if (keyType.equals("HYHDMB")) {// 会员活动模板页
                toMainActivity(ToH5JsonUtil.toResultJson("activity_template", ToH5JsonUtil.toParamsJson("activity_template", getProductId(jPushKey), null)));
            } else if (keyType.equals("SCJSY") || keyType.equals("SDMSY")) {// 出境二级/国内二级
                toMainActivity(ToH5JsonUtil.toResultJson("second_index", ToH5JsonUtil.toParamsJson("second_index", getProductId(jPushKey), null)));
            } else if (keyType.equals("SPWLS")) {// 票务搜索
                // "SPWLS-" is also six characters long, so the rest of the key is passed on whole.
                toMainActivity(ToH5JsonUtil.toResultJson("ticket_search", ToH5JsonUtil.toParamsJson("ticket_search", jPushKey.substring(6), null)));
            } else if (keyType.equals("SDMJP")) {// 国内机票搜索
                // The flight searches hand the whole key to toParamsJson_ticket instead of
                // extracting an id here.
                toMainActivity(ToH5JsonUtil.toResultJson("flight_gn_query", ToH5JsonUtil.toParamsJson_ticket("flight_gn_query", jPushKey)));
            } else if (keyType.equals("SCJJP")) {// 国际机票搜索
                toMainActivity(ToH5JsonUtil.toResultJson("flight_gj_first", ToH5JsonUtil.toParamsJson_ticket("flight_gj_first", jPushKey)));
            } else if (keyType.equals("MYDPJ")) {// 我要点评订单
                toMainActivity(ToH5JsonUtil.toResultJson("member_order", ToH5JsonUtil.toParamsJson("member_order", getProductId(jPushKey), null)));
            } else {// 其它
                // Keys matching no prefix open a web page only when they are http or https URLs;
                // anything else is ignored.
                if (jPushKey.startsWith("http://") || jPushKey.startsWith("https://")) {// HTML5页面
                    intent.setClass(context, WebViewActivity.class);
                    intent.putExtra("url", jPushKey);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (AFactory.mainActivity == null) {
                        intent.putExtra("is_mainact_start", "yes");
                    } else {
                        intent.putExtra("is_mainact_start", "no");
                    }
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * Description 跳到mainactivity并返回h5.json
     */
    private void toMainActivity(String json) {
        // When MainActivity exists it processes the JSON directly through doResult. A false
        // isActive means it is not in front, so restartMainActivity brings it back after the
        // result is applied.
        if (AFactory.mainActivity != null) {
            AFactory.mainActivity.doResult(json, false);
            if (!AFactory.mainActivity.isActive) {
                restartMainActivity();
            }
        } else {
            // With no MainActivity, the JSON goes along as the is_jpush_msg extra for the new
            // instance to handle.
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("is_jpush_msg", json);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Description 重启MainActivity
     */
    private void restartMainActivity() {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        // CLEAR_TOP with NEW_TASK brings the existing MainActivity forward and removes activities
        // above it in its task; the HOME category is added on top of these flags.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        context.startActivity(intent);
    }

    /**
     * description 获取产品id
     */
    private String getProductId(String keyWord) {
        // Returns only the second dash-separated part, e.g. "YPLS-88-1" gives "88", so any text
        // after a second dash is dropped.
        return keyWord.split("-")[1];
    }

    /**
     * Description 返回签证国家id
     */
    private String getCountryId(String keyWord) {
        // toUpperCase() without a locale uses the device default, which the class-level
        // DefaultLocale suppression allows.
        return keyWord.split("-")[1].toUpperCase();
    }

    /**
     * Description 判断链接是否可在当前app中跳转
     */
    public static boolean isCanSkip(String url) {
        // Only URLs that start with the fixed prefix count. The match is case-sensitive, and null
        // gives false.
        if (url != null && url.startsWith("CITS://detail.cits.com.cn")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断当前app程序是否运行在后台
     */
    public static boolean isBackground(Context context) {
        boolean result = false;
        // The first listed process whose name equals the package name decides the answer; when
        // none matches, the result stays false.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                // Any importance other than IMPORTANCE_FOREGROUND, such as visible or service,
                // counts as background.
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    LogUtil.Log("后台===" + appProcess.processName);
                    result = true;
                } else {
                    LogUtil.Log("前台===" + appProcess.processName);
                }
                break;
            }
        }
        return result;
    }

    /**
     * 当前进程是否运行
     */
    public static boolean isRunning(Context context) {
        boolean isRun = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Returns true as soon as a process with the package name is listed; unlike
            // isBackground, its importance is not checked.
            if (appProcess.processName.equals(context.getPackageName())) {
                isRun = true;
                break;
            }
        }
        return isRun;
    }

    /**
     * 判断MainActivity是否运行中
     */
    public static boolean isMainRunning(Context context) {
        boolean result = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to 100 tasks and reports true when any task's base activity is MainActivity;
        // a MainActivity sitting above another base activity is not counted.
        List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo rti : taskList) {
            Log.e("showRunningTasks", rti.baseActivity.getClassName() + "-----" + rti.topActivity.getClassName());
            if (MainActivity.class.getName().equals(rti.baseActivity.getClassName())) {
                LogUtil.Log("MainActivity正在运行");
                result = true;
                break;
            }
        }
        return result;
    }
}
