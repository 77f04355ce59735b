/*
 * Runs the screen for writing a travel note, editing one, saving it on the device or sending it to
 * the server. All edits go into one YjNoteBean. It holds a list of days; each day holds a list of
 * places, and each place holds text and picture entries. Public methods such as addPicClick and
 * selAdds record the target day, place and entry in fields, then start a picker. onActivityResult
 * uses those fields to write the result back and refresh the adapter. Publishing flattens the days
 * into the temps list, sends an encrypted JSON request and, on success, drops the local copy and
 * closes the screen. When pictures still need uploading, it also starts UpdateService.
 */
package com.dallalix.aboutus.travemark.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.brameria.pic_utils.ConfigInfo;
import com.brameria.pic_utils.SelectImgActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;
import com.dallalix.aboutus.R;
import com.dallalix.aboutus.application.CitsApplication;
import com.dallalix.aboutus.base.BasessActivity;
import com.dallalix.aboutus.constant.CitsConstants;
import com.dallalix.aboutus.constant.Constant;
import com.dallalix.aboutus.listener.MyReceiveDataListener;
import com.dallalix.aboutus.network.NetWorkUtill;
import com.dallalix.aboutus.travemark.adapter.YjPubAdapter;
import com.dallalix.aboutus.travemark.bean.DayBean;
import com.dallalix.aboutus.travemark.bean.EssayInfoVo;
import com.dallalix.aboutus.travemark.bean.LocName;
import com.dallalix.aboutus.travemark.bean.PlaceBean;
import com.dallalix.aboutus.travemark.bean.PushTalkResponse;
import com.dallalix.aboutus.travemark.bean.TempBean;
import com.dallalix.aboutus.travemark.bean.YjNoteBean;
import com.dallalix.aboutus.travemark.service.UpdateService;
import com.dallalix.aboutus.travemark.utils.DateUtil;
import com.dallalix.aboutus.travemark.utils.NumberText;
import com.dallalix.aboutus.util.AppDESUtil;
import com.dallalix.aboutus.util.CommonUtil;
import com.dallalix.aboutus.util.LogUtil;
import com.dallalix.aboutus.util.ObjectUtils;
import com.dallalix.aboutus.util.PictureUtil;
import com.dallalix.aboutus.util.PreventFastClickUtils;
import com.dallalix.aboutus.util.SettingUtil;
import com.dallalix.aboutus.util.StringUtill;
import com.dallalix.aboutus.view.CommonTopBar;
import com.dallalix.aboutus.widget.CustomDialog;
import com.dallalix.aboutus.widget.CustomProgressDialog;
import com.dallalix.aboutus.widget.CustomToast;
import com.dallalix.aboutus.widget.YJListView;
import com.dallalix.aboutus.widget.wheelview.OnWheelScrollListener;
import com.dallalix.aboutus.widget.wheelview.WheelView;
import com.dallalix.aboutus.widget.wheelview.adapter.NumericWheelAdapter;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.apache.cordova.CustomMainPlugin;

public class YjPublishActivity extends BasessActivity {
	/**
	 * A PHOTOPREVIEW result with RESULT_OK removes the entry found by olv_pos, tlv_pos and selPos,
	 * so those three must still point at the previewed entry when the result arrives.
	 */
	public static final int PHOTOPREVIEW = 10001;
	public static final int SELECT_PICTURE = 30011;
	/**
	 * Request code for the camera launched by photo(); its result is read from mCurrentPhotoPath,
	 * not from the returned intent.
	 */
	public static final int TAKE_PICTURE = 30010;
	@ViewInject(R.id.commontopbar_yj_pub)
	private CommonTopBar common_top_bar;
	/**
	 * Root view of the screen; the picture chooser popup is anchored to its bottom edge.
	 */
	private View layout_parent;
	// 头布局
	private RelativeLayout rlBg;
	/**
	 * Shows the add-cover prompt until a cover exists, then the change-cover prompt; onCreate and
	 * each cover result set it.
	 */
	private TextView tvAddBg;
	// 编辑框设置
	private EditText etYjName;
	// 更多设置
	private LinearLayout ll_order;
	private TextView tvOrder;
	private ImageView imgAssociateOrder;
	private ImageView imgPublic;
	private ImageView imgWifi;
	// 封面图片
	private ImageView img_bg_yj_pub;
	// 图片选择pop
	private PopupWindow popPic = null;
	private LinearLayout ll_popup;
	private ImageView yj_rel_right_arrow_;
	// 列表条目 从零开始
	public int selPos = -1;
	public int olv_pos = -1;
	public int tlv_pos = -1;
	/**
	 * -1 means the next place result adds a new place to day dayNum; any other value is the index
	 * of the place in that day's cityList to overwrite.
	 */
	private int placePos = -1;
	// 一级列表
	@ViewInject(R.id.lv_yj_pub_days)
	private YJListView yjPubListView;
	// 一级列表adapter
	private YjPubAdapter yjPubAdapter;
	// 删除游记或者地点
	private CustomDialog delDialog;
	/**
	 * delYj's success handler toasts and closes the screen only while this is true; the delete
	 * dialog sets it before a server delete.
	 */
	private boolean isToastDel;
	// 提交消息
	private ArrayList<TempBean> temps;
	// json数据解析
	private Gson gson;
	// ----------应用自认证
	private CitsApplication application;
	// ---------网络工具类
	private NetWorkUtill netWorkUtill;
	// ---------关联订单
	public boolean isAssociateOrder;
	// ---------游记弹出框
	private PopupWindow popPub;
	// ---------公开 / WiFi同步
	private boolean isPublic;
	/**
	 * isWifi on means publishing is refused unless CommonUtil reports a Wi-Fi connection. isPublic
	 * maps to ispublic "0" when on and "1" when off in both publish requests.
	 */
	private boolean isWifi;
	// ---------返回响应消息
	private PushTalkResponse pushTalkResponse;
	// ---------修改已发布游记处理
	public static boolean isModify = false;
	// ---------进度对话框
	private CustomProgressDialog progressDialog;
	// ---------离开提醒对话框
	private CustomDialog dialog;
	// ---------是否显示删除选项
	public static boolean isShowPopDel;
	// ----------是否本地游记
	public boolean isLoc;
	// ---------图片来源
	private int iSelPicFrom = -1;
	// ---------关联订单回调
	public static final int RESULT_ORDER = 101;
	// ---------编辑游记数据
	private YjNoteBean yjNoteBean;
	// ---------本地游记数据
	private ArrayList<YjNoteBean> yjLocalList;
	/**
	 * Trimmed title from the name field, copied into yjNoteBean.routeName before publishing or
	 * saving locally.
	 */
	private String yjName;
	// ---------是否有图片需要上传
	private boolean isPub;
	//---------判断游记是修改还是添加
	private boolean isUpdateYj= false;
	// ---------本地设置
	private SettingUtil settingUtil;
	// ---------拍照图片路径
	private String mCurrentPhotoPath;

	/**
	 * Rebuilt on every initDatePop call; year, month and day are the wheels inside the current
	 * popup that scrollListener reads.
	 */
	private PopupWindow popDate;
	private WheelView year;
	private WheelView month;
	private WheelView day;
	/**
	 * Date text in the form year-MM-dd, built by scrollListener and seeded from day 0 by
	 * getDataPick. Confirming the popup without scrolling writes back the unchanged day 0 date.
	 */
	private String date;
	// ------列表底部
	private View foot;
	// ---版权授权勾选
	private View authSelected;

	/**
	 * Left empty because onCreate inflates and sets the content view itself.
	 */
	@Override
	public void setContentLayout() {

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("dayNum", dayNum);
		outState.putInt("iSelPicFrom", iSelPicFrom);
		outState.putInt("selPos", selPos);
		outState.putInt("olv_pos", olv_pos);
		outState.putInt("tlv_pos", tlv_pos);
		outState.putInt("placePos", placePos);
		outState.putBoolean("isAssociateOrder", isAssociateOrder);
		outState.putBoolean("isPub", isPub);
		outState.putBoolean("isModify", isModify);
		outState.putBoolean("isPublic", isPublic);
		outState.putBoolean("isWifi", isWifi);
		outState.putString("date", date);
		outState.putString("yjName", yjName);
		outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
		outState.putSerializable("yjNoteBean", yjNoteBean);
		outState.putSerializable("locInfoItem", locInfoItem);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated root is kept in layout_parent because popPic.showAtLocation needs it as an
		// anchor.
		layout_parent = getLayoutInflater().inflate(R.layout.act_yj_publish, null);
		setContentView(layout_parent);
		// Fills the @ViewInject fields, common_top_bar and yjPubListView. This must run before
		// setTitleBar and addViewHead, which use them.
		ViewUtils.inject(this);
		application = (CitsApplication) getApplication();
		gson = new Gson();
		netWorkUtill = new NetWorkUtill();
		settingUtil = SettingUtil.getInstance(getApplicationContext());
		progressDialog = CustomProgressDialog.createDialog(this);
		isAssociateOrder = false;
		InitPopPic();
		// Both dialogs are built once and reused. onDestroy dismisses and clears them.
		dialog = getDialog();
		delDialog = getDelDialog();

		// The YJVIEW extra carries an existing note to edit; its presence later decides
		// isUpdateYj.
		if (getIntent().hasExtra("YJVIEW")) {
			yjNoteBean = (YjNoteBean) getIntent().getSerializableExtra("YJVIEW");
			isLoc = getIntent().getBooleanExtra("isLoc", false);
		}

		// isModify is static, so a value left over from an earlier instance of this screen is
		// cleared here.
		isModify = false;

		// Defaults for a new note. An existing note's essayInfoVo or a saved state can change them
		// further down.
		isPublic = true;
		isWifi = true;

		setTitleBar();
		addViewHead();
		addViewFoot();
		// First call draws the switches from the default flags. The call after all flags are final
		// draws them again.
		setClickListener();
		ll_order.setVisibility(View.GONE);

		// Values restored here come before the new-or-existing branch below. A note restored from
		// the bundle is then treated as existing, and isUpdateYj still depends only on the intent.
		if (savedInstanceState != null) {
			dayNum = savedInstanceState.getInt("dayNum");
			iSelPicFrom = savedInstanceState.getInt("iSelPicFrom");
			selPos = savedInstanceState.getInt("selPos");
			olv_pos = savedInstanceState.getInt("olv_pos");
			tlv_pos = savedInstanceState.getInt("tlv_pos");
			placePos = savedInstanceState.getInt("placePos");
			isAssociateOrder = savedInstanceState.getBoolean("isAssociateOrder");
			isPub = savedInstanceState.getBoolean("isPub");
			isModify = savedInstanceState.getBoolean("isModify");
			date = savedInstanceState.getString("date");
			yjName = savedInstanceState.getString("yjName");
			mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
			yjNoteBean = (YjNoteBean) savedInstanceState.getSerializable("yjNoteBean");
			locInfoItem = (LocName) savedInstanceState.getSerializable("locInfoItem");

			if (isAssociateOrder) {
				setImgOn(imgAssociateOrder);
				ll_order.setVisibility(View.VISIBLE);
				tvOrder.setText(yjNoteBean.order);
				tvOrder.setTextColor(getResources().getColor(R.color.yj_pop_high_text));
				ll_order.setOnClickListener(this);
			} else {

				setImgOff(imgAssociateOrder);
				ll_order.setVisibility(View.GONE);
				ll_order.setOnClickListener(null);

			}
			// Picks the cover source by its prefix. A "tripnote" value is a server path joined to
			// PIC_BASE_URL. A "small" value is a file name inside the album directory. Anything
			// else is loaded as a full file path.
			if (!StringUtill.isEmpty(yjNoteBean.bg_pic)) {
				if (yjNoteBean.bg_pic.startsWith("tripnote")) {
					Picasso.with(YjPublishActivity.this).load(CitsConstants.PIC_BASE_URL + yjNoteBean.bg_pic).into(img_bg_yj_pub);
				} else if (yjNoteBean.bg_pic.startsWith("small")) {
					Picasso.with(YjPublishActivity.this).load(new File(PictureUtil.getAlbumDir() + "/" + yjNoteBean.bg_pic)).into(img_bg_yj_pub);

				} else {
					Picasso.with(YjPublishActivity.this).load(new File(yjNoteBean.bg_pic)).into(img_bg_yj_pub);
				}
			}

		}

		// Created after restoration so it receives the final note's day list just below.
		yjPubAdapter = new YjPubAdapter(this);

		// A new note gets a time-based id (milliseconds since the epoch), which is also the key
		// for replacing or removing its local copy, and one empty day.
		if (yjNoteBean == null) {
			isUpdateYj=false;
			isShowPopDel = false;
			yjNoteBean = new YjNoteBean();
			yjNoteBean.id = String.valueOf(System.currentTimeMillis());
			yjNoteBean.routeTripList = new ArrayList<DayBean>();
			DayBean dayBean = new DayBean();
			yjNoteBean.routeTripList.add(dayBean);

			common_top_bar.setTitle("添加游记");

			tvAddBg.setText("添加封面");
		} else {
			// Only a note handed in by the intent is edited; a new note restored after recreation stays new.
			isUpdateYj = getIntent().hasExtra("YJVIEW");
			tvAddBg.setText("点击更换封面");
			common_top_bar.setTitle(isUpdateYj ? "编辑游记" : "添加游记");
			isShowPopDel = isUpdateYj;
			if (yjNoteBean.essayInfoVo != null) {
				// "0" means public here, matching the value pushYJ and updateYJ send for isPublic.
				if ("0".equals(yjNoteBean.essayInfoVo.ispublic)) {
					isPublic = true;
				} else {
					isPublic = false;
				}
				// A linked route name marks the note as tied to an order and shows the order row
				// with that name.
				if (!StringUtill.isEmpty(yjNoteBean.essayInfoVo.connectRoutename)) {
					tvOrder.setText(yjNoteBean.essayInfoVo.connectRoutename);
					isAssociateOrder = true;
					setImgOn(imgAssociateOrder);
					tvOrder.setTextColor(getResources().getColor(R.color.yj_pop_high_text));
					ll_order.setVisibility(View.VISIBLE);
					ll_order.setOnClickListener(this);

				}
			}
			// A non-empty routeId also counts as linked; the row then shows yjNoteBean.order
			// instead of the route name.
			if (!StringUtill.isEmpty(yjNoteBean.routeId)) {
				tvOrder.setText(yjNoteBean.order);
				isAssociateOrder = true;
				setImgOn(imgAssociateOrder);
				tvOrder.setTextColor(getResources().getColor(R.color.yj_pop_high_text));
				ll_order.setVisibility(View.VISIBLE);
				ll_order.setOnClickListener(this);

			}

			if (!StringUtill.isEmpty(yjNoteBean.bg_pic)) {
				if (yjNoteBean.bg_pic.startsWith("tripnote")) {
					Picasso.with(YjPublishActivity.this).load(CitsConstants.PIC_BASE_URL + yjNoteBean.bg_pic).into(img_bg_yj_pub);
				} else if (yjNoteBean.bg_pic.startsWith("small")) {
					Picasso.with(YjPublishActivity.this).load(new File(PictureUtil.getAlbumDir() + "/" + yjNoteBean.bg_pic)).into(img_bg_yj_pub);

				} else {
					Picasso.with(YjPublishActivity.this).load(new File(yjNoteBean.bg_pic)).error(R.drawable.img_default_rect).into(img_bg_yj_pub);
				}
			}
			// At least one day is kept so that code reading day 0, such as getDataPick, the date
			// confirm and saveYj2Loc, has a day to read.
			if (yjNoteBean.routeTripList == null) {
				yjNoteBean.routeTripList = new ArrayList<DayBean>();
				DayBean dayBean = new DayBean();
				yjNoteBean.routeTripList.add(dayBean);
			}
		}
		// A recreated screen keeps the public and Wi-Fi switches as the user left them; the
		// switches are drawn again from the final values.
		if (savedInstanceState != null) {
			isPublic = savedInstanceState.getBoolean("isPublic");
			isWifi = savedInstanceState.getBoolean("isWifi");
		}
		// Redraws the three switches now that isAssociateOrder, isPublic and isWifi have their
		// final values.
		setClickListener();
		yjPubAdapter.setItemList(yjNoteBean.routeTripList);
		yjPubListView.setAdapter(yjPubAdapter);
		if (!StringUtill.isEmpty(yjNoteBean.routeName)) {
			etYjName.setText(yjNoteBean.routeName);
		}
		// Keeps routeName in step with every keystroke so preview and local save see the current
		// title. It is attached after setText, so filling in the stored title does not go through
		// it.
		etYjName.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {
				yjNoteBean.routeName = s.toString();
			}
		});

	}

	@Override
	public void initView() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Locks the screen to portrait on every resume, not only on first start.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * 标题栏设置
	 */
	private void setTitleBar() {
		common_top_bar.setRightImageRes(R.drawable.ic_more_yj_publish);
		// The top bar's back image always asks before leaving, while the hardware back key asks
		// only when isModify is set.
		common_top_bar.setOnClickLeftImageListener(new CommonTopBar.OnClickLeftImageListener() {
			@Override
			public void onClickLeftImage() {
				dialog.show();
			}
		});
		// The menu is rebuilt on each tap so the delete item reflects the current isShowPopDel.
		// The keyboard is hidden first so it does not cover the bottom popup.
		common_top_bar.setOnClickRightImageListener(new CommonTopBar.OnClickRightImageListener() {
			@Override
			public void onClickRightImage() {
				hideSoftKeyboard();
				initTitleRightPop();
				showPopupWindow(common_top_bar);
			}
		});
	}

	/**
	 * 点击回调事件
	 */
	private void setClickListener() {
		// Wires the header views to onClick and draws the switch images from the flags. It can be
		// called again to redraw them.
		rlBg.setOnClickListener(this);
		ll_order.setOnClickListener(this);
		imgPublic.setOnClickListener(this);
		imgWifi.setOnClickListener(this);
		imgAssociateOrder.setOnClickListener(this);
		if (isAssociateOrder) {
			setImgOn(imgAssociateOrder);
			ll_order.setVisibility(View.VISIBLE);
			tvOrder.setTextColor(getResources().getColor(
					R.color.yj_pop_high_text));
			ll_order.setOnClickListener(this);

		} else {

			setImgOff(imgAssociateOrder);
			ll_order.setVisibility(View.GONE);
			ll_order.setOnClickListener(null);

		}
		if (isPublic) {
			setImgOn(imgPublic);
		} else {
			setImgOff(imgPublic);
		}
		if (isWifi) {
			setImgOn(imgWifi);
		} else {
			setImgOff(imgWifi);
		}
	}

	/**
	 * setImgOn and setImgOff only swap the drawable; callers change the matching flag themselves.
	 */
	private void setImgOn(ImageView img) {
		img.setImageDrawable(getResources().getDrawable(R.drawable.switch_on));
	}

	private void setImgOff(ImageView img) {
		img.setImageDrawable(getResources().getDrawable(R.drawable.switch_off));
	}

	/**
	 * One handler serves the header views, the items of the more menu and the two buttons of the
	 * date popup, all registered with this activity as listener.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_bg_yj_pub:
			hideSoftKeyboard();

			// iSelPicFrom 2 sends the camera or gallery result to the cover; addPicClick sets 1
			// for an entry picture.
			iSelPicFrom = 2;
			ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.activity_translate_in));
			popPic.showAtLocation(layout_parent, Gravity.BOTTOM, 0, 0);
			break;
		// The picker gets the current order and route ids. Its answer is handled in
		// onActivityResult by result code RESULT_ORDER, not by this request code.
		case R.id.ll_order_yj:

			Intent intent = new Intent(this, RelevanceOrderActivity.class);
			intent.putExtra("order_id", yjNoteBean.orderId);
			intent.putExtra("route_id", yjNoteBean.routeId);
			startActivityForResult(intent, 101);

			break;
		case R.id.img_relevance_order_yj_pub:
			// isFastClick drops taps that follow too quickly, so a double tap does not flip a
			// switch twice.
			if (!PreventFastClickUtils.isFastClick()) {
				// Turning the link off only hides the order row; the note's orderId and routeId
				// stay as they were.
				if (isAssociateOrder) {
					setImgOff(imgAssociateOrder);
					ll_order.setVisibility(View.GONE);
					ll_order.setOnClickListener(null);
					isAssociateOrder = false;
				} else {

					ll_order.setVisibility(View.VISIBLE);
					setImgOn(imgAssociateOrder);

					ll_order.setOnClickListener(this);
					tvOrder.setTextColor(getResources().getColor(
							R.color.yj_pop_high_text));
					isAssociateOrder = true;
				}
			}
			break;
		case R.id.img_public_yj_pub:
			if (!PreventFastClickUtils.isFastClick()) {
				if (isPublic) {
					imgPublic.setImageDrawable(getResources().getDrawable(
							R.drawable.switch_off));
					isPublic = false;
				} else {
					imgPublic.setImageDrawable(getResources().getDrawable(
							R.drawable.switch_on));
					isPublic = true;
				}
			}
			break;
		case R.id.img_wifi_syn_yj_pub:
			if (!PreventFastClickUtils.isFastClick()) {
				if (isWifi) {
					imgWifi.setImageDrawable(getResources().getDrawable(
							R.drawable.switch_off));
					isWifi = false;
				} else {
					imgWifi.setImageDrawable(getResources().getDrawable(
							R.drawable.switch_on));
					isWifi = true;
				}
			}
			break;

		// Preview sees the current title and the whole note, plus whether it is an update and
		// whether it is linked to an order.
		case R.id.tv_preview_pop_yj:
			yjNoteBean.routeName = etYjName.getText().toString().trim();
			Intent intentView = new Intent(this, YjViewActivity.class);
			intentView.putExtra("YJVIEW", yjNoteBean);
			intentView.putExtra("isUpdateYj", isUpdateYj);
			intentView.putExtra("isWayYj", isAssociateOrder);
			startActivity(intentView);
			popPub.dismiss();
			break;
		case R.id.tv_saveAndpub_pop_yj:
			popPub.dismiss();
			yjName = etYjName.getText().toString().trim();
			yjNoteBean.routeName = yjName;
			if (StringUtill.isEmpty(yjNoteBean.routeName)) {
				showToast("请输入有效的游记名称");
			} else if (StringUtill.isEmpty(yjNoteBean.bg_pic)) {
				showToast("请选择一张封面图片");
			} else if (!authSelected.isSelected()) {
				showToast("请同意个人作品版权授权协议");
			} else if (isWifi && !CommonUtil.isWifi(getApplicationContext())) {
				showToast("请打开WiFi或选择暂存");
			} else {
				if (isUpdateYj && yjNoteBean.essayInfoVo != null) {
					updateYJ();
				} else {
					pushYJ();
				}
			}
			break;
		// Local save needs only a title and a cover. Consent and Wi-Fi are not checked, because
		// nothing is sent.
		case R.id.tv_compelete_pop_yj:
			yjName = etYjName.getText().toString().trim();
			yjNoteBean.routeName = yjName;
			if (StringUtill.isEmpty(yjName)) {
				showToast("请输入有效的游记名称");
			} else if (StringUtill.isEmpty(yjNoteBean.bg_pic)) {
				showToast("请选择一张封面图片");
			} else {
				// Clears the delete flag for an edited note before saving it on the device.
				if (isUpdateYj) {
					isToastDel = false;
				}
				saveYj2Loc();
				popPub.dismiss();
			}
			break;
		case R.id.tv_del_pop_yj:
			delDialog.show();
			popPub.dismiss();
			break;
		case R.id.tv_cancel_pop_yj:
			popPub.dismiss();
			break;
		case R.id.tv_cancel_date_pop:
			popDate.dismiss();
			break;
		// Only day 0 stores a chosen date. pushYJ and updateYJ derive every later day from it by
		// adding days.
		case R.id.tv_complete_date_pop:
			isModify = true;
			yjNoteBean.routeTripList.get(0).date = date;
			yjPubAdapter.notifyDataSetChanged();
			popDate.dismiss();
			break;

		default:
			break;
		}
	}

	Handler yjHandler = new Handler() {
		// Runs on the main thread, where the field was created. What 1 stands for here is set by
		// saveYj2Loc after the list has been written.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				
				showToast("保存成功");
				isModify = false;
				
				// After a local save the note exists on the device, so the next opening of the
				// menu offers delete.
				isShowPopDel = true;
				
				break;

			default:
				break;
			}
		}

	};

	
	
	/**
	 * 保存到本地
	 */
	private void saveYj2Loc() {
		// Fills the note's summary fields before storing. date comes from day 0, place from day
		// 0's first place, and, only when bg_pic is null, the cover and its size come from that
		// place's first entry. The write itself is posted to run 3000 ms later on the main thread,
		// while the progress dialog stays up.
		progressDialog.show();
		for (int i = 0; i < yjNoteBean.routeTripList.size(); i++) {
			yjNoteBean.date = yjNoteBean.routeTripList.get(0).date;
			for (int j = 0; j < yjNoteBean.routeTripList.get(0).cityList.size(); j++) {
				yjNoteBean.place = yjNoteBean.routeTripList.get(0).cityList.get(0).arriveCityName;
				if (yjNoteBean.bg_pic == null) {
				for (int k = 0; k < yjNoteBean.routeTripList.get(0).cityList
						.get(0).tempBeans.size(); k++) {
					yjNoteBean.bg_pic = yjNoteBean.routeTripList.get(0).cityList
							.get(0).tempBeans.get(0).pic;
					yjNoteBean.bgPicHeight = yjNoteBean.routeTripList.get(0).cityList
							.get(0).tempBeans.get(0).height;
					yjNoteBean.bgPicWidth = yjNoteBean.routeTripList.get(0).cityList
							.get(0).tempBeans.get(0).width;
				}
				}
			}
		}    	
		// 保存游记到本地
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try {
					// Notes are stored per user as one serialized list under the login id followed
					// by "yj_cits"; pubComplete and the delete dialog use the same key.
					String locSaveName = settingUtil.getString("loginId")
							+ "yj_cits";
					yjLocalList = (ArrayList<YjNoteBean>) ObjectUtils
							.readObject(getApplicationContext(), locSaveName);
					// A null list means nothing is stored yet for this user, so a new list with
					// just this note is written.
					if (yjLocalList == null) {

						yjLocalList = new ArrayList<YjNoteBean>();
						yjLocalList.add(yjNoteBean);

					} else {
						// An earlier copy with the same id is dropped and the note is appended, so
						// a re-saved note moves to the end of the list.
						for (int i = 0; i < yjLocalList.size(); i++) {
							if (yjLocalList.get(i).id.equals(yjNoteBean.id)) {
								yjLocalList.remove(i);
							}
						}
						yjLocalList.add(yjNoteBean);
					}

					// The whole list is written back in one call.
					ObjectUtils.wirteObject(getApplicationContext(),
							yjLocalList, locSaveName);
					// Sends message 1 so yjHandler closes the progress dialog and shows the saved
					// message.
					yjHandler.sendEmptyMessage(1);

				} catch (Exception e) {

					// Any failure while reading or writing closes the progress dialog and shows a
					// failure message; the note in memory is kept.
					e.printStackTrace();
					progressDialog.dismiss();
					showToast("保存失败");
				}

			}
		}, 3000);
	}

	private void addViewHead() {
		// 头布局
		View head = View.inflate(this, R.layout.head_lv_yj_pub, null);
		// Header views are looked up here and stored in fields. setClickListener and onCreate use
		// them, so this must run before both.
		rlBg = (RelativeLayout) head.findViewById(R.id.rl_bg_yj_pub);

		tvAddBg = (TextView) head.findViewById(R.id.tv_add_yjbg);
		img_bg_yj_pub = (ImageView) head.findViewById(R.id.img_bg_yj_pub);

		// 编辑框
		etYjName = (EditText) head.findViewById(R.id.et_yj_name_pub);
		// 关联订单
		ll_order = (LinearLayout) head.findViewById(R.id.ll_order_yj);
		tvOrder = (TextView) head.findViewById(R.id.tv_order_yj);
		yj_rel_right_arrow_ = (ImageView) head
				.findViewById(R.id.yj_rel_right_arrow_);
		imgAssociateOrder = (ImageView) head
				.findViewById(R.id.img_relevance_order_yj_pub);
		imgPublic = (ImageView) head.findViewById(R.id.img_public_yj_pub);
		imgWifi = (ImageView) head.findViewById(R.id.img_wifi_syn_yj_pub);
		// The header scrolls with the day list, as the list's first row.
		yjPubListView.addHeaderView(head);
	}

	private void addViewFoot() {

		foot = View.inflate(this, R.layout.item_lv_yj_pub_null, null);
		TextView addItem = (TextView) foot.findViewById(R.id.tv_add_one_day);
		addItem.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// Each added day is marked isHideAddDay and appended to the note's day list, then
				// the adapter is refreshed.
				DayBean dayBean = new DayBean();
				dayBean.isHideAddDay = true;
				yjNoteBean.routeTripList.add(dayBean);
				yjPubAdapter.setItemList(yjNoteBean.routeTripList);
				yjPubAdapter.notifyDataSetChanged();
			}
		});
		
		// authSelected keeps the consent in its view selected state; publishing checks it through
		// isSelected.
		authSelected = foot.findViewById(R.id.bottom_auth_selected);
		// Consent starts unchecked each time the screen is created, because it is not part of the
		// saved state.
		authSelected.setSelected(false);
		authSelected.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {	v.setSelected(!v.isSelected()); }
		});
		// The consent link opens the text in a new full-screen dialog from newAuthDialog.
		foot.findViewById(R.id.bottom_auth_btn).setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) { newAuthDialog(v.getContext()).show(); }
		});
		// Added as a footer, so it stays after the last day however many days are added.
		yjPubListView.addFooterView(foot);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Each block below checks its own codes and they are not exclusive. The RESULT_ORDER block
		// matches on result code alone, whatever request started the child.
		super.onActivityResult(requestCode, resultCode, data);
		// Text edit result: code 20010 as request or result, with data. Its INPUT_TXT text
		// replaces the context of the entry stored in olv_pos, tlv_pos and selPos.
		if ((20010 == resultCode || 20010 == requestCode) && data != null) {
			String txt = data.getStringExtra("INPUT_TXT");
			yjNoteBean.routeTripList.get(olv_pos).cityList.get(tlv_pos).tempBeans
					.get(selPos).context = txt;
			isModify = true;
			yjPubAdapter.setItemList(yjNoteBean.routeTripList);
			yjPubAdapter.notifyDataSetChanged();
		}
		// On RESULT_OK the photo is shrunk by compressPic and the small copy's path is stored. Any
		// other result deletes the file that createImageFile named.
		if (requestCode == TAKE_PICTURE) {

			if (resultCode == RESULT_OK) {
				if (!StringUtill.isEmpty(mCurrentPhotoPath)) {
					String path = compressPic(mCurrentPhotoPath);
					if (iSelPicFrom == 1) {
						yjNoteBean.routeTripList.get(olv_pos).cityList
								.get(tlv_pos).tempBeans.get(selPos).pic = path;
						isModify = true;
						yjPubAdapter.setItemList(yjNoteBean.routeTripList);
						yjPubAdapter.notifyDataSetChanged();
					} else if (iSelPicFrom == 2) {
						yjNoteBean.bg_pic = path;
						Picasso.with(YjPublishActivity.this)
								.load(new File(path)).into(img_bg_yj_pub);
						tvAddBg.setText("点击更换封面");
					}

				}
			} else {
				PictureUtil.deleteTempFile(mCurrentPhotoPath);
			}
		}

		// Request 2 is the gallery opened by SelectPic; "selectList" holds the chosen file paths.
		if (requestCode == 2 && data != null) {

			List<String> picList = (List<String>) data
					.getSerializableExtra("selectList");
			if (picList != null && picList.size() > 0) {

				if (iSelPicFrom == 1) {
					// A single picture replaces only the picture of the selected entry; its
					// picName is left unchanged.
					if (picList.size() == 1) {
						String path = compressPic(picList.get(0));
						yjNoteBean.routeTripList.get(olv_pos).cityList
								.get(tlv_pos).tempBeans.get(selPos).pic = path;
						isModify = true;
						yjPubAdapter.setItemList(yjNoteBean.routeTripList);
						yjPubAdapter.notifyDataSetChanged();
					} else if (picList.size() > 1) {

						// The first picture replaces the selected entry, and each later one
						// becomes a new entry right after it. With selPos 2 and three pictures,
						// entry 2 gets the first and new entries go in at 3 and 4.
						for (int i = 0; i < picList.size(); i++) {

							if (i == 0) {
								TempBean tempBean = yjNoteBean.routeTripList
										.get(olv_pos).cityList.get(tlv_pos).tempBeans
										.get(selPos);
								String path = compressPic(picList.get(i));
								tempBean.pic = path;
								tempBean.picName = getPicName(path);
								isModify = true;
							} else {
								TempBean tempBean = new TempBean();
								String path = compressPic(picList.get(i));
								tempBean.pic = path;
								tempBean.picName = getPicName(path);
								isModify = true;
								// New entries are inserted at selPos + i, which keeps the chosen
								// order and moves existing later entries down.
								yjNoteBean.routeTripList.get(olv_pos).cityList
										.get(tlv_pos).tempBeans.add(selPos + i,
										tempBean);

							}
						}
						yjPubAdapter.setItemList(yjNoteBean.routeTripList);
						yjPubAdapter.notifyDataSetChanged();

					}
				} else if (iSelPicFrom == 2) {
					// Only the first picture is used for the cover, since SelectPic limits cover
					// selection to one.
					String path = compressPic(picList.get(0));
					yjNoteBean.bg_pic = path;
					Picasso.with(YjPublishActivity.this).load(new File(path))
							.into(img_bg_yj_pub);
					tvAddBg.setText("点击更换封面");
				}
			}

		}

		// Any result for this request marks the note modified, even when no data came back.
		if (requestCode == 11001) {// 定位或选择的地点
			isModify = true;
			if (data != null) {
				// The chosen location is kept in locInfoItem, which is saved with the instance
				// state.
				locInfoItem = (LocName) data.getSerializableExtra("SELLOCBYYJ");
				if (locInfoItem != null) {
					// placePos -1 adds a new place to day dayNum; otherwise the existing place
					// gets the new location. A null location clears that place's name and
					// location but keeps the place.
					if (placePos != -1) {
						yjNoteBean.routeTripList.get(dayNum).cityList
								.get(placePos).locName = locInfoItem;
						yjNoteBean.routeTripList.get(dayNum).cityList
								.get(placePos).arriveCityName = locInfoItem.b;
					} else {
						PlaceBean placeBean = new PlaceBean();
						placeBean.arriveCityName = locInfoItem.b;
						placeBean.locName = locInfoItem;
						yjNoteBean.routeTripList.get(dayNum).cityList
								.add(placeBean);
					}
					yjPubAdapter.notifyDataSetChanged();
				} else {
					if (placePos != -1) {
						yjNoteBean.routeTripList.get(dayNum).cityList
								.get(placePos).locName = null;
						yjNoteBean.routeTripList.get(dayNum).cityList
								.get(placePos).arriveCityName = "";
						yjPubAdapter.notifyDataSetChanged();
					}

				}

			}
		}

		// Replaces the note only when it has neither order nor route id, or when the returned
		// order id or route id differs. With orderId "A", an empty routeId and a returned orderId
		// "A", nothing changes.
		if (resultCode == RESULT_ORDER) {
			YjNoteBean orderYjBean = (YjNoteBean) data.getExtras()
					.getSerializable("yj_order");
			if ((StringUtill.isEmpty(yjNoteBean.orderId) && StringUtill
					.isEmpty(yjNoteBean.routeId))
					|| (!StringUtill.isEmpty(yjNoteBean.orderId) && !yjNoteBean.orderId
							.equals(orderYjBean.orderId))
					|| (!StringUtill.isEmpty(yjNoteBean.routeId) && !yjNoteBean.routeId
							.equals(orderYjBean.routeId))) {
				ll_order.setVisibility(View.VISIBLE);
				yj_rel_right_arrow_.setVisibility(View.VISIBLE);
				// The new note is the returned one. Only the current id, cover, cover size and
				// essayInfoVo carry over; the days and other fields come from the order.
				String id = yjNoteBean.id;
				String bg = yjNoteBean.bg_pic;
				String bgPicHeight = yjNoteBean.bgPicHeight;
				String bgPicWidth = yjNoteBean.bgPicWidth;
				EssayInfoVo essayInfo = yjNoteBean.essayInfoVo;
				yjNoteBean = null;
				yjNoteBean = orderYjBean;
				yjNoteBean.bg_pic = bg;
				yjNoteBean.bgPicHeight = bgPicHeight;
				yjNoteBean.bgPicWidth = bgPicWidth;
				yjNoteBean.essayInfoVo = essayInfo;

				// A returned note without days gets one empty day, like a new note.
				if (yjNoteBean.routeTripList == null) {
					yjNoteBean.routeTripList = new ArrayList<DayBean>();
					DayBean dayBean = new DayBean();
					yjNoteBean.routeTripList.add(dayBean);
				}
				// 游记id处理
				if (StringUtill.isEmpty(id)) {
					// The new id is time-based only when the old note had no id.
					yjNoteBean.id = String.valueOf(System.currentTimeMillis());
				} else {
					yjNoteBean.id = id;
				}
				// sbId and sbKey collect one comma-terminated item per place that has a location
				// or a city name. The location's a and b go in first; otherwise arrive_city and
				// arriveCityName are used.
				StringBuilder sbKey = new StringBuilder();
				StringBuilder sbId = new StringBuilder();
				int sumDay = 0;
				// Also counts the days and, for each day whose first place has a traffic_type,
				// inserts a new first place. That place takes fromCityName and from_city as both
				// its from and arrive values. The insert comes after that day's keywords are
				// collected, so the added place is not among them.
				for (int i = 0; i < yjNoteBean.routeTripList.size(); i++) {
					DayBean dayBean = yjNoteBean.routeTripList.get(i);
					sumDay++;
					if (dayBean.cityList != null && dayBean.cityList.size() > 0) {
						for (int j = 0; j < dayBean.cityList.size(); j++) {
							if (dayBean.cityList.get(j).locName != null) {
								sbId.append(dayBean.cityList.get(j).locName.a);
								sbId.append(",");
								sbKey.append(dayBean.cityList.get(j).locName.b);
								sbKey.append(",");
							} else if (!StringUtill
									.isEmpty(dayBean.cityList.get(j).arriveCityName)) {
								sbId.append(dayBean.cityList.get(j).arrive_city);
								sbId.append(",");
								sbKey.append(dayBean.cityList.get(j).arriveCityName);
								sbKey.append(",");
							}
						}
						PlaceBean placeBean = dayBean.cityList.get(0);
						if (!StringUtill.isEmpty(placeBean.traffic_type)) {
							PlaceBean placeFrom = new PlaceBean();
							placeFrom.arriveCityName = placeBean.fromCityName;
							placeFrom.arrive_city = placeBean.from_city;
							placeFrom.fromCityName = placeBean.fromCityName;
							placeFrom.from_city = placeBean.from_city;
							dayBean.cityList.add(0, placeFrom);
						}

					}
				}
				// Keywords, day count and route id are copied only when the note already has essay
				// info, as it does for a published note.
				if (yjNoteBean.essayInfoVo != null) {
					yjNoteBean.essayInfoVo.urlkeywords=sbKey.toString();
					yjNoteBean.essayInfoVo.urlkeywords_id=sbId.toString();
					yjNoteBean.essayInfoVo.sumday=sumDay+"";
					yjNoteBean.essayInfoVo.connect_routeid=yjNoteBean.routeId;
				}
				
				tvOrder.setText(yjNoteBean.order);
				yjPubAdapter.setItemList(yjNoteBean.routeTripList);
				// The adapter's show flag follows isAssociateOrder.
				yjPubAdapter.setIsShow(isAssociateOrder);
				yjPubAdapter.notifyDataSetChanged();
			}

		}
		if (requestCode == PHOTOPREVIEW && resultCode == RESULT_OK) {
			// 处理删除图片
			yjNoteBean.routeTripList.get(olv_pos).cityList.get(tlv_pos).tempBeans
					.remove(selPos);
			// The adapter gets the list again after the removal and is refreshed.
			yjPubAdapter.setItemList(yjNoteBean.routeTripList);
			yjPubAdapter.notifyDataSetChanged();
		}
	}

	private void recycleBitmap(Bitmap bm) {
		if (bm != null) {
			bm.recycle();
		}
	}

	/**
	 * Records the entry, day and place a picture goes to, sets iSelPicFrom to 1 so the result
	 * targets that entry, and opens the camera or gallery chooser.
	 */
	public void addPicClick(int position, int olv_pos, int tlv_pos) {
		selPos = position;
		this.olv_pos = olv_pos;
		this.tlv_pos = tlv_pos;
		iSelPicFrom = 1;
		ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.activity_translate_in));
		popPic.showAtLocation(layout_parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 初始化图片选择 PopupWindow 组件
	 */
	private void InitPopPic() {
		// The chooser popup is built once and reused. Each button dismisses it and clears the
		// slide-in animation started when it was shown.
		popPic = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.item_popup_pic_select,
				null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		popPic.setWidth(LayoutParams.MATCH_PARENT);
		popPic.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable plus focusable and outside-touchable lets a tap outside the popup
		// dismiss it.
		popPic.setBackgroundDrawable(new BitmapDrawable());
		popPic.setFocusable(true);
		popPic.setOutsideTouchable(true);
		popPic.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button cameraButton = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button photoButton = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		Button cancelButton = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		parent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popPic.dismiss();
				ll_popup.clearAnimation();
			}
		});
		cameraButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				photo();
				popPic.dismiss();
				ll_popup.clearAnimation();
			}

		});
		photoButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				SelectPic();
				popPic.dismiss();
				ll_popup.clearAnimation();
			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popPic.dismiss();
				ll_popup.clearAnimation();
			}
		});
	}

	/**
	 * 选择图片
	 * 
	 */
	protected void SelectPic() {

		if (iSelPicFrom == 1) {

			// The gallery limit is set on the shared ConfigInfo before launch: up to 9 pictures
			// for an entry, 1 for the cover. With iSelPicFrom still -1, the previous limit stays
			// in place.
			ConfigInfo.getInstance().setSelectNum(9);
		} else if (iSelPicFrom == 2) {
			ConfigInfo.getInstance().setSelectNum(1);
		}

		Intent intent = new Intent(this, SelectImgActivity.class);
		startActivityForResult(intent, 2);
	}

	/**
	 * 照相获取图片
	 * 
	 */
	protected void photo() {
		// The output file is chosen before launch so its path is known when the result comes back.
		// If createImageFile throws IOException, the camera is not started.
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(createImageFile()));
			startActivityForResult(takePictureIntent, TAKE_PICTURE);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("SimpleDateFormat")
	private File createImageFile() throws IOException {
		// Create an image file name
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
		// Names follow the pattern yyyyMMdd_HHmmss, so two shots taken within the same second get
		// the same name.
		String timeStamp = format.format(new Date());
		String imageFileName = "img" + timeStamp + ".jpg";
		File image = new File(PictureUtil.getAlbumDir(), imageFileName);
		// Only the path is recorded; no file is created on disk here.
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}

	public void showPopupWindow(View view) {
		// 设置背景颜色
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Dims the activity window to 0.7 alpha while the menu is shown; the menu's dismiss
		// listener sets it back to 1.
		params.alpha = 0.7f;
		getWindow().setAttributes(params);
		// 弹出位置
		popPub.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	private void initTitleRightPop() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.pop_pub_yj, null);
		// A new focusable popup is made on each call; the earlier one is simply replaced in the
		// field.
		popPub = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popPub.setAnimationStyle(R.style.anim_popup_dir);
		popPub.setOutsideTouchable(false);
		// The delete item shows only for a note that exists on the server or on the device.
		if (isShowPopDel) {
			contentView.findViewById(R.id.tv_del_pop_yj).setVisibility(
					View.VISIBLE);
		} else {
			contentView.findViewById(R.id.tv_del_pop_yj).setVisibility(
					View.GONE);
		}
		contentView.findViewById(R.id.tv_preview_pop_yj).setOnClickListener(
				this);
		contentView.findViewById(R.id.tv_saveAndpub_pop_yj).setOnClickListener(
				this);
		contentView.findViewById(R.id.tv_compelete_pop_yj).setOnClickListener(
				this);
		contentView.findViewById(R.id.tv_del_pop_yj).setOnClickListener(this);
		contentView.findViewById(R.id.tv_cancel_pop_yj).setOnClickListener(
				this);
		// popPub更新背景颜色
		popPub.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// 设置背景颜色
				WindowManager.LayoutParams params = getWindow()
						.getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});

	}

	/**
	 * 选择日期Pop
	 */
	public void initDatePop(View v) {
		// Builds a new date popup each time and dims the window until it is dismissed. getDataPick
		// needs day 0's date to be non-null and to split on "-" into three numeric parts.
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.wheel_date_picker, null);
		if (popDate != null) {
			popDate = null;
		}
		popDate = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popDate.setAnimationStyle(R.style.anim_popup_dir);
		popDate.setOutsideTouchable(false);
		// 更新背景颜色
		// 设置背景颜色
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.7f;
		getWindow().setAttributes(params);
		contentView.findViewById(R.id.tv_cancel_date_pop).setOnClickListener(
				this);
		contentView.findViewById(R.id.tv_complete_date_pop).setOnClickListener(
				this);
		// Also seeds date from day 0, so confirming without scrolling keeps the same value.
		getDataPick(contentView);
		// popDate更新背景颜色
		popDate.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// 设置背景颜色
				WindowManager.LayoutParams params = getWindow()
						.getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		popDate.showAtLocation(v, Gravity.BOTTOM, 0, 0);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Popups and dialogs still showing when the activity is destroyed are dismissed and
		// cleared.
		if (popPub != null) {
			popPub.dismiss();
			popPub = null;
		}
		if (popDate != null) {
			popDate.dismiss();
			popDate = null;
		}

		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		if (delDialog != null) {
			delDialog.dismiss();
			delDialog = null;
		}

	}

	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
		}

		public void onScrollingFinished(WheelView wheel) {
			// The wheels are zero-based: the year index is added to 2000, and the month and day
			// indices are added to 1.
			int n_year = year.getCurrentItem() + 2000;
			int n_month = month.getCurrentItem() + 1;

			// Rebuilds the day wheel for the new year and month, so a change of month also changes
			// how many days are offered.
			initDay(n_year, n_month);
			int n_day = day.getCurrentItem() + 1;

			String str_month;
			// A single-digit value gets a leading zero: month index 2 gives 3 and then "03", while
			// month index 10 gives "11".
			if (n_month / 10 == 0) {
				str_month = "0" + n_month;
			} else {
				str_month = "" + n_month;
			}

			String str_day;
			if (n_day / 10 == 0) {
				str_day = "0" + n_day;
			} else {
				str_day = "" + n_day;
			}
			// Stored in date; it reaches day 0 only when the confirm button is pressed.
			date = n_year + "-" + str_month + "-" + str_day;
		}

	};

	private View getDataPick(View view) {
		// 获取出发日期
		date = yjNoteBean.routeTripList.get(0).date;
		// Assumes the stored date has year, month and day separated by "-", as scrollListener
		// builds it.
		String[] dateSplit = date.split("-");
		int curYear = Integer.parseInt(dateSplit[0]);
		int curMonth = Integer.parseInt(dateSplit[1]);
		int curDate = Integer.parseInt(dateSplit[2]);

		year = (WheelView) view.findViewById(R.id.year);
		// The year wheel offers 2000 to 2050, matching the +2000 offset used when reading and
		// setting it.
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this,
				2000, 2050);
		numericWheelAdapter1.setLabel("年");
		year.setViewAdapter(numericWheelAdapter1);
		// All three wheels wrap around, so scrolling past the last value returns to the first.
		year.setCyclic(true);
		year.addScrollingListener(scrollListener);

		month = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this,
				1, 12, "%02d");
		numericWheelAdapter2.setLabel("月");
		month.setViewAdapter(numericWheelAdapter2);
		month.setCyclic(true);
		month.addScrollingListener(scrollListener);

		day = (WheelView) view.findViewById(R.id.day);
		initDay(curYear, curMonth);
		day.setCyclic(true);
		day.addScrollingListener(scrollListener);

		year.setVisibleItems(7);// 设置显示行数
		month.setVisibleItems(7);
		day.setVisibleItems(7);

		// The wheels start on the stored date, converted to indices by the same offsets
		// scrollListener reverses.
		year.setCurrentItem(curYear - 2000);
		month.setCurrentItem(curMonth - 1);
		day.setCurrentItem(curDate - 1);

		return view;
	}

	/**
	 * Returns the number of days in a month: 31 for months 1, 3, 5, 7, 8, 10 and 12, 30 for the
	 * others, and 29 or 28 for month 2 by the year test below.
	 */
	private int getDay(int year, int month) {
		int day = 30;
		boolean isLeapYear = false;
		// Any year divisible by 4 is treated as a leap year here.
		switch (year % 4) {
		case 0:
			isLeapYear = true;
			break;
		default:
			isLeapYear = false;
			break;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = isLeapYear ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}

	private void initDay(int n_year, int n_month) {

		// Replaces the day wheel's adapter with values 1 to the month's length, shown with two
		// digits.
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this,
				1, getDay(n_year, n_month), "%02d");
		numericWheelAdapter.setLabel("日");
		day.setViewAdapter(numericWheelAdapter);
	}

	// 选择地点
	private LocName locInfoItem = null;
	/**
	 * Day index that a place result from StoryHappenedActivity goes to; set by selAdds.
	 */
	private int dayNum;

	/**
	 * Records the day and place indices, then opens the place picker with request 11001. For an
	 * existing place, the current location is passed as OLDADDS_BY_RELEASE. If the place has only
	 * a city name, a LocName is built from arriveCityName with position -1.
	 */
	public void selAdds(Integer dayPosition, int placePos) {
		dayNum = dayPosition;
		this.placePos = placePos;
		Intent intentSelAdds;
		if (placePos == -1) {
			intentSelAdds = new Intent(this, StoryHappenedActivity.class);
			intentSelAdds.putExtra("place_from", "YJ");
			startActivityForResult(intentSelAdds, 11001);
		} else {
			intentSelAdds = new Intent(this, StoryHappenedActivity.class);
			LocName name = yjNoteBean.routeTripList.get(dayNum).cityList
					.get(placePos).locName;
			if (name == null) {
				LocName locName = new LocName();
				locName.b = yjNoteBean.routeTripList.get(dayNum).cityList.get(
						placePos).arriveCityName;
				locName.position = -1;
				intentSelAdds.putExtra("OLDADDS_BY_RELEASE", locName);
			} else {
				intentSelAdds.putExtra("OLDADDS_BY_RELEASE", name);
			}
			intentSelAdds.putExtra("place_from", "YJ");
			startActivityForResult(intentSelAdds, 11001);
		}

	}

	// ---------离开提醒
	private CustomDialog getDialog() {
		// Confirming the leave dialog clears isModify before finish, so the static flag does not
		// carry over to the next instance.
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder.setTitle("离开后所有修改将不被保存,\n确定离开吗?")
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								isModify = false;
								
								 finish();
							}
						});
		return customBuilder.create();
	}

	// ---------删除游记
	private CustomDialog getDelDialog() {
		// A note that came from the server (editing and not local) is deleted remotely through
		// delYj. Any other note is removed from the stored local list by id and the screen closes
		// at once.
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder.setTitle("确定删除吗?")
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// 删除 游记 和地点
								if (isUpdateYj&&!isLoc) {
									// Set so delYj's success handler shows a message and closes
									// the screen.
									isToastDel = true;
									delYj(yjNoteBean.id);

								} else {
									// Uses the same per-user storage key as saveYj2Loc.
									String locSaveName = settingUtil
											.getString("loginId") + "yj_cits";
									yjLocalList = (ArrayList<YjNoteBean>) ObjectUtils
											.readObject(YjPublishActivity.this,
													locSaveName);

									for (int i = 0; i < yjLocalList.size(); i++) {
										if (yjLocalList.get(i).id
												.equals(yjNoteBean.id)) {
											yjLocalList.remove(i);
										}
									}

									ObjectUtils.wirteObject(
											YjPublishActivity.this,
											yjLocalList, locSaveName);
									yjNoteBean = null;
									finish();

								}
							}
						});
		return customBuilder.create();
	}

	// 删除地点
	private CustomDialog getDelPlaceDlg() {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder.setTitle("确定删除吗?")
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								PlaceBean placeBean = yjNoteBean.routeTripList
										.get(dayNum).cityList.get(placePos);
								boolean isDelPlace = true;
								for (int i = 0; i < placeBean.tempBeans.size(); i++) {
									if (!StringUtill
											.isEmpty(placeBean.tempBeans.get(i).pic)) {
										isDelPlace = false;
									}
									if (!StringUtill
											.isEmpty(placeBean.tempBeans.get(i).context)) {
										isDelPlace = false;
									}
								}
								if (isDelPlace) {
									yjNoteBean.routeTripList.get(dayNum).cityList
											.remove(placePos);

								} else {
									yjNoteBean.routeTripList.get(dayNum).cityList
											.get(placePos).arriveCityName = "";
								}
								yjPubAdapter.notifyDataSetChanged();
							}
						});
		return customBuilder.create();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes any open popup and then leaves directly, unless the note was modified, in
		// which case the leave dialog is shown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (popDate != null) {
				popDate.dismiss();
			}
			if (popPic != null) {
				popPic.dismiss();
			}
			if (popPub != null) {
				popPub.dismiss();
			}
			if (isModify) {
				dialog.show();
			} else {
				finish();
			}

		}
		// Returns false for every key, including back.
		return false;
	}

	// -----------游记提交
	protected void pushYJ() {
		// Without a network nothing is built or sent.
		if (!CommonUtil.isNetworkAvailable(getApplicationContext())) {
			showToast("没有网络");
		} else {
			progressDialog.show();

			// Every day after the first gets the first day's date plus its index in days, so day 2
			// becomes day 0's date plus two days.
			for (int i = 0; i < yjNoteBean.routeTripList.size(); i++) {
				DayBean dayBean = yjNoteBean.routeTripList.get(i);
				if (i > 0) {
					Calendar afterDay = DateUtil.getAfterDay(DateUtil
							.getCalendar(yjNoteBean.routeTripList.get(0).date),
							i);
					String tripDate = DateUtil.getDate(afterDay);
					dayBean.date = tripDate;
				}
			}

			StringBuilder sbKey = new StringBuilder();
			StringBuilder sbId = new StringBuilder();

			// Flattens the days into temps in display order. A day without places gives one blank
			// entry that records its day number. A place with entries adds them as they are. A
			// place without an entry list gives one blank entry, with its location or city as
			// keyword when it has one. Each of these cases also adds one comma-terminated item to
			// sbKey and sbId.
			temps = new ArrayList<TempBean>();
			for (int i = 0; i < yjNoteBean.routeTripList.size(); i++) {
				DayBean dayBean = yjNoteBean.routeTripList.get(i);
				// Such a blank entry gets dayInfo i + 1. Entries taken from a place keep whatever
				// dayInfo they already had.
				if (dayBean.cityList == null || dayBean.cityList.size() == 0) {
					TempBean temp = new TempBean();
					temp.context = "";
					temp.dayInfo = "" + (i + 1);
					temp.date = dayBean.date;
					temp.travel_city = dayBean.travel_city;
					temps.add(temp);

					sbId.append("");
					sbId.append(",");
					sbKey.append("");
					sbKey.append(",");
				}
				// The null check sits in the loop condition, so a day with a null cityList skips
				// the loop after its blank entry.
				for (int j = 0; dayBean.cityList != null && j < dayBean.cityList.size(); j++) {
					PlaceBean placeBean = dayBean.cityList.get(j);
					// Each entry gets the day's travel city; only entries without their own date
					// get the day's date.
					if (placeBean.tempBeans != null) {
						for (int k = 0; k < placeBean.tempBeans.size(); k++) {
							placeBean.tempBeans.get(k).travel_city = dayBean.travel_city;
							if (StringUtill
									.isEmpty(placeBean.tempBeans.get(k).date)) {
								placeBean.tempBeans.get(k).date = dayBean.date;
							}
							// Only the first entry of a place carries the keyword. Later entries
							// of the same place are sent with empty keyword fields.
							if (k == 0) {
								if (placeBean.locName != null) {
									placeBean.tempBeans.get(k).keywordid = placeBean.locName.a;
									placeBean.tempBeans.get(k).keywords = placeBean.locName.b;
								} else if (!StringUtill
										.isEmpty(placeBean.arriveCityName)) {
									placeBean.tempBeans.get(k).keywordid = placeBean.arrive_city;
									placeBean.tempBeans.get(k).keywords = placeBean.arriveCityName;
								} else {
									placeBean.tempBeans.get(k).keywordid = "";
									placeBean.tempBeans.get(k).keywords = "";
								}
							}
							// Adds the place's own TempBean objects to temps, so the changes above
							// also change the note.
							temps.add(placeBean.tempBeans.get(k));
						}

						// Example: day 1 has no places, and day 2 has one place with city name P
						// and two entries. temps then holds a blank entry and the two entries, and
						// sbKey is ",P,".
						if (placeBean.locName != null) {
							sbId.append(placeBean.locName.a);
							sbId.append(",");
							sbKey.append(placeBean.locName.b);
							sbKey.append(",");
						} else if (!StringUtill.isEmpty(placeBean.arriveCityName)) {
							sbId.append(placeBean.arrive_city);
							sbId.append(",");
							sbKey.append(placeBean.arriveCityName);
							sbKey.append(",");
						} else {
							sbId.append("");
							sbId.append(",");
							sbKey.append("");
							sbKey.append(",");
						}
					} else if (placeBean.tempBeans == null && StringUtill.isEmpty(placeBean.arriveCityName) && placeBean.locName == null) {
						// 地点和图文都没有
						TempBean temp = new TempBean();
						// A place with no entries, no location and no city still gives one blank
						// entry, so the day shows up in the request.
						temp.date = dayBean.date;
						temp.travel_city = dayBean.travel_city;
						temp.context = "";
						temp.dayInfo = "" + (i + 1);
						temps.add(temp);
						sbId.append("");
						sbId.append(",");
						sbKey.append("");
						sbKey.append(",");
					}else if(placeBean.tempBeans == null&&(!StringUtill.isEmpty(placeBean.arriveCityName)||placeBean.locName != null)){
						if (placeBean.locName != null) {
							TempBean temp = new TempBean();
							temp.date = dayBean.date;
							temp.travel_city = dayBean.travel_city;
							temp.context = "";
							temp.dayInfo = "" + (i + 1);
							temp.keywordid = placeBean.locName.a;
							temp.keywords = placeBean.locName.b;
							temps.add(temp);
							sbId.append(placeBean.locName.a);
							sbId.append(",");
							 sbKey.append(placeBean.locName.b);
							sbKey.append(",");
						} else{
							TempBean temp = new TempBean();
							temp.date = dayBean.date;
							temp.travel_city = dayBean.travel_city;
							temp.context = "";
							temp.dayInfo = "" + (i + 1);
							temp.keywordid = placeBean.arrive_city;
							temp.keywords = placeBean.arriveCityName;
							temps.add(temp);
							sbId.append(placeBean.arrive_city);
							sbId.append(",");
							 sbKey.append(placeBean.arriveCityName);
							sbKey.append(",");
						}
					}
				}
			}
			NumberText nt = NumberText
					.getInstance(NumberText.Lang.ChineseSimplified);
			// A TreeMap makes Gson write the keys in sorted order, so essayInfo comes before
			// paragraphInfo.
			TreeMap<String, Object> bodyHashMap = new TreeMap<String, Object>();
			// 创建约束
			HashMap<String, String> body2Map = new HashMap<String, String>();
			// ispublic is "0" for public and "1" for private.
			if (isPublic) {
				body2Map.put("ispublic", "0");
			} else {
				body2Map.put("ispublic", "1");
			}
			body2Map.put("add_user", SettingUtil.getInstance(
					getApplicationContext()).getString("loginId"));
			body2Map.put("site", "www.travel-site.example");
			body2Map.put("title", yjNoteBean.routeName);
			
			// The cover is added to temps last and marked isBgPic "Y". It counts toward imagenum
			// and goes to UpdateService, but the paragraph loop stops one short of it.
			TempBean yjBgTemp = new TempBean();
			yjBgTemp.isBgPic = "Y";
			yjBgTemp.pic = yjNoteBean.bg_pic;
			temps.add(yjBgTemp);
			// The server is given only the cover's file name, not its local path.
			if (!StringUtill.isEmpty(yjNoteBean.bg_pic)) {
				body2Map.put("include_img", getPicName(yjNoteBean.bg_pic));
			}
			body2Map.put("urlkeywords", sbKey.toString());
			body2Map.put("urlkeywords_id", sbId.toString());
			body2Map.put("sumday", yjNoteBean.routeTripList.size() + "");
			isPub = false;
			// Counts temps with a picture, cover included; two entry pictures plus a cover give
			// imagenum "3". Any picture sets isPub so the upload service is started after success.
			int picNum = 0;
			for (int i = 0; i < temps.size(); i++) {
				if (!StringUtill.isEmpty(temps.get(i).pic)) {
					picNum++;
					isPub = true;
				}
			}
			body2Map.put("imagenum", picNum + "");
			// The route id is sent only when the note is linked to a route.
			if (!StringUtill.isEmpty(yjNoteBean.routeId)) {
				body2Map.put("connect_routeid", yjNoteBean.routeId);
			}
			body2Map.put("essaytype", "YJ");
			bodyHashMap.put("essayInfo", body2Map);

			JSONArray ja = new JSONArray();

			// One paragraph per entry except the cover. priority runs from 1, and only the first
			// paragraph is marked issummary "Y".
			for (int i = 0; i < temps.size() - 1; i++) {
				HashMap<String, String> body2MapPic = new HashMap<String, String>();
				body2MapPic.put("tripdate", temps.get(i).date);

				body2MapPic.put("text", temps.get(i).context);
				if (!StringUtill.isEmpty(temps.get(i).travel_city)&&!"null".equals(temps.get(i).travel_city)) {
					body2MapPic.put("travel_city", temps.get(i).travel_city
							);
				}
				body2MapPic.put("priority", (i + 1) + "");
				// The summary mark depends only on position, so whatever entry comes first, even a
				// blank day entry, becomes the summary.
				if (i == 0) {
					body2MapPic.put("issummary", "Y");
				} else {
					body2MapPic.put("issummary", "N");
				}
				
				// dayInfo that already contains "第" is sent as it is. A bare number such as "2" is
				// written with NumberText's simplified Chinese wording and wrapped as "第…天".
				// Entries without dayInfo send no dayinfo key.
				if (!StringUtill.isEmpty(temps.get(i).dayInfo)) {
					if (temps.get(i).dayInfo.contains("第")) {
						body2MapPic.put("dayinfo", temps.get(i).dayInfo);
					} else {
						body2MapPic.put(
								"dayinfo",
								"第"
										+ nt.getText(Long
												.parseLong(temps.get(i).dayInfo))
										+ "天");
					}
				}

				// Keyword fields are sent as a pair; if either is empty, both go out empty.
				if (!StringUtill.isEmpty(temps.get(i).keywordid)
						&& !StringUtill.isEmpty(temps.get(i).keywords)) {
					body2MapPic.put("keywordid", temps.get(i).keywordid);
					body2MapPic.put("keywords", temps.get(i).keywords);
				} else {
					body2MapPic.put("keywordid", "");
					body2MapPic.put("keywords", "");
				}
				// Only the picture's file name is sent; the file itself is uploaded afterwards by
				// UpdateService.
				if (!StringUtill.isEmpty(temps.get(i).pic)) {
					body2MapPic.put("imagepath", getPicName(temps.get(i).pic));
				}
				// Each map is turned into a JSON string and parsed back into a JSONObject so it
				// can go into the fastjson array.
				String jsonString = JSONObject.toJSONString(body2MapPic);
				JSONObject parseObject = JSONObject
						.parseObject(jsonString);
				ja.add(parseObject);
			}

			bodyHashMap.put("paragraphInfo", ja);

			// essayInfo and paragraphInfo go out as nested JSON, e.g. "essayInfo":{"title":"x"},
			// with the user's text escaped once.
			String body = gson.toJson(bodyHashMap);
			LogUtil.log("===" + body);

			// The JSON body is encrypted with AppDESUtil. The token is derived from the encrypted
			// body and the api id, and both the request parameter and the header carry it.
			final String requestBody = AppDESUtil.encrypt(body);
			final String token = application.getToken(requestBody,
					"insertTripEssay");

			// The header stays plain JSON; it names the api so the server can match the token.
			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("user", CitsConstants.INTERFACE_USER);
			headerMap.put("site", "www.travel-site.example");
			headerMap.put("apiId", "insertTripEssay");
			headerMap.put("deviceId", application.getDeviceId_2());
			headerMap.put("token", token);

			String requestHeader = gson.toJson(headerMap);
			RequestParams params = new RequestParams();
			params.add("requestBody", requestBody);
			params.add("requestHeader", requestHeader);

			// A msgId of "1" counts as success; any other msgId and onFail both close the progress
			// dialog and show the same failure message.
			new NetWorkUtill().getNetWorkData(params, "insertTripEssay", token,
					new MyReceiveDataListener() {
						@Override
						public void onSuccess(int action, String msgId,
								String msgBody, Object data) {
							if ("1".equals(msgId)) {
								// 游记ID获取到，处理图片一起上传
								pushTalkResponse = (PushTalkResponse) data;
								// pubComplete drops the local copy and calls finish before the
								// upload service is started, but the callback still runs to its
								// end and starts the service.
								pubComplete("发布成功");
								// The upload service gets the flattened entries, the server
								// response and the essay id when the note has essay info, or an
								// empty string otherwise.
								if (isPub) {
									Intent intent = new Intent(
											YjPublishActivity.this,
											UpdateService.class);
									intent.putExtra("update_temps", temps);
									if(yjNoteBean.essayInfoVo!=null){
										intent.putExtra("update_essayId",
												yjNoteBean.essayInfoVo.essay_id);
									}else {
										intent.putExtra("update_essayId","");
									}
									intent.putExtra("update_response",
											pushTalkResponse);
									startService(intent);
								}
							} else {
								if (progressDialog != null) {
									progressDialog.dismiss();
								}
								showToast("发布失败");
							}
						}

						@Override
						public void onFail(int code) {
							
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							showToast("发布失败");
						}
					}, Constant.URL, 0, PushTalkResponse.class);

		}
	}

	private void pubComplete(String toast) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// Removes the published note from the stored per-user list by id. The list is written back
		// only when it was non-empty.
		String locSaveName = settingUtil.getString("loginId") + "yj_cits";
		yjLocalList = (ArrayList<YjNoteBean>) ObjectUtils.readObject(
				YjPublishActivity.this, locSaveName);
		if (yjLocalList != null && yjLocalList.size() > 0) {
			for (int i = 0; i < yjLocalList.size(); i++) {
				if (yjLocalList.get(i).id.equals(yjNoteBean.id)) {
					yjLocalList.remove(i);
				}
			}
			ObjectUtils.wirteObject(YjPublishActivity.this, yjLocalList,
					locSaveName);
		}

		showToast(toast);
		// Clearing isModify matters because it is static; the next opening of this screen starts
		// clean.
		isModify = false;

		// ---------跳转
		finish();
	}

	/**
	 * 指定质量压缩图片保存到系统相册
	 * 
	 * @param strPath
	 */
	private String compressPic(String strPath) {
		// Shrinks a picture through PictureUtil and writes it as a JPEG at quality 90 into the
		// album directory, named "small_" plus the original file name. The path is assigned before
		// the file is written, so an IOException still returns it.
		String path = null;
		try {
			Bitmap bm = PictureUtil.getSmallBitmap(strPath);
			// "trip/photo.jpg" becomes the album directory followed by "/small_photo.jpg".
			path = PictureUtil.getAlbumDir()
					+ "/small_" + getPicName(strPath);
			File fileSmall = new File(path);
			// try-with-resources closes the stream even when compress or flush throws.
			try (FileOutputStream fos = new FileOutputStream(fileSmall)) {
				bm.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.flush();
			}
			/** 回收bitmap空间 */
			if (!bm.isRecycled()) {
				// The bitmap is recycled as soon as it is written, since only the file is used
				// from here on.
				bm.recycle();
				System.gc();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return path;
	}

	private String getPicName(String path) {
		// Returns the text after the last "/", so "a/b/c.jpg" gives "c.jpg" and a string without
		// "/" comes back whole.
		String[] split = path.split("/");
		return split[split.length - 1];
	}

	/**
	 * Sends deleteEssayById with the given id, encrypted and signed the same way as publish. The
	 * screen closes only on success with msgId "1" while isToastDel is set; a failure shows a
	 * network error.
	 */
	private void delYj(String essayId) {

		Gson gson = new Gson();
		CitsApplication application = (CitsApplication) getApplication();

		if (!CommonUtil.isNetworkAvailable(getApplicationContext())) {

			CustomToast.makeText(getApplicationContext(), "网络异常",
					Toast.LENGTH_SHORT).show();
		} else {
			// The body holds one key, essayId, set to the value passed in.
			HashMap<String, String> bodyHashMap = new HashMap<String, String>();
			bodyHashMap.put("essayId", essayId);

			String body = gson.toJson(bodyHashMap);
			LogUtil.log("通知消息body" + body);

			String requestBody = AppDESUtil.encrypt(body);

			// The token is computed from the encrypted body, as in pushYJ.
			String token = application.getToken(requestBody, "deleteEssayById");
			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("user", CitsConstants.INTERFACE_USER);
			headerMap.put("site", "www.travel-site.example");
			headerMap.put("apiId", "deleteEssayById");
			headerMap.put("deviceId", application.getDeviceId_2());
			headerMap.put("token", token);

			String requestHeader = gson.toJson(headerMap);

			RequestParams params = new RequestParams();
			params.add("requestBody", requestBody);
			params.add("requestHeader", requestHeader);

			// Action 109 and Object.class are handed to getArrayNetWorkData together with the
			// callback.
			new NetWorkUtill().getArrayNetWorkData(params, "deleteEssayById",
					token, new MyReceiveDataListener() {
						@Override
						public void onSuccess(int action, String msgId,
								String msgBody, Object data) {
							if ("1".equals(msgId)) {
								// With isToastDel false, a successful delete leaves the screen
								// open and shows nothing.
								if (isToastDel) {

									showToast("删除成功");
									finish();
								}
							}

						}

						@Override
						public void onFail(int code) {
							CustomToast.makeText(getApplicationContext(),
									"网络异常", Toast.LENGTH_SHORT).show();

						}
					}, Constant.URL, 109,
					Object.class);

		}
	}

	/**
	 * 更新游记
	 */
	protected void updateYJ() {
		// Works like pushYJ but updates an existing essay, so essayInfoVo must be non-null; the
		// publish item checks this before calling. Differences: every place entry gets dayInfo,
		// keywords also take old urlkeywords, and server pictures keep their full path and size.
		if (!CommonUtil.isNetworkAvailable(getApplicationContext())) {
			showToast("没有网络");
		} else {
			progressDialog.show();
			for (int i = 0; i < yjNoteBean.routeTripList.size(); i++) {
				DayBean dayBean = yjNoteBean.routeTripList.get(i);
				if (i > 0) {
					Calendar afterDay = DateUtil.getAfterDay(DateUtil
							.getCalendar(yjNoteBean.routeTripList.get(0).date),
							i);
					String tripDate = DateUtil.getDate(afterDay);
					dayBean.date = tripDate;
				}
			}
			NumberText nt = NumberText
					.getInstance(NumberText.Lang.ChineseSimplified);
			TreeMap<String, Object> bodyHashMap = new TreeMap<String, Object>();
			// 创建约束
			HashMap<String, String> body2Map = new HashMap<String, String>();
			// essay_id tells the server which essay to update.
			body2Map.put("essay_id", yjNoteBean.essayInfoVo.essay_id);
			if (isPublic) {
				body2Map.put("ispublic", "0");
			} else {
				body2Map.put("ispublic", "1");
			}
			body2Map.put("site", "www.travel-site.example");

			body2Map.put("title", yjNoteBean.routeName);
			StringBuilder sbKey = new StringBuilder();
			StringBuilder sbId = new StringBuilder();
			// Flattening follows the same rules as in pushYJ.
			temps = new ArrayList<TempBean>();
			for (int i = 0; i < yjNoteBean.routeTripList.size(); i++) {
				DayBean dayBean = yjNoteBean.routeTripList.get(i);
				if (dayBean.cityList == null || dayBean.cityList.size() == 0) {
					TempBean temp = new TempBean();
					temp.context = "";
					temp.dayInfo = "" + (i + 1);
					temp.date = dayBean.date;
					temp.travel_city = dayBean.travel_city;
					temps.add(temp);

					sbId.append("");
					sbId.append(",");
					sbKey.append("");
					sbKey.append(",");
				}
				for (int j = 0; dayBean.cityList != null && j < dayBean.cityList.size(); j++) {
					PlaceBean placeBean = dayBean.cityList.get(j);
					if (placeBean.tempBeans != null) {
						for (int k = 0; k < placeBean.tempBeans.size(); k++) {
							placeBean.tempBeans.get(k).travel_city = dayBean.travel_city;
							// Unlike pushYJ, every entry of a place gets its day number, so the
							// dayinfo step below always finds one.
							placeBean.tempBeans.get(k).dayInfo = "" + (i + 1);
							if (StringUtill
									.isEmpty(placeBean.tempBeans.get(k).date)) {
								placeBean.tempBeans.get(k).date = dayBean.date;
							}
							if (k == 0) {
								if (placeBean.locName != null) {
									placeBean.tempBeans.get(k).keywordid = placeBean.locName.a;
									placeBean.tempBeans.get(k).keywords = placeBean.locName.b;
								} else if (!StringUtill
										.isEmpty(placeBean.arriveCityName)) {
									placeBean.tempBeans.get(k).keywordid = placeBean.arrive_city;
									placeBean.tempBeans.get(k).keywords = placeBean.arriveCityName;
								} else {
									placeBean.tempBeans.get(k).keywordid = "";
									placeBean.tempBeans.get(k).keywords = "";
								}
							}
							temps.add(placeBean.tempBeans.get(k));
						}
						if (placeBean.locName != null) {
							sbId.append(placeBean.locName.a);
							sbId.append(",");
							sbKey.append(placeBean.locName.b);
							sbKey.append(",");
						} else if (!StringUtill.isEmpty(placeBean.arriveCityName)) {
							sbId.append(placeBean.arrive_city);
							sbId.append(",");
							sbKey.append(placeBean.arriveCityName);
							sbKey.append(",");
						} else {
							sbId.append("");
							sbId.append(",");
							sbKey.append("");
							sbKey.append(",");
						}
					} else if (placeBean.tempBeans == null && StringUtill.isEmpty(placeBean.arriveCityName) && placeBean.locName == null) {
						// 地点和图文都没有
						TempBean temp = new TempBean();
						temp.date = dayBean.date;
						temp.travel_city = dayBean.travel_city;
						temp.context = "";
						temp.dayInfo = "" + (i + 1);
						temps.add(temp);
						sbId.append("");
						sbId.append(",");
						sbKey.append("");
						sbKey.append(",");
					}else if(placeBean.tempBeans == null&&(!StringUtill.isEmpty(placeBean.arriveCityName)||placeBean.locName != null)){
						
							if (placeBean.locName != null) {
								TempBean temp = new TempBean();
								temp.date = dayBean.date;
								temp.travel_city = dayBean.travel_city;
								temp.context = "";
								temp.dayInfo = "" + (i + 1);
								temp.keywordid = placeBean.locName.a;
								temp.keywords = placeBean.locName.b;
								temps.add(temp);
								sbId.append(placeBean.locName.a);
								sbId.append(",");
								sbKey.append(placeBean.locName.b);
								sbKey.append(",");
							} else  {
								TempBean temp = new TempBean();
								temp.date = dayBean.date;
								temp.travel_city = dayBean.travel_city;
								temp.context = "";
								temp.dayInfo = "" + (i + 1);
								temp.keywordid = placeBean.arrive_city;
								temp.keywords = placeBean.arriveCityName;
								temps.add(temp);
								sbId.append(placeBean.arrive_city);
								sbId.append(",");
								sbKey.append(placeBean.arriveCityName);
								sbKey.append(",");
							}
					}

				}
			}

			// The old keyword lists come from the essay info and are split on ","; urlkeywords_id
			// is expected to have at least as many items as urlkeywords.
			String[] urlkeywords = null;
			String[] urlkeywords_id = null;

			if (!StringUtill.isEmpty(yjNoteBean.essayInfoVo.urlkeywords)) {
				urlkeywords = yjNoteBean.essayInfoVo.urlkeywords.split(",");
				urlkeywords_id = yjNoteBean.essayInfoVo.urlkeywords_id
						.split(",");
			}
			// A second pass adds items to the same builders after the place items. Each entry adds
			// its own location's a and b, or else the old keyword at the same index. With old
			// keywords "A,B", entry 0 without a location adds A.
			for (int i = 0; i < temps.size(); i++) {
				if (temps.get(i).locName != null) {
					sbId.append(temps.get(i).locName.a);
					sbId.append(",");
					sbKey.append(temps.get(i).locName.b);
					sbKey.append(",");
				} else if (urlkeywords != null && i < urlkeywords.length
						&& !StringUtill.isEmpty(urlkeywords[i])) {
					sbId.append(urlkeywords_id[i]);
					sbId.append(",");
					sbKey.append(urlkeywords[i]);
					sbKey.append(",");
				}
			}
			body2Map.put("urlkeywords", sbKey.toString());
			body2Map.put("urlkeywords_id", sbId.toString());
			// sumday is the day count; an order-linked note with three days sends "3".
			body2Map.put("sumday", yjNoteBean.routeTripList.size() + "");
			// As in pushYJ, the cover is added last and left out of the paragraph loop.
			TempBean yjBgTemp = new TempBean();
			yjBgTemp.pic = yjNoteBean.bg_pic;
			yjBgTemp.isBgPic = "Y";
			temps.add(yjBgTemp);
			// Pictures already on the server start with "tripnote" and need no upload, so only
			// other pictures set isPub.
			isPub = false;
			for (int i = 0; i < temps.size(); i++) {
				if (!StringUtill.isEmpty(temps.get(i).pic) && (!temps.get(i).pic.startsWith("tripnote"))) {
					isPub = true;
				}
			}
			// A server cover is sent with its full path and any stored size. A local cover is sent
			// by file name only, for UpdateService to upload.
			if (!StringUtill.isEmpty(yjNoteBean.bg_pic)) {
				if (yjNoteBean.bg_pic.startsWith("tripnote")) {
					body2Map.put("include_img", yjNoteBean.bg_pic);
					if (!StringUtill.isEmpty(yjNoteBean.bgPicWidth)) {
						body2Map.put("imagewidth", yjNoteBean.bgPicWidth);
					}
					if (!StringUtill.isEmpty(yjNoteBean.bgPicHeight)) {
						body2Map.put("imageheigth", yjNoteBean.bgPicHeight);
					}
				} else {
					body2Map.put("include_img",
							getPicName(yjNoteBean.bg_pic));
				}
			}
			// The route link comes from the essay info here, while pushYJ uses the note's routeId.
			if (!StringUtill.isEmpty(yjNoteBean.essayInfoVo.connect_routeid)) {
				body2Map.put("connect_routeid",
						yjNoteBean.essayInfoVo.connect_routeid);
			}
			body2Map.put("essaytype", "YJ");
			bodyHashMap.put("essayInfo", body2Map);
			String[] add_urlkeyword_id = sbId.toString().split(",");
			String[] add_urlkeyword = sbKey.toString().split(",");
			JSONArray ja = new JSONArray();

			// The paragraph loop stops before the cover at the end of temps.
			for (int i = 0; i < temps.size() - 1; i++) {
				HashMap<String, String> body2MapPic = new HashMap<String, String>();
				body2MapPic.put("tripdate", temps.get(i).date);
				body2MapPic.put("text", temps.get(i).context);
				if(!StringUtill.isEmpty(temps.get(i).travel_city)&&!"null".equals(temps.get(i).travel_city)){
					body2MapPic.put("travel_city", temps.get(i).travel_city);
				}
				body2MapPic.put("priority", (i + 1) + "");
				if (i == 0) {
					body2MapPic.put("issummary", "Y");
				} else {
					body2MapPic.put("issummary", "N");
				}
				// Every entry before the cover got a dayInfo above, so this call needs no empty
				// check, unlike the one in pushYJ.
				if (temps.get(i).dayInfo.contains("第")) {
					body2MapPic.put("dayinfo", temps.get(i).dayInfo);
				} else {
					body2MapPic.put(
							"dayinfo",
							"第" + nt.getText(Long.parseLong(temps.get(i).dayInfo))
									+ "天");
				}

				if (!StringUtill.isEmpty(temps.get(i).keywordid)
						&& !StringUtill.isEmpty(temps.get(i).keywords)) {
					
					body2MapPic.put("keywordid", temps.get(i).keywordid);
					body2MapPic.put("keywords", temps.get(i).keywords);
				} else {
					body2MapPic.put("keywordid", "");
					body2MapPic.put("keywords", "");
				}
				if (!StringUtill.isEmpty(temps.get(i).pic)) {
					// A server picture keeps its full path with its height and width; a local one
					// is sent by file name for UpdateService to upload.
					if (temps.get(i).pic.startsWith("tripnote")) {
						if (!StringUtill.isEmpty(temps.get(i).height)) {
							body2MapPic.put("imageheigth", temps.get(i).height);
						}
						if (!StringUtill.isEmpty(temps.get(i).width)) {
							body2MapPic.put("imagewidth", temps.get(i).width);
						}
						body2MapPic.put("imagepath", temps.get(i).pic);
					} else {
						body2MapPic.put("imagepath",
								getPicName(temps.get(i).pic));
					}
				}
				String jsonString = JSONObject.toJSONString(body2MapPic);
				JSONObject parseObject = JSONObject
						.parseObject(jsonString);
				
				ja.add(parseObject);
			}
			bodyHashMap.put("paragraphInfo", ja);

			// The same nested essayInfo and paragraphInfo as in pushYJ.
			String body = gson.toJson(bodyHashMap);
			LogUtil.log("===" + body);

			final String requestBody = AppDESUtil.encrypt(body);

			final String token = application.getToken(requestBody,
					"updateTripEssay");

			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("user", CitsConstants.INTERFACE_USER);
			headerMap.put("site", "www.travel-site.example");
			headerMap.put("apiId", "updateTripEssay");
			headerMap.put("deviceId", application.getDeviceId_2());
			headerMap.put("token", token);

			String requestHeader = gson.toJson(headerMap);
			RequestParams params = new RequestParams();
			params.add("requestBody", requestBody);
			params.add("requestHeader", requestHeader);

			new NetWorkUtill()
					.getNetWorkData(params, "updateTripEssay", token,
							new MyReceiveDataListener() {
								@Override
								public void onSuccess(int action, String msgId,
										String msgBody, Object data) {
									if ("1".equals(msgId)) {
										pushTalkResponse = (PushTalkResponse) data;
										// Unlike pushYJ, the upload service starts before
										// pubComplete. It gets the whole note instead of an essay
										// id.
										if (isPub) {
											Intent intent = new Intent(
													YjPublishActivity.this,
													UpdateService.class);
											intent.putExtra("update_temps",
													temps);
											intent.putExtra("update_yj",
													yjNoteBean);
											intent.putExtra("update_response",
													pushTalkResponse);
											startService(intent);
										}
										// Drops the local copy, shows the update-success message
										// and closes the screen.
										pubComplete("更新成功");
									} else {
										if (progressDialog != null) {
											progressDialog.dismiss();
										}
										showToast("更新失败");
									}
								}

								@Override
								public void onFail(int code) {

									if (progressDialog != null) {
										progressDialog.dismiss();
									}
									showToast("更新失败");
								}
							}, Constant.URL,
							0,
							PushTalkResponse.class);

		}
	}

	private void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The name field's window token is null when it is not attached to a window; then nothing
		// is hidden.
		IBinder binder = etYjName.getWindowToken();
		if (binder != null) {
			imm.hideSoftInputFromWindow(binder, 0);
		}
	}
	//处理 游记原生 关闭
	@Override
	public void finish() {
		// Every close path goes through here, including back, the dialogs and a successful
		// publish. When a Cordova callback is waiting, it is told the screen closed successfully.
		if(CustomMainPlugin.callbackContext!=null){
			CustomMainPlugin.callbackContext.success();
		}
		super.finish();
	}
	
	//未定位删除地点
	public void delPlace(int dPos, int pPos) {
		// Removes the place at index pPos of day dPos and refreshes the list; an out-of-range
		// index throws.
		yjNoteBean.routeTripList.get(dPos).cityList
		.remove(pPos);
	yjPubAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds a full-screen dialog without a title bar over a black background at alpha 119 of 255.
	 * Only the close button inside dismisses it, and each call makes a new dialog.
	 */
	public static Dialog newAuthDialog(final Context c) {
		final View view = View.inflate(c, R.layout.dialog_copyright_auth, null);
		final View close = view.findViewById(R.id.dialog_copyright_auth_close);
		final Dialog dialog = new Dialog(c, android.R.style.Theme_Black_NoTitleBar);
		// The translucent background lets the screen below show through around the agreement text.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(119, 0, 0, 0)));
		dialog.setContentView(view);
		close.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) { dialog.dismiss(); }
		});
		return dialog;
	}

}
