/*
 * Runs a shake-to-win screen. An accelerometer reading above a threshold sends an encrypted server
 * request for a randomly chosen prize kind: activity, product or coupon. The reply fills one of
 * three panels in a dialog that slides in. The sensor listener exists only between onResume and
 * onPause, and isRequesting allows one request at a time until onSuccess or onFail clears it.
 * showGoodsDialog also stores the share title, URL and content, which the right button passes to a
 * platform picker, while the left button opens a page chosen from num and shakeInfo.
 */
package com.dallalix.aboutus.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.mob.MobSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dallalix.aboutus.R;
import com.dallalix.aboutus.application.AFactory;
import com.dallalix.aboutus.application.CitsApplication;
import com.dallalix.aboutus.constant.CitsConstants;
import com.dallalix.aboutus.constant.Constant;
import com.dallalix.aboutus.entity.ShakeInfoVo;
import com.dallalix.aboutus.listener.MyReceiveDataListener;
import com.dallalix.aboutus.network.NetWorkUtill;
import com.dallalix.aboutus.operationhandler.ShareHandler;
import com.dallalix.aboutus.response.ShakeInfoRespose;
import com.dallalix.aboutus.util.AppDESUtil;
import com.dallalix.aboutus.util.CommonUtil;
import com.dallalix.aboutus.util.PictureUtil;
import com.dallalix.aboutus.util.StatisticsUtil;
import com.dallalix.aboutus.util.StringUtil;
import com.dallalix.aboutus.util.StringUtill;
import com.dallalix.aboutus.util.ToH5JsonUtil;
import com.dallalix.aboutus.widget.CustomToast;
import com.dallalix.aboutus.widget.NetWorkImageView;
import com.dallalix.aboutus.widget.ShareDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Random;

/**
 * 摇一摇界面
 */

public class ShakeActivity extends Activity implements SensorEventListener,View.OnClickListener,MyReceiveDataListener {

    /**
     * Registered for the accelerometer in onResume and unregistered in onPause, so shakes are read
     * only while the screen is in front.
     */
    private SensorManager mSensorManager;

    /**
     * Gives a 100 ms buzz when a shake starts a new request.
     */
    private Vibrator mVibrator;

    /**
     * Slide-down animation, built on the first dialog show and reused afterwards.
     */
    public TranslateAnimation mShowAction;
    private Animation shakeAnim;

    /**
     * Result dialog. While it is shown, onSensorChanged ignores shakes, so closing it is what
     * allows the next shake.
     */
    private LinearLayout mDialog;
    private ImageView ivCencel;
    private TextView tvLeft;
    private TextView tvRight;
    private TextView tvTitle;
    private NetWorkImageView layoutAD;
    private RelativeLayout layoutTravel;
    private LinearLayout layoutCoupon;
    private NetWorkImageView ivGoods;
    private TextView travelName;
    private TextView sellPrice;
    private TextView agentPrice;
    private TextView money;
    private TextView end;
    private TextView detailname;
    private TextView youhuino;
    /**
     * Last toast shown; cancelToast hides it before the next message so messages replace each
     * other instead of queueing.
     */
    private Toast toast;
    /**
     * A shake counts in onSensorChanged only while this is false.
     */
    private boolean mShaked = false;
    private NetWorkUtill netWorkUtill;

    /**
     * Shows a toast on connectivity broadcasts when no network is left. Registered in onCreate and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver receiver;
    /**
     * Last server result; the left button reads it after the dialog is shown.
     */
    public ShakeInfoVo shakeInfo;
    private Gson gson;


    /**
     * True from getShakeGoods until onSuccess or onFail. While set, shakes neither vibrate nor
     * send another request.
     */
    private boolean isRequesting = false;

    public boolean RESULT_HOTEL = false;
    private ShareDialog dialog;

    /**
     * Picture last loaded by setImage. initImagePath writes it to the share file, and onDestroy
     * recycles it.
     */
    private Bitmap bmShare;

    public ShareHandler handler;
    private RelativeLayout rlBack;
    private static final String FILE_NAME = "pic_share.jpg";
    /**
     * Static path of the written share JPEG, or null when writing failed; every instance shares
     * it.
     */
    public static String TEST_IMAGE;
    private CitsApplication application;
    public String imageurlString;
    /**
     * Prize kind picked by getRandom for the last request (0, 1 or 2, as in the comment in
     * getShakeResult). onClick branches on it.
     */
    public int num;
    /**
     * Share values for the prize on screen, set by showGoodsDialog and passed to skipToShakeMore
     * by the right button.
     */
    private String shareUrl;
    private String shareContent;
    private String shareTitle;
    private String shareimgurl;
    public String message;
    private String error;
    /**
     * Message codes sent by MyPlatformActionListener to myHandler.
     */
    private final int ERROR = 0;
    private final int COMPLETE = 1;
    private final int CANCLE = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById and initView, or they find no views.
        setContentView(R.layout.activity_shake);
        application = (CitsApplication) getApplication();
        netWorkUtill = new NetWorkUtill();
        gson=new Gson();
        handler = new ShareHandler(this);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back_shake);
        rlBack.setOnClickListener(this);
        // Initialises the Mob SDK before any share call reaches ShareSDK.
        MobSDK.init(this);
        initView();
        mSensorManager = (SensorManager) getApplicationContext().getSystemService(
                Context.SENSOR_SERVICE);
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Only shows a toast when the network is gone; a request already sent is left alone.
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if(!CommonUtil.isNetworkAvailable(ShakeActivity.this)){
                    CustomToast.makeText(ShakeActivity.this, "网络发生改变", Toast.LENGTH_LONG).show();
                }

            }
        };
        // System broadcast sent when connectivity changes.
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(receiver, filter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the share bitmap's pixels when the screen closes.
        if (bmShare != null && !bmShare.isRecycled()) {
            bmShare.recycle();
            bmShare = null;
        }
        System.gc();
        // Nulled after unregistering so a second call cannot unregister it again.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SENSOR_DELAY_NORMAL is the slowest standard rate, enough for catching a shake.
        mSensorManager.registerListener(this, mSensorManager
                        .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Without this the sensor would keep firing, and sending requests, in the background.
        mSensorManager.unregisterListener(this);
    }

    /**
     * Every dialog view is looked up inside mDialog. This must run before showGoodsDialog or
     * onClick uses them.
     */
    public void initView() {
        mDialog = (LinearLayout) findViewById(R.id.dialog);
        tvLeft = (TextView) mDialog.findViewById(R.id.left);
        tvRight = (TextView) mDialog.findViewById(R.id.right);
        ivCencel = (ImageView) mDialog.findViewById(R.id.imageView1);
        tvTitle=(TextView) mDialog.findViewById(R.id.top_text);
        layoutAD=(NetWorkImageView) mDialog.findViewById(R.id.iv_show);
        layoutTravel=(RelativeLayout) mDialog.findViewById(R.id.second_item);
        ivGoods=(NetWorkImageView) mDialog.findViewById(R.id.netWorkImageView1);
        travelName=(TextView) mDialog.findViewById(R.id.tv_name_route);
        sellPrice=(TextView) mDialog.findViewById(R.id.tv_sellprice_route);
        agentPrice=(TextView) mDialog.findViewById(R.id.tv_agentprice_sell);
        layoutCoupon=(LinearLayout) mDialog.findViewById(R.id.coupon);
        money=(TextView) mDialog.findViewById(R.id.tv_price_coupon);
        end=(TextView) mDialog.findViewById(R.id.tv_validity_coupon);
        detailname=(TextView) mDialog.findViewById(R.id.tv_service_restrictions_coupon);
        youhuino=(TextView) mDialog.findViewById(R.id.tv_id_coupon);
        // The close icon and both buttons all route to onClick.
        ivCencel.setOnClickListener(this);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // One handler for the back bar, the close icon and the two dialog buttons, told apart by
        // view id.
        switch (v.getId()) {
            case R.id.left:
                // Branches on num, the kind this app asked for, not on shakeInfo.shakeFlg from the
                // reply. Kind 0 opens the activity link in WebViewActivity, titled with its name.
                if(num==0){
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("adTitle", shakeInfo.name);
                    intent.putExtra("url", shakeInfo.link);
                    startActivity(intent);
                }else{
                    // Product: the routeType picks the detail page. LY, 0, 1, 3 and team go to
                    // team_detail, ST goes to free_detail, and ticket or package go to
                    // cruise_detail with that subtype. Any other type leaves resultUrl empty, and
                    // that empty string is still handed on.
                    if(num==1&&!StringUtil.isNull(shakeInfo.productId)){

                        String resultUrl = "";
                        if("LY".equals(shakeInfo.routeType)||"0".equals(shakeInfo.routeType)||"1".equals(shakeInfo.routeType)||"3".equals(shakeInfo.routeType)||"team".equals(shakeInfo.routeType)){
                            resultUrl = ToH5JsonUtil.toResultJson("team_detail", ToH5JsonUtil.toParamsJson("team_detail", shakeInfo.productId, null));
                        }else if("ST".equals(shakeInfo.routeType)){
                            resultUrl = ToH5JsonUtil.toResultJson("free_detail", ToH5JsonUtil.toParamsJson("free_detail", shakeInfo.productId, null));
                        }else if("ticket".equals(shakeInfo.routeType)){
                            resultUrl = ToH5JsonUtil.toResultJson("cruise_detail", ToH5JsonUtil.toParamsJson("cruise_detail", shakeInfo.productId, "ticket"));
                        }else if("package".equals(shakeInfo.routeType)){
                            resultUrl = ToH5JsonUtil.toResultJson("cruise_detail", ToH5JsonUtil.toParamsJson("cruise_detail", shakeInfo.productId, "package"));
                        }
                        // Hands the page JSON to the main activity and closes this screen so that
                        // page shows.
                        AFactory.mainActivity.doResult(resultUrl, false);
                        finish();
                    }else if(num==2&&!TextUtils.isEmpty(shakeInfo.codeNo)){
                        if(AFactory.mainActivity!=null){
                            AFactory.mainActivity.doResult(ToH5JsonUtil.toResultJson("member_activation", ToH5JsonUtil.toParamsJson("member_activation", shakeInfo.codeNo, null)), false);
                            finish();
                        }
                    }
                }
                break;
            case R.id.right:
                // Opens the platform picker with the share values stored by the last
                // showGoodsDialog.
                skipToShakeMore(shareTitle,shareUrl,shareContent);
                break;
            case R.id.rl_back_shake:
                finish();
                break;
            // Hiding the dialog is what lets onSensorChanged accept shakes again.
            case R.id.imageView1:
                if (mDialog != null && mDialog.isShown())
                    mDialog.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        float[] values = event.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // A shake needs the dialog hidden, mShaked false, and any axis above 12 m/s². At rest
            // gravity gives about 9.8, so the phone has to be moved. For example, values (3, 13.5,
            // 2) pass on the y axis.
            if ((mDialog == null || !mDialog.isShown()) && !mShaked
                    && (Math.abs(values[0]) > 12 || Math.abs(values[1]) > 12 || Math.abs(values[2]) > 12)) {
                // Without a network, only a toast is shown and no request is sent.
                if(!CommonUtil.isNetworkAvailable(getApplicationContext())){
                    CustomToast.makeText(getApplicationContext(), "请检查网络", Toast.LENGTH_LONG).show();
                }else{
                    // Vibrates only when no request is running. getShakeGoods checks the same
                    // flag, so extra events during a request have no effect.
                    if (!isRequesting) {
                        mVibrator.vibrate(100);
                    }
                    getShakeGoods();
                }
            }
        }
    }

    private void getShakeGoods() {
        // The flag is set before sending, so sensor events that arrive before the reply are
        // dropped. The statistics event goes out once per request.
        if (!isRequesting) {
            isRequesting = true;
            StatisticsUtil.sendStatisticsInfo((CitsApplication)getApplication(), "YIY", "摇一摇", "YIY", "YIY");
            getShakeResult();
        }
    }

    public void getShakeResult() {
        // The body is JSON with the host, the device id and the prize kind. It is DES-encrypted,
        // and then a token is made for it. The header stays plain JSON. Both are sent as form
        // fields.
        HashMap<String, String> bodyHashMap = new HashMap<String, String>();
        bodyHashMap.put("hostName", "www.tour-agency.example");
        bodyHashMap.put("markId", application.getDeviceId_2());
        // 随机请求类型：0 活动 1 产品 2 优惠券
        bodyHashMap.put("shakeFlg", getRandom());
        // The token is requested for this encrypted text, so the body must not change after this
        // line.
        String requestBody = AppDESUtil.encrypt(gson.toJson(bodyHashMap));
        String token = application.getToken(requestBody, "getShakeInfo");
        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("user", CitsConstants.INTERFACE_USER);
        headerMap.put("site", "www.tour-agency.example");
        headerMap.put("apiId", "getShakeInfo");
        headerMap.put("deviceId", application.getDeviceId_2());
        headerMap.put("token", token);
        String requestHeader = gson.toJson(headerMap);
        RequestParams params = new RequestParams();
        params.add("requestBody", requestBody);
        params.add("requestHeader", requestHeader);
        // Action code 102 is what onSuccess checks; the reply comes back to this activity's
        // onSuccess or onFail.
        netWorkUtill.getNetWorkData(params, "getShakeInfo", token, this, Constant.URL, 102, ShakeInfoRespose.class);
    }
    private String getRandom(){
        // nextInt(3) returns 0, 1 or 2 with equal chance.
        Random random = new Random();
        num = random.nextInt(3 );
        return num+"";
    }
    private void showGoodsDialog(ShakeInfoVo shakeInfo) {
        // Branches on the server's shakeFlg. Each kind first checks the field its left button
        // needs and otherwise shows a "nothing found" toast without the dialog. It then shows
        // exactly one of the three panels.
        if ("0".equals(shakeInfo.shakeFlg)) {
            if (StringUtil.isNull(shakeInfo.link) || StringUtil.isNull(shakeInfo.name)) {
                cancelToast();
                toast = CustomToast.makeText(ShakeActivity.this, "什么也没摇到，请再摇一次", Toast.LENGTH_SHORT);
                toast.show();
                return;
            }
            cancelToast();
            layoutAD.setVisibility(View.VISIBLE);
            layoutTravel.setVisibility(View.GONE);
            layoutCoupon.setVisibility(View.GONE);
            tvLeft.setText("去看看");
            tvRight.setText("告诉朋友");
            // Loads the 600x450 picture into the activity panel. setImage also refreshes the share
            // file.
            setImage(getImgUrl(shakeInfo.linkPic, 600, 450), layoutAD, R.drawable.img_default_rect);
            // Keeps the raw picture path only when present; otherwise the earlier value stays.
            if(!TextUtils.isEmpty(shakeInfo.linkPic)){
                shareimgurl=shakeInfo.linkPic;
            }
            tvTitle.setText("旅行社主题活动,期待您的参与");
            shareTitle=shakeInfo.name;
            // For an activity, the shared content and the URL are both the link.
            shareContent=shakeInfo.link;
            shareUrl=shakeInfo.link;
        } else if ("1".equals(shakeInfo.shakeFlg)) {
            // A product needs a productId, which the left button puts in the detail page JSON.
            if ("1".equals(shakeInfo.shakeFlg) && (StringUtil.isNull(shakeInfo.productId))) {
                cancelToast();
                toast = CustomToast.makeText(ShakeActivity.this, "什么也没摇到，请再摇一次", Toast.LENGTH_SHORT);
                toast.show();
                return;
            }
            cancelToast();
            // Small 84x63 thumbnail URL, kept in a public field.
            imageurlString=getImgUrl(shakeInfo.linkPic, 84, 63);
            layoutAD.setVisibility(View.GONE);
            layoutTravel.setVisibility(View.VISIBLE);
            layoutCoupon.setVisibility(View.GONE);
            tvTitle.setText("旅行社特价线路");
            tvLeft.setText("去看看");
            tvRight.setText("告诉朋友");
            setImage(getImgUrl(shakeInfo.linkPic, 600, 450), ivGoods, R.drawable.img_default_square);
            if(!TextUtils.isEmpty(shakeInfo.linkPic)){
                shareimgurl=shakeInfo.linkPic;
            }
            travelName.setText(shakeInfo.name);
            // An empty sell price is shown as 0.
            if (TextUtils.isEmpty(shakeInfo.sellPrice)) {
                sellPrice.setText(Html.fromHtml(getXLHtmlText("0")));
            }else{
                sellPrice.setText(Html.fromHtml(getXLHtmlText(shakeInfo.sellPrice)));
            }
            // The agent price is shown struck through only when it is present and differs from the
            // sell price. For example, sell "2999" with agent "3599" shows "￥ 3599/人起" crossed
            // out.
            if (TextUtils.isEmpty(shakeInfo.agentPrice)) {
                agentPrice.setVisibility(View.GONE);
            } else if(shakeInfo.agentPrice.equals(shakeInfo.sellPrice)) {
                agentPrice.setVisibility(View.GONE);
            }else{
                agentPrice.setVisibility(View.VISIBLE);
                agentPrice.setText("￥ " + shakeInfo.agentPrice+"/人起");
                // setFlags replaces all paint flags, so anti-aliasing is set again next to the
                // strike-through.
                agentPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
            shareTitle=shakeInfo.name;
            // Product share URL: the mobile site's index page with the link after "#".
            shareUrl="http://m.tour-agency.example/index.htm#"+shakeInfo.link;
            shareContent=getShareContent(shakeInfo.name, shakeInfo.sellPrice, shakeInfo.agentPrice, shareUrl);
        } else if ("2".equals(shakeInfo.shakeFlg)) {
            // A coupon needs a codeNo, which the left button sends to activation.
            if ("2".equals(shakeInfo.shakeFlg) && (StringUtil.isNull(shakeInfo.codeNo))) {
                cancelToast();
                toast = CustomToast.makeText(ShakeActivity.this, "什么也没摇到，请再摇一次", Toast.LENGTH_SHORT);
                toast.show();
                return;
            }
            cancelToast();
            layoutAD.setVisibility(View.GONE);
            layoutTravel.setVisibility(View.GONE);
            layoutCoupon.setVisibility(View.VISIBLE);
            tvTitle.setText("手气不错哦，恭喜获得优惠券！");
            tvLeft.setText("去激活");
            tvRight.setText("告诉朋友");
            // Face value in colour followed by 元, for example "50" renders as a coloured 50元.
            money.setText(Html.fromHtml(getCouponHtmlText(shakeInfo.faceValue)));
            end.setText(shakeInfo.useEndDate);
            detailname.setText(shakeInfo.detailName);
            youhuino.setText(shakeInfo.codeNo);
            shareTitle=shakeInfo.couponShareTitle;
            shareUrl=shakeInfo.couponShareUrl;
            // Coupon share content is built from the same name and price fields of the reply.
            shareContent=getShareContent(shakeInfo.name, shakeInfo.sellPrice, shakeInfo.agentPrice, shareUrl);
        } else {
            // Any other or unknown shakeFlg counts as nothing won.
            cancelToast();
            toast = CustomToast.makeText(ShakeActivity.this, "什么也没摇到，请再摇一次", Toast.LENGTH_SHORT);
            toast.show();
            return;
        }
        // Moves from -100% of the dialog's own height to 0 over 500 ms, so the dialog slides down
        // into place.
        if (mShowAction == null) {
            mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,

                    Animation.RELATIVE_TO_SELF, 0.0f,

                    Animation.RELATIVE_TO_SELF, -1.0f,

                    Animation.RELATIVE_TO_SELF, 0.0f);
            mShowAction.setDuration(500);
        }
        // The animation starts before the view becomes visible, so the first frame is already at
        // the top offset.
        mDialog.startAnimation(mShowAction);
        mDialog.setVisibility(View.VISIBLE);
    }

    private void cancelToast(){
        if(toast!=null){
            toast.cancel();
        }
    }
    private String getShareContent(String name,String sellPrice,String agentPrice,String link){
        // Joins the non-empty parts with no separators except the price suffixes. For example name
        // "Tour", sell "2999", agent empty and link "u" give "Tour2999/人起 u".
        StringBuilder sBuilder=new StringBuilder();
        if(!StringUtill.isEmpty(name)){
            sBuilder.append(name);
        }
        if(!StringUtill.isEmpty(sellPrice)){
            sBuilder.append(sellPrice);
            sBuilder.append("/人起 ");
        }
        if(!StringUtill.isEmpty(agentPrice)){
            sBuilder.append(agentPrice);
            sBuilder.append("/人起");
        }
        if(!StringUtill.isEmpty(link)){
            sBuilder.append(link);
        }
        return sBuilder.toString();
    }
    private  String getXLHtmlText(String str){
        // "2999" becomes "￥ <font color='#FD7A65'>2999</font>/人起", which Html.fromHtml renders
        // with the price coloured.
        StringBuffer sb=new StringBuffer();
        sb.append("￥ ");
        sb.append("<font color='#FD7A65'>");
        sb.append(str);
        sb.append("</font>");
        sb.append("/人起");
        return sb.toString();
    }
    private  String getCouponHtmlText(String str){
        // Same colour as the route price, followed by 元.
        StringBuffer sb=new StringBuffer();
        sb.append("<font color='#FD7A65'>");
        sb.append(str);
        sb.append("</font>");
        sb.append("元");
        return sb.toString();
    }
    private String getImgUrl(String link, int width, int height) {
        // Inserts the size suffix before the last four characters, taken to be the extension:
        // "a/b.jpg" with 600 and 450 gives PIC_BASE_URL + "a/b_600x450.jpg". No link, or one
        // shorter than that, gives null, and setImage shows the default picture.
        if (link == null || link.length() < 4) {
            return null;
        }
        return CitsConstants.PIC_BASE_URL + link.substring(0, link.length() - 4) + "_" + width + "x" + height + link.substring(link.length() - 4, link.length());
    }
    private void initImagePath() {
        // Deletes and recreates the share file in the album folder, then writes bmShare as a JPEG
        // at quality 100. On any exception TEST_IMAGE becomes null, so no stale path is left.
        try {
            TEST_IMAGE = PictureUtil.getAlbumDir()
                    + File.separator + FILE_NAME;
            File file = new File(TEST_IMAGE);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            // A missing or zero-sized picture is replaced by the default rectangle drawable, so
            // the file always holds some image.
            if (bmShare == null || bmShare.getHeight() == 0
                    || bmShare.getWidth() == 0) {
                bmShare = BitmapFactory.decodeResource(getResources(),
                        R.drawable.img_default_rect);
            }
            FileOutputStream fos = new FileOutputStream(file);
            // compress writes the picture into the file stream, which is then flushed and closed.
            bmShare.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            TEST_IMAGE = null;
        }
    }

    public static void copy(Context ctx, String content) {
        // content must not be null, since trim is called on it. The trimmed text replaces the
        // clipboard text.
        ClipboardManager cmb = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }
    @Override
    public void onSuccess(int action, String msgId, String msgBody,
                          Object data) {
        // Cleared first so that any reply, good or bad, allows the next shake.
        isRequesting = false;
        // Only action 102 with message id "1" is read as a result; anything else shows a server
        // data error toast.
        if (action == 102 && "1".equals(msgId)) {
            ShakeInfoRespose shakeInfoRespose = (ShakeInfoRespose) data;
            // Kept in a field because the left button in onClick reads shakeInfo after the dialog is
            // shown.
            shakeInfo = shakeInfoRespose.getShakeInfoVO();
            // An empty shakeFlg means nothing was won, so no dialog is shown.
            if (!StringUtill
                    .isEmpty(shakeInfo.shakeFlg)) {
                showGoodsDialog(shakeInfo);
            } else {
                toast = CustomToast.makeText(ShakeActivity.this,
                        "什么也没摇到，请再摇一次",
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        } else {
            toast = CustomToast.makeText(ShakeActivity.this,
                    "服务器返回数据异常", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    public void onFail(int code) {
        // A failed request also clears the flag so shaking works again.
        isRequesting = false;
        CustomToast.makeText(getApplicationContext(), "网络出错", Toast.LENGTH_SHORT).show();
    }
    /**
     * 设置图片
     */
    private void setImage(String url, final NetWorkImageView imageView, final int defaultImage) {
        // Loads through the ImageLoader singleton and sets the result by hand. Both the done and
        // failed paths then rewrite the share file.
        ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // On failure the default picture is shown and bmShare is cleared, so initImagePath
                // writes the default picture instead.
                imageView.setImageDrawable(getResources().getDrawable(defaultImage));
                bmShare = null;
                initImagePath();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bm) {
                // Kept even when null; initImagePath then falls back to the default picture.
                bmShare = bm;
                initImagePath();
                if (bm != null)
                    imageView.setImageBitmap(bm);
                else
                    imageView.setImageDrawable(getResources().getDrawable(defaultImage));
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }
    public void skipToShakeMore(final String shareTitle,final String sharePageUrl,final String shareContent) {
        // Builds a new picker each time. Codes 1 to 8 map to Sina Weibo, QZone, WeChat, Moments,
        // QQ, email, SMS and copy; any other code is ignored.
        dialog = new ShareDialog(ShakeActivity.this, new ShareDialog.MyCallBack() {
            @Override
            public void onCommit(int data) {
                switch (data) {
                    case 1:
                        shareSina(shareTitle, sharePageUrl, shareContent);
                        break;
                    case 2:
                        shareQzone(shareTitle, sharePageUrl, shareContent);
                        break;
                    case 3:
                        shareWechat(shareTitle, sharePageUrl, shareContent);
                        break;
                    case 4:
                        shareMoment(shareTitle, sharePageUrl, shareContent);
                        break;
                    case 5:
                        shareQQ(shareTitle, sharePageUrl, shareContent);
                        break;
                    case 6:
                        shareEmail(shareTitle, sharePageUrl, shareContent);
                        break;
                    case 7:
                        shareShortmessage(shareTitle, sharePageUrl, shareContent);
                        break;
                    case 8:
                        shareCopy(shareTitle, sharePageUrl, shareContent);
                        break;

                    default:
                        break;
                }
            }
        });
        dialog.showDialog();
    }
    private void shareSina(final String shareTitle,final String sharePageUrl,final String shareContent) {
        // Weibo gets only the text and URL; the title is not set.
        Platform.ShareParams spSina = new Platform.ShareParams();
        spSina.setText(shareContent);
        spSina.setUrl(sharePageUrl);
        Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
        if (plat != null) {
            plat.setPlatformActionListener(new MyPlatformActionListener());
            plat.share(spSina);
        }
    }

    private void shareQzone(final String shareTitle,final String sharePageUrl,final String shareContent) {
        Platform.ShareParams spQZone = new Platform.ShareParams();
        spQZone.setTitle(shareTitle);
        spQZone.setText(shareContent);
        // QZone takes the page link through setTitleUrl rather than setUrl.
        spQZone.setTitleUrl(sharePageUrl);
        Platform plat = ShareSDK.getPlatform(QZone.NAME);
        if (plat != null) {
            plat.setPlatformActionListener(new MyPlatformActionListener());
            plat.share(spQZone);
        }
    }

    private void shareWechat(final String shareTitle,final String sharePageUrl,final String shareContent) {
        Platform.ShareParams spWeixin = new Platform.ShareParams();
        spWeixin.setTitle(shareTitle);
        spWeixin.setText(shareContent);
        spWeixin.setUrl(sharePageUrl);
        // SHARE_WEBPAGE makes WeChat share the URL as a web page card with this title and text.
        spWeixin.setShareType(Platform.SHARE_WEBPAGE);
        Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
        if (weixin != null) {
            weixin.setPlatformActionListener(new MyPlatformActionListener());
            weixin.share(spWeixin);
        }
    }

    private void shareMoment(final String shareTitle,final String sharePageUrl,final String shareContent) {
        Platform.ShareParams spCircle = new Platform.ShareParams();
        spCircle.setTitle(shareTitle);
        spCircle.setText(shareContent);
        spCircle.setUrl(sharePageUrl);
        // Same web-page share as WeChat, sent to Moments.
        spCircle.setShareType(Platform.SHARE_WEBPAGE);
        Platform weixinCircle = ShareSDK.getPlatform(WechatMoments.NAME);
        if (weixinCircle != null) {
            weixinCircle.setPlatformActionListener(new MyPlatformActionListener());
            weixinCircle.share(spCircle);
        }
    }
    private void shareQQ(final String shareTitle,final String sharePageUrl,final String shareContent) {
        Platform.ShareParams spQQ = new Platform.ShareParams();
        spQQ.setTitle(shareTitle);
        spQQ.setText(shareContent);
        // QQ, like QZone, takes the page link through setTitleUrl.
        spQQ.setTitleUrl(sharePageUrl);
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        if (qq != null) {
            qq.setPlatformActionListener(new MyPlatformActionListener());
            qq.share(spQQ);
        }
    }

    private void shareEmail(final String shareTitle,final String sharePageUrl,final String shareContent) {
        Platform.ShareParams spEmail = new Platform.ShareParams();
        spEmail.setTitle(shareTitle);
        spEmail.setText(shareContent);
        // The page URL is given as the address field.
        spEmail.setAddress(sharePageUrl);
        Platform email = ShareSDK.getPlatform(Email.NAME);
        if (email != null) {
            email.setPlatformActionListener(new MyPlatformActionListener());
            email.share(spEmail);
        }
    }

    private void shareShortmessage(final String shareTitle,final String sharePageUrl,final String shareContent) {
        Platform.ShareParams spEmail = new Platform.ShareParams();
        spEmail.setTitle(shareTitle);
        spEmail.setText(shareContent);
        // Same fields as the email share, sent through the SMS platform.
        spEmail.setAddress(sharePageUrl);
        Platform shortmessage = ShareSDK.getPlatform(ShortMessage.NAME);
        if (shortmessage != null) {
            shortmessage.setPlatformActionListener(new MyPlatformActionListener());
            shortmessage.share(spEmail);
        }
    }

    private void shareCopy(final String shareTitle,final String sharePageUrl,final String shareContent) {
        Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
        // Only the page URL is copied, not the title or content.
        copy(this, sharePageUrl);
    }
    /**
     * Created on the thread that builds the activity, normally the main thread. The listener posts
     * here so that toasts and account removal run on that thread.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COMPLETE:
                    Platform objPlatfor=(Platform) msg.obj;
                    // After a successful share, removeAccount(true) clears the platform's stored
                    // login.
                    objPlatfor.removeAccount(true);
                    break;
                case ERROR:
                    CustomToast.makeText(ShakeActivity.this.getApplicationContext(),"分享失败", Toast.LENGTH_LONG).show();
                    break;
                case CANCLE:
                    CustomToast.makeText(ShakeActivity.this.getApplicationContext(), "取消分享", Toast.LENGTH_LONG).show();
                    break;
            }
        }

    };


    /**
     * A new instance is attached to each platform before every share.
     */
    public class MyPlatformActionListener implements PlatformActionListener {

        @Override
        public void onCancel(Platform platform, int action) {
            myHandler.sendEmptyMessage(CANCLE);
        }

        @Override
        public void onComplete(Platform platform, int action,
                               HashMap<String, Object> res) {
            // The platform rides in obj so the COMPLETE case can remove its account.
            Message msgMessage=handler.obtainMessage();
            msgMessage.obj=platform;
            msgMessage.what=COMPLETE;
            myHandler.sendMessage(msgMessage);
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            // Keeps the error text; the user sees only a general failure toast.
            error=t.toString();
            myHandler.sendEmptyMessage(ERROR);
        }

    }


}
