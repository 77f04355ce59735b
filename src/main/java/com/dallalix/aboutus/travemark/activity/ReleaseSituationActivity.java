/*
 * Lets the user compose a travel-circle post as an ordered list of entries, each with optional
 * text and an optional picture, plus a chosen place and public and Wi-Fi switches. The post can be
 * saved as a local draft, published as a new essay, used to update an existing essay, or deleted.
 * onCreate seeds one blank entry, loads an edited draft from the intent, then builds the list with
 * its swipe-to-delete menu, its footer, and the picture and action popups. Text, place and picture
 * edits come back through onActivityResult, which writes into the entry at selPos and sets
 * isModify. Publishing passes a JSON body through AppDESUtil.encrypt, posts it with NetWorkUtill,
 * starts UpdateService for local pictures on success, and removes the matching draft from the
 * per-login serialized list.
 */
package com.dallalix.aboutus.travemark.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.brameria.pic_utils.ConfigInfo;
import com.brameria.pic_utils.SelectImgActivity;
import com.loopj.android.http.RequestParams;
import com.dallalix.aboutus.R;
import com.dallalix.aboutus.application.CitsApplication;
import com.dallalix.aboutus.constant.CitsConstants;
import com.dallalix.aboutus.constant.Constant;
import com.dallalix.aboutus.listener.MyReceiveDataListener;
import com.dallalix.aboutus.network.NetWorkUtill;
import com.dallalix.aboutus.travemark.adapter.ReleaseAdapter;
import com.dallalix.aboutus.travemark.bean.LXQListBean;
import com.dallalix.aboutus.travemark.bean.LocName;
import com.dallalix.aboutus.travemark.bean.PushTalkResponse;
import com.dallalix.aboutus.travemark.bean.TempBean;
import com.dallalix.aboutus.travemark.service.UpdateService;
import com.dallalix.aboutus.travemark.swipelistmenu.SwipeMenu;
import com.dallalix.aboutus.travemark.swipelistmenu.SwipeMenuCreator;
import com.dallalix.aboutus.travemark.swipelistmenu.SwipeMenuItem;
import com.dallalix.aboutus.travemark.swipelistmenu.SwipeMenuListView;
import com.dallalix.aboutus.travemark.utils.DateUtil;
import com.dallalix.aboutus.util.AppDESUtil;
import com.dallalix.aboutus.util.CommonUtil;
import com.dallalix.aboutus.util.DensityUtil;
import com.dallalix.aboutus.util.LogUtil;
import com.dallalix.aboutus.util.ObjectUtils;
import com.dallalix.aboutus.util.PictureUtil;
import com.dallalix.aboutus.util.PreventFastClickUtils;
import com.dallalix.aboutus.util.SettingUtil;
import com.dallalix.aboutus.util.SharedPrefHelper;
import com.dallalix.aboutus.util.StringUtill;
import com.dallalix.aboutus.widget.CustomDialog;
import com.dallalix.aboutus.widget.CustomProgressDialog;
import com.dallalix.aboutus.widget.CustomToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.apache.cordova.CustomMainPlugin;

public class ReleaseSituationActivity extends Activity implements OnClickListener {
	private View title;
	private RelativeLayout title_left_button;
	private TextView title_txt;
	private RelativeLayout title_right_button;
	private TextView story_txt;
	private View pop_view;
	RelativeLayout parent;
	private TextView tvView, tvSave, tvPush, tvCancel, tvDelete;
	private PopupWindow popPic = null;
	private CustomDialog dialog = null;
	private View layout_parent;// 跟布局
	/**
	 * Set by edits such as switches, place, text, pictures, adding and deleting. Saving a draft
	 * refuses to run while it is false, and leaving asks for confirmation while it is true. Only a
	 * successful draft save clears it.
	 */
	private boolean isModify = false;
	/**
	 * Stays -1 unless the intent carries FROM_TYPE. A successful draft save sets it to 1011, so
	 * the next action popup shows delete and the delete dialog takes the local-draft path.
	 */
	int fromType = -1;
	private PushTalkResponse pushTalkResponse;
	private ImageView is_public;
	private ImageView is_wifi;
	private CitsApplication application;
	private NetWorkUtill netWorkUtill;
	private Gson gson;
	/**
	 * Taken from the ESSAY_ID extra, or else from the edited draft. When it is non-null,
	 * publishing calls updateStory instead of pushStory.
	 */
	private String Essay_Id;
	private String deviceId;
	/**
	 * Agreement toggle in the list footer. It starts unselected every time the screen is created,
	 * and tvPush refuses to publish until it is selected.
	 */
	private View authSelected;
	private CustomProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		layout_parent = getLayoutInflater().inflate(R.layout.activity_release_situation, null);
		setContentView(layout_parent);
		// Created before anything reads it, because the handlers and the publish and delete paths
		// all dismiss this dialog.
		progressDialog = CustomProgressDialog.createDialog(this);
		// The list always starts with one blank entry so a new post has a row to fill.
		// getDataByViewEdit may replace it with the entries of a draft.
		temp = new ArrayList<>();
		temp.clear();
		temp.add(new TempBean());
		// Built once, but its positive button reads fromType only when tapped, so a fromType
		// changed by a later save still chooses the right delete path.
		delDialog = getDelDialog();
		initTitleBar();
		getDataByViewEdit();
		initView();
	}

	/**
	 * Reads only the bean and FROM_TYPE, without touching the title, the entries or the place
	 * text.
	 */
	private void getDataByViewMyPush() {
		lxqListBean = (LXQListBean) getIntent().getSerializableExtra("VIEW_LXQ");
		fromType = getIntent().getIntExtra("FROM_TYPE", -1);
	}

	/**
	 * This runs after initTitleBar because it sets title_txt. It runs before initView because
	 * addViewHeader reads storyPlaceText and isPublic, which are set here.
	 */
	private void getDataByViewEdit() {
		lxqListBean = (LXQListBean) getIntent().getSerializableExtra("VIEW_LXQ");
		fromType = getIntent().getIntExtra("FROM_TYPE", -1);
		if (lxqListBean != null) {
			title_txt.setText("编辑旅行圈");
			// A draft without entries keeps the one empty entry.
			if (lxqListBean.tempBean != null) {
				temp.clear();
				temp.addAll(lxqListBean.tempBean);
			}
			// If the draft carries no locName, this field becomes null. Both save and publish then
			// treat the post as having no place chosen.
			locName = lxqListBean.locName;
			if (locName == null) {
				storyPlaceText = "故事发生地";
			} else {
				// An empty b falls back to the default place label, e.g. a draft whose locName has
				// an empty b still shows the default text.
				if (TextUtils.isEmpty(locName.b)) {
					storyPlaceText = "故事发生地";
				} else {
					storyPlaceText = locName.b;
				}
			}

		} else {
			title_txt.setText("添加旅行圈");
		}
		// An ESSAY_ID extra takes precedence over the id stored in the draft itself.
		Essay_Id = getIntent().getStringExtra("ESSAY_ID");
		if (Essay_Id == null && lxqListBean != null) {
			Essay_Id = lxqListBean.Essay_Id;
		}
		// "1" makes the post private and any other value makes it public. With no extra, isPublic
		// keeps its default of true. This matches the ispublic field sent to the server, where "1"
		// is private.
		String stringExtra = getIntent().getStringExtra("ISPULIC");
		if (stringExtra != null) {
			if (stringExtra.equals("1")) {
				isPublic = false;
			} else {
				isPublic = true;
			}
		}

	}

	/**
	 * type 1 deletes the entry at pos, type 2 closes the screen, and any other type only
	 * dismisses. pos is read only for type 1, which is why the leave prompts pass -1.
	 */
	public CustomDialog getDialog(int pos, String text, int type) {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder.setTitle(text).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (type == 1) {
					goforDelete(pos);
				} else if (type == 2) {
					finish();
				}
				dialog.dismiss();
			}
		});
		return customBuilder.create();
	}

	/**
	 * Entries in display order. An entry's index decides its priority sent to the server (index +
	 * 1), and index 0 is sent as the summary.
	 */
	private ArrayList<TempBean> temp;
	private SwipeMenuListView lv;
	private ReleaseAdapter adapter;
	private PopupWindow pop;
	private RelativeLayout addItem;
	private String storyPlaceText = "故事发生地";
	/**
	 * Request code for the camera intent. onActivityResult matches it against requestCode.
	 */
	public int TAKE_PICTURE = 30010;
	public int SELECT_PICTURE = 30011;
	private boolean isPublic = true;
	private boolean isWifi = false;
	int index = 0;
	private CustomDialog delDialog;
	/**
	 * The handler is created with the activity on the main thread, so the worker in MemTempData
	 * posts here to touch the UI. what 1 is a successful save; any other value a failed one.
	 */
	Handler lxqHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (msg.what != 1) {
				CustomToast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// After a save, the stored draft exists, so the next action popup offers delete and
			// routes it to delLocationData.
			fromType = 1011;
			CustomToast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
			// With this flag set and nothing modified since, back and the left title button close
			// the screen without a prompt.
			SharedPrefHelper.getInstance().setIsMem(true);
			isModify = false;
		};
	};
	/**
	 * Order matters: the footer must be added before setAdapter, and the popup and swipe menu read
	 * views that exist only after setContentView.
	 */
	private void initView() {
		lv = (SwipeMenuListView) findViewById(R.id.situation_lv);
		application=(CitsApplication) getApplication();
		netWorkUtill=new NetWorkUtill();
		gson=new Gson();
		InitPopPic();
		initSwipeListView();
		addViewHeader();
		addViewFoot();
		adapter = new ReleaseAdapter(this, temp);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// PreventFastClickUtils drops a second tap that arrives too soon, so one row tap
				// cannot open the text editor twice.
				if (!PreventFastClickUtils.isFastClick()) {
					selPos = position;
					Intent intent = new Intent(ReleaseSituationActivity.this, OtherAddStuffActivity.class);
					intent.putExtra("Type", 1);
					// Existing text is passed to the editor so it opens prefilled. The result
					// comes back in onActivityResult, which matches 20010 against the result code,
					// so the editor must finish with that code.
					if (temp != null && !TextUtils.isEmpty(temp.get(selPos).context)) {
						intent.putExtra("CONTENT", temp.get(selPos).context);
					}
					startActivityForResult(intent, 20010);
				}

			}
		});
	}

	private void initTitleBar() {
		title = findViewById(R.id.release_title);
		title_left_button = (RelativeLayout) findViewById(R.id.title_left_button);
		title_txt = (TextView) findViewById(R.id.title_txt);
		title_right_button = (RelativeLayout) findViewById(R.id.title_right_button);
		title_txt.setText("添加旅行圈");
		title_left_button.setOnClickListener(this);
		title_right_button.setOnClickListener(this);
	}

	private RelativeLayout release_location;

	/**
	 * The switches and place row live in the activity layout rather than in a list header. isWifi
	 * is always false here, so the Wi-Fi switch always starts off.
	 */
	private void addViewHeader() {
		is_public = (ImageView) findViewById(R.id.is_public_button);
		is_wifi = (ImageView) findViewById(R.id.is_wifi_button);
		story_txt = (TextView) findViewById(R.id.story_txt);
		release_location = (RelativeLayout) findViewById(R.id.release_location);
		release_location.setOnClickListener(this);
		
			story_txt.setText(storyPlaceText);
		

		if (isPublic) {
			setImageOn(is_public);
		} else {
			setImageOff(is_public);
		}
		if (isWifi) {
			setImageOn(is_wifi);
		} else {
			setImageOff(is_wifi);
		}

		is_public.setOnClickListener(this);
		is_wifi.setOnClickListener(this);
	}

	private void setImageOn(ImageView view) {
		view.setImageDrawable(getResources().getDrawable(R.drawable.switch_on));
	}

	private void setImageOff(ImageView view) {
		view.setImageDrawable(getResources().getDrawable(R.drawable.switch_off));
	}

	/**
	 * The footer row height scales with width. For a width of 1080 from DensityUtil.getWidth: w =
	 * (int)(1080 / 2.6 + 0.5) = 415, h = (int)(415 / 1.8 + 0.5) = 231, and then 20dp in pixels is
	 * added.
	 */
	private void addViewFoot() {
		View foot = View.inflate(this, R.layout.item_lv_foot_, null);
		int w = (int) ((DensityUtil.getWidth(this) / 2.6) + 0.5);
		int h = (int) ((w / 1.8) + 0.5);
		h += DensityUtil.dip2px(this, 20);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
		foot.setLayoutParams(params);
		addItem = (RelativeLayout) foot.findViewById(R.id.add_add_rl);
		addItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!PreventFastClickUtils.isFastClick()) {
					addClick();
				}
			}
		});
		View authLayout = View.inflate(this, R.layout.layout_buttom_auth, null);
		authSelected = authLayout.findViewById(R.id.bottom_auth_selected);
		authSelected.setSelected(false);
		authSelected.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap flips the selected state. tvPush reads this state as the user's
				// agreement.
				v.setSelected(!v.isSelected());
			}
		});
		authLayout.findViewById(R.id.bottom_auth_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				YjPublishActivity.newAuthDialog(v.getContext()).show();
			}
		});
		// Stacks the add row and the agreement row into one footer view.
		LinearLayout footRoot = new LinearLayout(this);
		footRoot.setOrientation(LinearLayout.VERTICAL);
		footRoot.addView(foot);
		footRoot.addView(authLayout);
		// Passing false makes the footer non-selectable, so taps on it never reach the row item
		// listener, which would otherwise index past the end of temp.
		lv.addFooterView(footRoot, null, false);
	}

	/**
	 * Each row gets one swipe action, at menu index 0. Tapping it opens a confirmation dialog,
	 * whose positive button calls goforDelete with the row position.
	 */
	private void initSwipeListView() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem editItem = new SwipeMenuItem(getApplicationContext());
				editItem.setBackground(new ColorDrawable(Color.rgb(0xff, 0x79, 0x60)));
				// 75dp is converted for the current density, e.g. 150 px at density 2.
				editItem.setWidth(dp2px(75));
				editItem.setTitle("删除");
				editItem.setTitleSize(14);
				editItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(editItem);
			}
		};
		lv.setMenuCreator(creator);

		lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					dialog = getDialog(position, "确定要删除这条内容吗?", 1);
					dialog.show();
					break;
				}
				return false;
			}
		});

	}

	/**
	 * applyDimension multiplies by the display density, and the cast truncates, e.g. 75dp at
	 * density 1.5 gives 112 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	private LinearLayout ll_popup;

	/**
	 * Bottom sheet offering camera or gallery for the entry at selPos. addPicClick starts
	 * ll_popup's slide-in animation, so every way out dismisses the popup and clears that
	 * animation.
	 */
	private void InitPopPic() {

		popPic = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.item_popup_pic_select, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		popPic.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popPic.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that outside touches and the back key can dismiss the
		// popup.
		popPic.setBackgroundDrawable(new BitmapDrawable());
		popPic.setFocusable(true);
		popPic.setOutsideTouchable(true);
		popPic.setContentView(view);

		// Tapping the dimmed area around the buttons closes the sheet like cancel does.
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button cameraButton = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button photoButton = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		Button cancelButton = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		parent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popPic.dismiss();
				ll_popup.clearAnimation();
			}
		});

		cameraButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				photo();
				popPic.dismiss();
				ll_popup.clearAnimation();
			}
		});

		photoButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SelectPic();
				popPic.dismiss();
				ll_popup.clearAnimation();
			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popPic.dismiss();
				ll_popup.clearAnimation();
			}
		});
	}

	private ArrayList<String> selPicList = new ArrayList<String>();

	/**
	 * The size check makes sure selPos points into temp before the picker opens. Up to 9 images
	 * may be picked, and they come back under PHOTO_REQUEST_GALLERY.
	 */
	protected void SelectPic() {
		if (temp.size() > selPos) {
			ConfigInfo.getInstance().setSelectNum(9);
			Intent intent = new Intent(this, SelectImgActivity.class);
			startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
		}
	}

	/**
	 * Assigned by photo(). The result handling uses mCurrentPhotoPath instead, which
	 * createImageFile sets for the same file.
	 */
	File photoFile;

	/**
	 * The camera writes the full-size image straight to the file from createImageFile. If creating
	 * it throws IOException, no camera is started and selPos keeps its value.
	 */
	protected void photo() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			photoFile = createImageFile();
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(takePictureIntent, TAKE_PICTURE);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private static final int PHOTOPREVIEW = 10001;
	private final static int PHOTO_REQUEST_GALLERY = 2;
	private final static int PHOTO_REQUEST_CUT = 3;
	private final static int PHOTO_REQUEST_CAMERA = 1;
	private String photoName;
	/**
	 * Relative folders placed under the external storage root, or under /mnt/sdcard2, by
	 * getPicBaseFile and getCompressPicBaseFile.
	 */
	private final static String PICFILEPATH = "colectSite/image";
	private final static String COMPRESS_PICFILEPATH = "colectSite/com_image";
	private String tempCurrPhotoPath;

	@SuppressLint("SimpleDateFormat")
	private File createImageFile() throws IOException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String currDate = sdf.format(new Date());
		String pictureName = "photo" + currDate + ".jpg";
		File image = new File(PictureUtil.getAlbumDir(), pictureName);
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}

	private String mCurrentPhotoPath;

	/**
	 * Rebuilt on every tap of the right title button, so the delete row's visibility always
	 * reflects the current fromType. It is visible for 1001, 1011 and 1002, and hidden otherwise.
	 */
	private void initPop() {
		pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.pop_selection, null);

		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		ColorDrawable dw = new ColorDrawable(0x33ffffff);
		pop.setBackgroundDrawable(dw);
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		parent = (RelativeLayout) view.findViewById(R.id.parent_select_);
		tvView = (TextView) view.findViewById(R.id.pop_view_);
		tvSave = (TextView) view.findViewById(R.id.pop_temp_stroge_);
		tvPush = (TextView) view.findViewById(R.id.pop_push_);
		tvCancel = (TextView) view.findViewById(R.id.pop_cancel_);
		tvDelete = (TextView) view.findViewById(R.id.pop_delete_);
		if (fromType == 1001 || fromType == 1011) {
			tvDelete.setVisibility(View.VISIBLE);
		} else if (fromType == 1002) {
			tvDelete.setVisibility(View.VISIBLE);
		} else {
			tvDelete.setVisibility(View.GONE);
		}
		parent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				parent.clearAnimation();
			}
		});
		tvView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The preview gets a fresh bean with only the place and a copy of the entry list,
				// with no id and no Essay_Id.
				LXQListBean lxqBean = new LXQListBean();
				lxqBean.locName = locName;

				if (lxqBean.tempBean == null) {
					lxqBean.tempBean = new ArrayList<TempBean>();
				}
				lxqBean.tempBean.addAll(temp);
				Intent intent = new Intent(ReleaseSituationActivity.this, ViewALXActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("VIEW_LXQ", lxqBean);
				intent.putExtras(b);
				startActivity(intent);
				pop.dismiss();
				parent.clearAnimation();
			}
		});
		// Saving requires a non-empty b on locName and at least one entry with a picture or text,
		// e.g. three entries with only the second holding text still qualify. MemTempData then
		// also refuses if nothing changed.
		tvSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                parent.clearAnimation();
                if (locName != null && !StringUtill.isEmpty(locName.b)) {
                    if (temp!=null && temp.size()>0) {
                        
                        boolean isSaveLxq=false;
                        for (int i = 0; i < temp.size(); i++) {
                            if (!StringUtill.isEmpty(temp.get(i).pic) || !StringUtill.isEmpty(temp.get(i).context)) {
                                isSaveLxq=true;
                            }
                        }
                        if (isSaveLxq) {
                            MemTempData();
                        } else {
                            CustomToast.makeText(getApplicationContext(), "你还未添加有效的旅行圈信息", Toast.LENGTH_SHORT).show();
                        }
                        
                    } else {
                        CustomToast.makeText(getApplicationContext(), "你还未添加有效的旅行圈信息", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    CustomToast.makeText(getApplicationContext(), "请选择故事发生地点", Toast.LENGTH_SHORT).show();
                }
                
            }
        });
		// Checks run in order: place chosen, agreement selected, then only entry 0 must have a
		// picture or text. If the Wi-Fi switch is on, the device must be on Wi-Fi. fromType 1002
		// or a known Essay_Id leads to updateStory; otherwise pushStory runs. E.g. fromType -1
		// with Essay_Id null leads to pushStory.
		tvPush.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				parent.clearAnimation();
				if (locName == null) {
					CustomToast.makeText(getApplicationContext(), "请选择故事发生地点", Toast.LENGTH_SHORT).show();
				} else 
				if (StringUtill.isEmpty(locName.b)) {
					CustomToast.makeText(getApplicationContext(), "请选择故事发生地点", Toast.LENGTH_SHORT).show();
				} else
				    if (!authSelected.isSelected()) {
				        showToast("请同意个人作品版权授权协议");
				    } else
					    if (temp != null) {
					        if (temp.size() > 0) {
					            if (TextUtils.isEmpty(temp.get(0).pic) && TextUtils.isEmpty(temp.get(0).context)) {
					                CustomToast.makeText(getApplicationContext(), "请填写发布信息", Toast.LENGTH_SHORT).show();
					            } else {
					                if (fromType == 1002) {
					                	if (isWifi&&!CommonUtil.isWifi(getApplicationContext())) {
											CustomToast.makeText(getApplicationContext(), "请打开WiFi或选择暂存", Toast.LENGTH_SHORT).show();
										}else {
											updateStory();
										}
					                } else {
					                    if (Essay_Id != null) {
					                    	if (isWifi&&!CommonUtil.isWifi(getApplicationContext())) {
												CustomToast.makeText(getApplicationContext(), "请打开WiFi或选择暂存", Toast.LENGTH_SHORT).show();
											}else {
												updateStory();
											}
					                    } else {
					                    	if (isWifi&&!CommonUtil.isWifi(getApplicationContext())) {
												CustomToast.makeText(getApplicationContext(), "请打开WiFi或选择暂存", Toast.LENGTH_SHORT).show();
											}else {
												pushStory();
											}
					                    }
					                }
					            }
					        } else {
					            CustomToast.makeText(getApplicationContext(), "请填写发布信息", Toast.LENGTH_SHORT).show();
					        }
					    } else {
                    CustomToast.makeText(getApplicationContext(), "请填写发布信息", Toast.LENGTH_SHORT).show();
                }

            }
        });
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                parent.clearAnimation();
            }
        });
        // The popup closes right after the dialog opens. The dialog, not this click, decides what
        // to delete.
        tvDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delDialog.show();
                pop.dismiss();
                parent.clearAnimation();
            }
        });
    }

    /**
     * Confirming deletes the stored draft for fromType 1001 or 1011, or the server essay for 1002.
     * Any other fromType only closes the dialog.
     */
    private CustomDialog getDelDialog() {
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
        customBuilder.setTitle("确定删除吗?").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (fromType == 1001 || fromType== 1011) {
                    delLocationData();
                }else if (fromType==1002) {
                    delCurLxq();
                }
                
            }
        });
        return customBuilder.create();
    }

    /**
     * Drafts are stored under the login id followed by "lxq_loc_data". Only the first stored entry
     * whose id equals lxqListBean.id is removed, so lxqListBean must be set, as it is after a save
     * or when editing a draft. The list is written back and the screen closes either way.
     */
    protected void delLocationData() {
        String locSaveName = SettingUtil.getInstance(getApplicationContext()).getString("loginId")
                + "lxq_loc_data";
        lxqLocalList = (ArrayList<LXQListBean>) ObjectUtils.readObject(this, locSaveName);
        if (lxqLocalList != null) {

            for (int i = 0; i < lxqLocalList.size(); i++) {
                if (lxqLocalList.get(i).id.equals(lxqListBean.id)) {
                    lxqLocalList.remove(i);
                    break;
                }
            }
        }

        ObjectUtils.wirteObject(this, lxqLocalList, locSaveName);
        CustomToast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Sends only the essayId in the encrypted body. The header carries a token derived from that
     * encrypted body and the api id, so the body must be encrypted before getToken is called.
     */
    protected void delCurLxq() {
        if (!CommonUtil.isNetworkAvailable(getApplicationContext())) {
            CustomToast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
        } else {
            progressDialog.show();
            HashMap<String, String> bodyHashMap = new HashMap<String, String>();
            bodyHashMap.put("essayId",Essay_Id);
            String body = gson.toJson(bodyHashMap);
            LogUtil.log("通知消息body"+body);
            String requestBody = AppDESUtil.encrypt(body);
            String token = application.getToken(requestBody, "deleteEssayById");
            HashMap<String, String> headerMap = new HashMap<String, String>();
            headerMap.put("user", CitsConstants.INTERFACE_USER);
            headerMap.put("site", "www.travelsite.example");
            headerMap.put("apiId", "deleteEssayById");
            headerMap.put("deviceId", application.getDeviceId_2());
            headerMap.put("token", token);
            String requestHeader = gson.toJson(headerMap);
            RequestParams params = new RequestParams();
            params.add("requestBody", requestBody);
            params.add("requestHeader", requestHeader);
            new NetWorkUtill().getArrayNetWorkData(params, "deleteEssayById", token,
                    new MyReceiveDataListener() {

                        @Override
                        public void onSuccess(int action, String msgId, String msgBody, Object data) {
                            // Only msgId "1" counts as deleted and closes the screen. Any other
                            // msgId just hides the progress dialog without a message.
                            if ("1".equals(msgId)) {
                                CustomToast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                                finish();
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } else {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }
                        }

                        @Override
                        public void onFail(int code) {
                            CustomToast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    }, Constant.URL, 109, Object.class);

        }

    }

    /**
     * Updates the essay identified by Essay_Id. Entries without a picName send the picture path
     * and any known width and height, while entries with a picName send only that name. Priorities
     * are 1-based and only entry 0 is flagged as summary, e.g. three entries give priorities "1",
     * "2", "3" and summary flags "Y", "", "".
     */
    protected void updateStory() {
 		progressDialog.show();
 		// The timestamp computed next is not placed in the update body. Only pushStory sends add
 		// and publish dates.
 		index = 0;
 		long currentTimeMillis = System.currentTimeMillis();
 		String stringDateFromMilliseconds = DateUtil.getStringDateFromMilliseconds(currentTimeMillis);
 		TreeMap<String, Object> bodyHashMap = new TreeMap<String, Object>();
 		HashMap<String, String> body2Map = new HashMap<String, String>();
 		body2Map.put("essay_id", Essay_Id);
 		body2Map.put("title", "");
 		body2Map.put("site", "www.travelsite.example");
 		body2Map.put("tdk_description", "");
 		// When locName is null, the place fields are left out of essayInfo.
 		if (locName != null) {
 			body2Map.put("urlkeywords", locName.b);		
 			body2Map.put("urlkeywords_id", locName.a);
 		}
 		body2Map.put("essaytype", "LXQ");
 		if (isPublic) {
 			body2Map.put("ispublic", "0");// 公开=0
 		} else {
 			body2Map.put("ispublic", "1");// 不公开=1
 		}
 		bodyHashMap.put("essayInfo", body2Map);

 		JSONArray ja = new JSONArray();
 		for (int i = 0; i < temp.size(); i++) {
 			HashMap<String, String> body2MapPic = new HashMap<String, String>();
 			body2MapPic.put("tripdate", "");
 			if (TextUtils.isEmpty(temp.get(i).picName)) {
 				body2MapPic.put("imagepath", temp.get(i).pic);
 				if (!StringUtill.isEmpty(temp.get(i).height)) {
 					body2MapPic.put("imageheigth", temp.get(i).height);
 				}
 				if (!StringUtill.isEmpty(temp.get(i).width)) {
 					body2MapPic.put("imagewidth", temp.get(i).width);
 				}
 			} else {
 				body2MapPic.put("imagepath", temp.get(i).picName);
 			}
 			body2MapPic.put("alt_inf", "");
 			body2MapPic.put("text", temp.get(i).context);
 			body2MapPic.put("priority", (i + 1) + "");
 			if (i == 0) {
 				body2MapPic.put("issummary", "Y");// 摘要标识（Y是，其他不是）
 			} else {
 				body2MapPic.put("issummary", "");
 			}
 			body2MapPic.put("essay_id", Essay_Id);
 			body2MapPic.put("dayinfo", "");
 			body2MapPic.put("keywords", "");
 			body2MapPic.put("keywordid", "");
 			// The map is turned into a fastjson JSONObject so that the array holds objects rather
 			// than JSON strings.
 			String jsonString = JSONObject.toJSONString(body2MapPic);
 			JSONObject parseObject = JSONObject.parseObject(jsonString);
 			ja.add(parseObject);
 		}
 		bodyHashMap.put("paragraphInfo", ja);
 		// essayInfo and paragraphInfo go out as nested JSON, e.g. {"essayInfo":{"a":"b"},…}, with
 		// the user's text escaped once. The TreeMap keeps essayInfo ahead of paragraphInfo.
 		String body = gson.toJson(bodyHashMap);
 		LogUtil.show("====body  " + body);
 		String requestBody = AppDESUtil.encrypt(body);
 		// The token is computed from the already encrypted body and the api id, so any change to
 		// the body after this line would no longer match the token.
 		String token = application.getToken(requestBody, "updateTripEssay");

 		// 请求头
 		HashMap<String, String> headerMap = new HashMap<String, String>();
 		headerMap.put("user", CitsConstants.INTERFACE_USER);
 		headerMap.put("site", "www.travelsite.example");
 		headerMap.put("apiId", "updateTripEssay");
 		headerMap.put("deviceId", application.getDeviceId_2());
 		headerMap.put("token", token);
 		String requestHeader = gson.toJson(headerMap);
 		RequestParams params = new RequestParams();
 		params.add("requestBody", requestBody);
 		params.add("requestHeader", requestHeader);

 		new NetWorkUtill().getNetWorkData(params, "updateTripEssay", token,
 				new MyReceiveDataListener() {

 					@Override
 					public void onSuccess(int action, String msgId,
 							String msgBody, Object data) {
 						pushTalkResponse = (PushTalkResponse) data;
 						// Success requires both msgId "1" and a response status of "0". Anything
 						// else hides the progress dialog and reports failure without closing the
 						// screen.
 						if ("1".equals(msgId)
 								&& pushTalkResponse.status.equals("0")) {
 							listPicStr = new ArrayList<String>();// 图片地址
 																	// 用于后台上传
 							listPicNameStr = new ArrayList<String>();// 图片上传
 																		// 后的name
																		// 用于后台提交
 							for (int i = 0; i < temp.size(); i++) {
 								if (!TextUtils.isEmpty(temp.get(i).pic)) {
 									// 跳过已在服务器上的图片
 									if (!temp.get(i).pic.contains("tripnote")) {
 										listPicStr.add(temp.get(i).pic);
 										listPicNameStr.add(temp.get(i).picName);
 									}
 								}
 							}
 							// 上传图片
 							if (listPicNameStr.size() > 0) {
 								boolean isPubPic = false;
 								for (int i = 0; i < listPicStr.size(); i++) {
 									if (!StringUtill.isEmpty(listPicStr.get(i))) {
 										isPubPic = true;
 									}
 								}
 								if (isPubPic) {
 									Intent intent = new Intent(
 											ReleaseSituationActivity.this,
 											UpdateService.class);
 									// The service receives the whole entry list, the essay id and
 									// the server response, not just the filtered paths gathered
 									// above.
 									intent.putExtra("update_temps", temp);
 									intent.putExtra("update_essayId", Essay_Id);
 									intent.putExtra("update_response",
 											pushTalkResponse);
 									startService(intent);
 								}
 								if (progressDialog != null) {
 									progressDialog.dismiss();
 								}
 								CustomToast.makeText(
 										getApplicationContext(),
 										"发布成功",
 										Toast.LENGTH_SHORT).show();
 								// finish only schedules the close, so delLocLXQ below still runs
 								// in this callback.
 								finish();
 								// 本地清空
 								delLocLXQ();
 							} else {
 								if (progressDialog != null) {
 									progressDialog.dismiss();
 								}
 								CustomToast.makeText(
 										getApplicationContext(),
 										"发布成功",
 										Toast.LENGTH_SHORT).show();
 								finish();
 								// 本地清空
 								delLocLXQ();
 							}
 						} else {
 							if (progressDialog != null) {
 								progressDialog.dismiss();
 							}
 							CustomToast.makeText(getApplicationContext(),
 									"发布失败", Toast.LENGTH_SHORT).show();
 						}
 					}

 					@Override
 					public void onFail(int code) {
 						if (progressDialog != null) {
 							progressDialog.dismiss();
 						}
 						CustomToast.makeText(getApplicationContext(), "网络出错",
 								Toast.LENGTH_SHORT).show();
 					}
 				}, Constant.URL, 0, PushTalkResponse.class);
 	}

    /**
     * Removes the published post from the stored drafts when this screen was opened on a draft or
     * saved one. The stored list, possibly null, is written back in every case.
     */
    private void delLocLXQ() {
        String locSaveName = SettingUtil.getInstance(this).getString("loginId") + "lxq_loc_data";
        lxqLocalList = (ArrayList<LXQListBean>) ObjectUtils.readObject(this, locSaveName);
        if (lxqListBean != null && lxqLocalList != null && lxqLocalList.size() > 0) {
            for (int i = 0; i < lxqLocalList.size(); i++) {
                if (lxqLocalList.get(i).id.equals(lxqListBean.id)) {
                    lxqLocalList.remove(i);
                    break;
                }
            }

        }
        ObjectUtils.wirteObject(this, lxqLocalList, locSaveName);
    }

    /**
     * Inserts a new essay. add_date and pub_date share one timestamp, add_user is the login id,
     * and imagenum counts entries with a picture path, e.g. entries [picture, text only, picture]
     * give "2".
     */
    protected void pushStory() {
 		progressDialog.show();
 		index = 0;
 		long currentTimeMillis = System.currentTimeMillis();
 		String stringDateFromMilliseconds = DateUtil.getStringDateFromMilliseconds(currentTimeMillis);
 		TreeMap<String, Object> bodyHashMap = new TreeMap<String, Object>();
 		HashMap<String, String> body2Map = new HashMap<String, String>();
 		body2Map.put("add_date", stringDateFromMilliseconds);
 		body2Map.put("add_user", SettingUtil.getInstance(getApplicationContext())
 				.getString("loginId"));
 		body2Map.put("pub_date", stringDateFromMilliseconds);
 		body2Map.put("site", "www.travelsite.example");
 		if (locName != null) {
 			body2Map.put("urlkeywords", locName.b);// 地址关键字
 			body2Map.put("urlkeywords_id", locName.a);
 		}
 		int count = 0;
 		for (int i = 0; i < temp.size(); i++) {
 			if (!TextUtils.isEmpty(temp.get(i).pic)) {
 				count++;
 			}
 		}
 		body2Map.put("imagenum", count + "");
 		body2Map.put("connect_routeid", "1");
 		body2Map.put("essaytype", "LXQ");// 类型
 		if (isPublic) {
 			body2Map.put("ispublic", "0");// 公开=0
 		} else {
 			body2Map.put("ispublic", "1");// 不公开=1
 		}
 		bodyHashMap.put("essayInfo", body2Map);

 		JSONArray ja = new JSONArray();
 		for (int i = 0; i < temp.size(); i++) {
 			HashMap<String, String> body2MapPic = new HashMap<String, String>();
 			// Every entry sends its picName as imagepath, even text-only entries with no picture
 			// name.
 			body2MapPic.put("imagepath", temp.get(i).picName);
 			body2MapPic.put("alt_inf", "");
 			body2MapPic.put("text", temp.get(i).context);
 			body2MapPic.put("priority", (i + 1) + "");
 			if (i == 0) {
 				body2MapPic.put("issummary", "Y");// 摘要标识（Y是，其他不是）
 			} else {
 				body2MapPic.put("issummary", "");
 			}
 			body2MapPic.put("dayinfo", "");
 			body2MapPic.put("keywords", "");
 			body2MapPic.put("keywordid", "");
 			String jsonString = JSONObject.toJSONString(body2MapPic);
 			JSONObject parseObject = JSONObject.parseObject(jsonString);
 			ja.add(parseObject);
 		}
 		bodyHashMap.put("paragraphInfo", ja);
 		// The same nested shape as in the update request.
 		String body = gson.toJson(bodyHashMap);
 		LogUtil.show("====body  " + body);
 		String requestBody = AppDESUtil.encrypt(body);
 		String token = application.getToken(requestBody, "insertTripEssay");

 		// 请求头
 		HashMap<String, String> headerMap = new HashMap<String, String>();
 		headerMap.put("user", CitsConstants.INTERFACE_USER);
 		headerMap.put("site", "www.travelsite.example");
 		headerMap.put("apiId", "insertTripEssay");
 		headerMap.put("deviceId", application.getDeviceId_2());
 		headerMap.put("token", token);
 		String requestHeader = gson.toJson(headerMap);
 		RequestParams params = new RequestParams();
 		params.add("requestBody", requestBody);
 		params.add("requestHeader", requestHeader);

 		new NetWorkUtill().getNetWorkData(params, "insertTripEssay", token,
 				new MyReceiveDataListener() {

 					@Override
 					public void onSuccess(int action, String msgId,
 							String msgBody, Object data) {
 						pushTalkResponse = (PushTalkResponse) data;
 						if ("1".equals(msgId)
 								&& pushTalkResponse.status.equals("0")) {
 							listPicStr = new ArrayList<String>();// 图片地址
 																	// 用于后台上传
 							listPicNameStr = new ArrayList<String>();// 图片上传
 																		// 后的name
																		// 用于后台提交
 							for (int i = 0; i < temp.size(); i++) {
 								// Unlike the update path, every entry with a picture path is
 								// queued, without filtering paths that contain "tripnote".
 								if (!TextUtils.isEmpty(temp.get(i).pic)) {
 									listPicStr.add(temp.get(i).pic);
 									listPicNameStr.add(temp.get(i).picName);
 								}
 							}
 							// 上传图片
 							boolean isPubPic = false;
 							for (int i = 0; i < listPicStr.size(); i++) {
 								if (!StringUtill.isEmpty(listPicStr.get(i))) {
 									isPubPic = true;
 								}
 							}
 							if (isPubPic) {
 								Intent intent = new Intent(
 										ReleaseSituationActivity.this,
 										UpdateService.class);
 								intent.putExtra("update_temps", temp);
 								// pushStory runs only when Essay_Id is null, so the service
 								// receives a null essay id here along with the server response.
 								intent.putExtra("update_essayId", Essay_Id);
 								intent.putExtra("update_response",
 										pushTalkResponse);
 								startService(intent);
 							}
 							if (progressDialog != null) {
 								progressDialog.dismiss();
 							}
 							CustomToast.makeText(ReleaseSituationActivity.this,
 									"发布成功", Toast.LENGTH_SHORT).show();
 							finish();
 							// 本地清空
 							delLocLXQ();
 						} else {
 							if (progressDialog != null) {
 								progressDialog.dismiss();
 							}
 							CustomToast.makeText(getApplicationContext(),
 									"发布失败", Toast.LENGTH_SHORT).show();
 						}
 					}

 					@Override
 					public void onFail(int code) {
 						if (progressDialog != null) {
 							progressDialog.dismiss();
 						}
 						CustomToast.makeText(getApplicationContext(), "网络出错",
 								Toast.LENGTH_SHORT).show();
 					}
 				}, Constant.URL, 0, PushTalkResponse.class);
 	}

	private Bitmap bitmap;
	/**
	 * Shared between the UI thread and the MemTempData worker. Every user reloads it from storage
	 * before changing it.
	 */
	private ArrayList<LXQListBean> lxqLocalList;

	/**
	 * Skips the save with a notice when nothing changed. Otherwise it fills or creates lxqListBean
	 * on the UI thread, then reads, edits and writes the stored list on a worker thread and
	 * reports back through lxqHandler.
	 */
	protected void MemTempData() {
		if (!isModify) {
			CustomToast.makeText(getApplicationContext(), "您已经保存过了", Toast.LENGTH_SHORT).show();
		} else {
			progressDialog.show();
			if (lxqListBean != null) {
				LogUtil.log("lxqListBean不为空");
				LogUtil.log("temp：" + temp);
				LogUtil.log("temp：" + temp);
				lxqListBean.locName = locName;
				// The bean keeps a reference to the live entry list, not a copy, so later edits to
				// temp also change the saved bean in memory.
				lxqListBean.tempBean = temp;
				lxqListBean.date = DateUtil.getCurrentDate();
			} else {
				LogUtil.log("lxqListBean等于空");
				lxqListBean = new LXQListBean();
				// A new draft's id is the current time in milliseconds as a string. Deletes and
				// replacements later match on this id.
				lxqListBean.id = (System.currentTimeMillis() + "");
				lxqListBean.tempBean = temp;
				lxqListBean.Essay_Id = null;
				lxqListBean.date = DateUtil.getCurrentDate();
				lxqListBean.locName = locName;
			}

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String locSaveName = SettingUtil.getInstance(getApplicationContext()).getString(
								"loginId")
								+ "lxq_loc_data";
						lxqLocalList = (ArrayList<LXQListBean>) ObjectUtils.readObject(ReleaseSituationActivity.this,
								locSaveName);
						LogUtil.log("lxqLocalList:" + lxqLocalList + "");
						if (lxqLocalList == null) {
							lxqLocalList = new ArrayList<LXQListBean>();
							lxqLocalList.add(lxqListBean);
						} else {
							// Drops a stored entry with the same id before appending, so re-saving
							// an edited draft replaces it instead of adding a second copy.
							for (int i = 0; i < lxqLocalList.size(); i++) {
								if (lxqLocalList.get(i).id.equals(lxqListBean.id)) {
									lxqLocalList.remove(i);
								}
							}
							lxqLocalList.add(lxqListBean);
						}
						ObjectUtils.wirteObject(ReleaseSituationActivity.this, lxqLocalList, locSaveName);
						lxqHandler.sendEmptyMessage(1);
					} catch (Exception e) {
						e.printStackTrace();
						lxqHandler.sendEmptyMessage(0);
					}
				}
			}).start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.is_public_button:
			// The icon is switched first using the old value, and then the flag is inverted.
			if (!isPublic) {
				setImageOn(is_public);
			} else {
				setImageOff(is_public);
			}
			isPublic = !isPublic ? true : false;
			isModify = true;
			break;
		case R.id.is_wifi_button:
			if (!isWifi) {
				setImageOn(is_wifi);
			} else {
				setImageOff(is_wifi);
			}
			isWifi = !isWifi ? true : false;
			isModify = true;
			break;
		case R.id.title_left_button:
			// Leaving directly is allowed only when nothing was modified and the isMem flag is
			// set. In every other case the type 2 confirmation dialog is shown.
			boolean isMem = SharedPrefHelper.getInstance().getIsMem();
			if (isModify) {
				dialog = getDialog(-1, "离开后所有修改将不被保存,\n确定离开吗?", 2);
				dialog.show();
			} else {
				if (isMem) {
					finish();
				} else {
					dialog = getDialog(-1, "离开后所有修改将不被保存,\n确定离开吗?", 2);
					dialog.show();
				}
			}
			break;
		case R.id.title_right_button:
			// initPop must run before popSelection, because popSelection uses the pop and parent
			// fields that initPop creates.
			initPop();
			popSelection();
			break;
		case R.id.release_location:
			// The current locName is passed so the picker can show it. The chosen place must come
			// back with result code 10101, because onActivityResult switches on the result code.
			Intent intent = new Intent(this, StoryHappenedActivity.class);
			intent.putExtra("OLDADDS_BY_RELEASE", locName);
			intent.putExtra("place_from", "LXQ");
			startActivityForResult(intent, 10101);
			break;

		}
	}

	private ArrayList<String> listPicStr;// 压缩图片转化后的地址
	private ArrayList<String> listPicNameStr;// 上传成功图片名集合

	/**
	 * Creates the directory used to store the picture of raw size
	 * 
	 * @return the directory of the picture file
	 */
	public static File getPicBaseFile() {
		File mBaseFile = null;
		File mImageFile = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			mBaseFile = new File(Environment.getExternalStorageDirectory(), PICFILEPATH);
			if (!mBaseFile.exists()) {
				mBaseFile.mkdirs();
			}
			mImageFile = mBaseFile;
		} else if (new File("/mnt/sdcard2").exists()) {
			String path = "/mnt/sdcard2/" + PICFILEPATH;
			mBaseFile = new File(path);

			if (!mBaseFile.exists()) {
				mBaseFile.mkdirs();
			}
			mImageFile = mBaseFile;
		}
		return mImageFile;
	}

	/**
	 * Creates the directory used to store the picture of compressed size
	 * 
	 * @return the directory of the picture file
	 */
	public static File getCompressPicBaseFile() {
		File mBaseFile = null;
		File mImageFile = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			mBaseFile = new File(Environment.getExternalStorageDirectory(), COMPRESS_PICFILEPATH);
			if (!mBaseFile.exists()) {
				mBaseFile.mkdirs();
			}
			mImageFile = mBaseFile;
		} else if (new File("/mnt/sdcard2").exists()) {
			String path = "/mnt/sdcard2/" + COMPRESS_PICFILEPATH;
			mBaseFile = new File(path);

			if (!mBaseFile.exists()) {
				mBaseFile.mkdirs();
			}
			mImageFile = mBaseFile;
		}
		return mImageFile;
	}

	private LXQListBean lxqListBean;
	/**
	 * -1 until a row, add-text or add-picture action picks an entry. Every result handler below
	 * writes into or removes temp.get(selPos).
	 */
	private int selPos = -1;
	/**
	 * Starts as an empty, non-null LocName. Save and publish decide whether a place is chosen by
	 * checking whether b is empty.
	 */
	private LocName locName = new LocName();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 添加
		switch (resultCode) {
		case 10101:
			if (data != null) {
				data.getStringExtra("LOC");
				locName = (LocName) data.getSerializableExtra("LOCATION");
				// Returning without a place resets the label but does not set isModify.
				if (locName == null) {
					story_txt.setText("故事发生地");
				} else {
					isModify = true;
					story_txt.setText(locName.b);
				}
			}
			break;
		case 20010:
			if (data != null) {
				String txt = data.getStringExtra("INPUT_TXT");
				temp.get(selPos).context = txt;
				isModify = true;
				adapter.setNewData(temp);
				adapter.notifyDataSetChanged();
			}
			break;
		}
		// 相机
		if (TAKE_PICTURE == requestCode) {
			if (resultCode == RESULT_OK) {
				// The camera image is compressed into a small_ copy, and the entry keeps that
				// copy's path and file name.
				String compressPic = compressPic(mCurrentPhotoPath);
				temp.get(selPos).pic = compressPic;
				isModify = true;
				temp.get(selPos).picName = getPicName(compressPic);
				adapter.setNewData(temp);
				adapter.notifyDataSetChanged();
			} else {
				// When the camera is cancelled, the empty target file created for it is deleted.
				PictureUtil.deleteTempFile(mCurrentPhotoPath);
			}
		}

		// 相册
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			LogUtil.I("data:" + data);
			if (data != null) {

				@SuppressWarnings("unchecked")
				List<String> picList = (List<String>) data.getSerializableExtra("selectList");
				if (picList != null) {
					// A single pick fills the current entry. With several picks, the first fills
					// the current entry and the rest are inserted right after it in order. E.g.
					// picking 3 with selPos 1 in a two-entry list fills entry 1, inserts at 2 and
					// 3, and leaves four entries.
					if (picList.size() == 1) {
						String compressPic = compressPic(picList.get(0));
						temp.get(selPos).pic = compressPic;
						isModify = true;
						temp.get(selPos).picName = getPicName(compressPic);
						adapter.setNewData(temp);
						adapter.notifyDataSetChanged();
					} else if (picList.size() > 1) {
						for (int i = 0; i < picList.size(); i++) {
							if (i == 0) {
								TempBean tempBean = temp.get(selPos);
								String compressPic = compressPic(picList.get(i));
								tempBean.pic = compressPic;
								isModify = true;
								tempBean.picName = getPicName(compressPic);
							} else {
								TempBean tempBean = new TempBean();
								String compressPic = compressPic(picList.get(i));
								tempBean.pic = compressPic;
								isModify = true;
								tempBean.picName = getPicName(compressPic);
								temp.add(selPos + i, tempBean);
							}
						}
						adapter.setNewData(temp);
						adapter.notifyDataSetChanged();
					}
				}

			}
		}
		// A confirmed preview removes the entry it was opened for.
		if (requestCode == PHOTOPREVIEW && resultCode == RESULT_OK) {
			temp.remove(selPos);
			adapter.setNewData(temp);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * First decodes only the bounds, then samples down by height/200 truncated, with a minimum of
	 * 1. E.g. a 4000 px tall image uses 20, and a 150 px one gives 0, which becomes 1. The result
	 * is written as PNG to a new time-named file whose path goes into tempCurrPhotoPath.
	 */
	private void saveCompressBitmap(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inJustDecodeBounds = false;

		int sampleSize = (int) (opts.outHeight / (float) 200);
		if (sampleSize <= 0)
			sampleSize = 1;
		opts.inSampleSize = sampleSize;
		Bitmap decodeFile = BitmapFactory.decodeFile(path, opts);
		decodeFile.getWidth();
		decodeFile.getHeight();

		String tempFileName = "photo" + System.currentTimeMillis() + ".jpg";
		File tempImage = new File(PictureUtil.getAlbumDir(), tempFileName);
		tempCurrPhotoPath = tempImage.getAbsolutePath();
		File file = new File(tempCurrPhotoPath);

		FileOutputStream out;
		try {
			out = new FileOutputStream(file);
			if (decodeFile.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				out.flush();
				out.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 出现发送选项
	 */
	private void popSelection() {
		// pop and parent must already be built by initPop. onClick calls it just before this.
		parent.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
		pop.showAtLocation(layout_parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 添加按钮回调
	 */
	public void addClick() {
		// The new entry gets empty strings rather than nulls for text and picture.
		isModify = true;
		TempBean t = new TempBean();
		t.context = "";
		t.pic = "";
		temp.add(t);
		adapter.setNewData(temp);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 添加模块 上面的添加文字按钮回调
	 */
	public void addTxtClick(int position) {
		// Unlike a row tap, this opens the text editor without the entry's current text.
		selPos = position;
		Intent intent = new Intent(this, OtherAddStuffActivity.class);
		intent.putExtra("Type", 1);
		startActivityForResult(intent, 20010);
	}

	public void addPicClick(int position) {
		// selPos is set before the chooser shows, so the camera and gallery results land in this
		// entry.
		selPos = position;
		ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
		popPic.showAtLocation(layout_parent, Gravity.BOTTOM, 0, 0);
	}

	public Window wd;
	public LinearLayout dialog_view;
	public Button ok;
	public Button cancel;
	public TextView pay_text;
	public TextView pay_title_2;

	/**
	 * 
	 * @param position
	 *            修改项的下标
	 * @param text
	 *            text 文字描述
	 * @param type
	 *            1 删除 2 退出去
	 */
	public void setDialogHint(final int position, String text, final int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		// The dialog is shown first so that its window exists and setContentView can replace the
		// default layout.
		final AlertDialog dialog = builder.show();
		wd = dialog.getWindow();
		wd.setContentView(R.layout.dialog_layout_);
		dialog_view = (LinearLayout) wd.findViewById(R.id.dialog_view);
		int width = (int) ((DensityUtil.getWidth(this) / 1.5) + 0.5);
		ViewGroup.LayoutParams params = dialog_view.getLayoutParams();
		params.width = width;
		ok = (Button) wd.findViewById(R.id.dialog_ok);
		cancel = (Button) wd.findViewById(R.id.dialog_cancle);
		pay_text = (TextView) wd.findViewById(R.id.pay_title_);
		pay_title_2 = (TextView) wd.findViewById(R.id.pay_title_2);
		pay_text.setText(text);
		if (type == 2) {
			pay_title_2.setText("确定离开吗？");
		}
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type == 1) {
					isModify = true;
					goforDelete(position);
				} else if (type == 2) {
					finish();
				}
				dialog.dismiss();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});

	}

	/**
	 * Removes the entry, then, if a draft has been saved, writes three comma-terminated lists to
	 * preferences, one token per remaining entry. Empty fields are written as "00000" so the three
	 * lists stay aligned. E.g. [picture a, no text] and [no picture, text b] give pics "a,00000,"
	 * and texts "00000,b,".
	 */
	protected void goforDelete(int position) {
		isModify = true;
		temp.remove(position);
		boolean isMem = SharedPrefHelper.getInstance().getIsMem();
		if (isMem) {
			StringBuffer pics = new StringBuffer();
			StringBuffer texts = new StringBuffer();
			StringBuffer picNames = new StringBuffer();
			for (int i = 0; i < temp.size(); i++) {
				if (!TextUtils.isEmpty(temp.get(i).pic)) {
					pics.append(temp.get(i).pic);
					pics.append(",");
				} else {
					pics.append("00000");
					pics.append(",");
				}
				if (!TextUtils.isEmpty(temp.get(i).context)) {
					texts.append(temp.get(i).context);
					texts.append(",");
				} else {
					texts.append("00000");
					texts.append(",");
				}
				if (!TextUtils.isEmpty(temp.get(i).picName)) {
					picNames.append(temp.get(i).picName);
					picNames.append(",");
				} else {
					picNames.append("00000");
					picNames.append(",");
				}
			}
			SharedPrefHelper.getInstance().setPicList(pics.toString());
			SharedPrefHelper.getInstance().setTextList(texts.toString());
			SharedPrefHelper.getInstance().setPicNameList(picNames.toString());
		}
		adapter.setNewData(temp);
		adapter.notifyDataSetChanged();
	}

	// 如果是按返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same rule as the left title button: close at once only when nothing was modified and
		// isMem is set; otherwise ask first.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean isMem = SharedPrefHelper.getInstance().getIsMem();
			if (isModify) {
				dialog = getDialog(-1, "离开后所有修改将不被保存确定离开吗？", 2);
				dialog.show();
			} else {
				if (isMem) {
					finish();
				} else {
					dialog = getDialog(-1, "离开后所有修改将不被保存确定离开吗？", 2);
					dialog.show();
				}
			}
			// Back is handled above (the dialog decides); the default handling would close the screen too.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		// Every way this screen closes, whether publish, delete, leave or the dialogs, passes
		// through here, so the Cordova plugin callback is told of success each time if it is set.
		if (CustomMainPlugin.callbackContext != null) {
			CustomMainPlugin.callbackContext.success();
		}
		super.finish();
	}

	/**
	 * Writes a scaled copy named small_ plus the source file name into the album folder and
	 * returns its path. The path is already built when the write happens, so it is returned even
	 * if writing then fails with an IOException.
	 */
	private String compressPic(String strPic) {
		String path = null;
		try {
			Bitmap smallBitmap = PictureUtil.getSmallBitmap(strPic);
			path = PictureUtil.getAlbumDir() + "/small_" + getPicName(strPic);
			File fileSmall = new File(path);
			try (FileOutputStream fos = new FileOutputStream(fileSmall)) {
				smallBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.flush();
			}
			// The bitmap is recycled only after its bytes are in the file.
			if (!smallBitmap.isRecycled()) {
				smallBitmap.recycle();
				System.gc();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return path;
	}

	private String getPicName(String path) {
		// Returns the part after the last "/", e.g. "/a/b/photo.jpg" gives "photo.jpg". A path
		// without "/" is returned whole.
		String[] split = path.split("/");
		return split[split.length - 1];
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumed are dropped if they come too soon after the previous
		// click.
		if (PreventFastClickUtils.isFastClick()) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	public void showToast(String text) {
		CustomToast t = CustomToast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
		// Centred on screen, unlike the other CustomToast calls, which keep the default position.
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}

}
