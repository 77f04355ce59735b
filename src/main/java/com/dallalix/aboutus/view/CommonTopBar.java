/*
 * A reusable title bar that inflates its layout into itself and routes clicks from its left area,
 * right button, right image and right text toggle. The left area goes back unless a listener is
 * set. The right button's action depends on the type passed to setCurrentType. The text toggle
 * flips between domestic and international flight titles and reports the new mode. The host must
 * be an Activity, because the constructor casts the context to one.
 */
package com.dallalix.aboutus.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallalix.aboutus.R;
import com.dallalix.aboutus.util.ActivitySkipUtil;
import com.dallalix.aboutus.util.SettingUtil;

/**
 * 公共头部
 * 
 */
public class CommonTopBar extends FrameLayout implements View.OnClickListener {

	/**
	 * Only TOP_BAR_TYPE_OTHER and RETAIL_SALES_CITY change what the right button does; other type
	 * values fall to the no-op default in onClick.
	 */
	public static final int TOP_BAR_TYPE_OTHER = 0x71;
	public static final int TOP_BAR_TYPE_DOMESTIC_FLIGHT_TICKET = 0x00;// 机票
	public static final int TOP_BAR_TYPE_TOURISM = 0x03;// 跟团

	public static final int RETAIL_SALES_CITY = 0x07;// 特惠城市更换


	/**
	 * False at start, so the first tap on the text toggle switches to international mode.
	 */
	boolean isFilghtWorld;
	
	private Activity mContext;

	private LinearLayout ll_right;

	private ImageView iv_right;
	private RelativeLayout rl_left;
	private TextView txt_title;

	private LinearLayout btn_header_right;
	private LinearLayout ll_right_txt;
	private TextView txt_right;

	private TextView txt_header_right;


	/**
	 * Defaults to 0, the same value as TOP_BAR_TYPE_DOMESTIC_FLIGHT_TICKET, so right-button taps
	 * do nothing until setCurrentType picks another type.
	 */
	private int mCurrentType;

	private OnClickRightImageListener onClickRightImageListener;

	private OnClickLeftImageListener onClickLeftImageListener;
	private OnChangeFightModeListener onchangeFightModeListener;
	

	public interface OnChangeFightModeListener {

		void onChangeFightMode(boolean isFlightWorld);
	}
	public interface OnClickRightImageListener {
		void onClickRightImage();

	}

	public interface OnClickOtherListener {
		void onClickOther();

	}

	public interface OnClickLeftImageListener {
		void onClickLeftImage();

	}

	private OnClickOtherListener onClickOtherListener;

	public CommonTopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// In a layout editor preview nothing is inflated and every view field stays null; at run
		// time the cast below needs an Activity context.
		if (!this.isInEditMode()) {
			mContext = (Activity) context;
			mContext.getLayoutInflater().inflate(R.layout.common_top_bar, this, true);
			ll_right = (LinearLayout) findViewById(R.id.ll_right);
			iv_right = (ImageView) findViewById(R.id.iv_right);
			rl_left = (RelativeLayout) findViewById(R.id.rl_left);
			ll_right.setOnClickListener(this);
			rl_left.setOnClickListener(this);
			txt_title = (TextView) findViewById(R.id.txt_header_title);

			// The starting title and right-button text come from resources; callers replace them
			// with setTitle and setHeaderRightText.
			txt_title.setText(R.string.ticket_tourism);
			btn_header_right = (LinearLayout) findViewById(R.id.btn_header_right);
			btn_header_right.setOnClickListener(this);
			ll_right_txt= (LinearLayout) findViewById(R.id.ll_right_txt);
			ll_right_txt.setOnClickListener(this);
			txt_right=(TextView) findViewById(R.id.txt_right);
			
			// Looked up inside btn_header_right, so this is that button's label.
			txt_header_right = (TextView) btn_header_right.findViewById(R.id.txt_header_right);
			txt_header_right.setText(R.string.beijing);


		}

	}

	/**
	 * 隐藏键盘
	 */
	private void cancel() {
		InputMethodManager input = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard only when a view holds focus, since the window token comes from
		// that view.
		if (mContext.getCurrentFocus() != null) {
			input.hideSoftInputFromWindow(mContext.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		}
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {

		case R.id.rl_left:
			// With no listener, the keyboard is hidden first, then the activity handles back and
			// is finished; a set listener replaces all three steps.
			if (onClickLeftImageListener == null) {
				cancel();
				mContext.onBackPressed(); // 后退
				mContext.finish();
			} else {
				onClickLeftImageListener.onClickLeftImage();
			}
			break;
		
		case R.id.btn_header_right:
			switch (mCurrentType) {
			
			case RETAIL_SALES_CITY:// 特惠城市更换
				// Starts the city picker through ActivitySkipUtil, with 0x12c as the request code.
				ActivitySkipUtil.skipToRetailSaleCityForResult(mContext, 0x12c);
				break;
			case TOP_BAR_TYPE_OTHER:
				if (onClickOtherListener != null) {
					onClickOtherListener.onClickOther();
				}
				break;
			default:
				break;
			}
			break;
		case R.id.ll_right:
			if (onClickRightImageListener != null) {
				onClickRightImageListener.onClickRightImage();
			}
			break;
	case R.id.ll_right_txt:
		// Flips the title and toggle text together, so the toggle always names the mode not shown;
		// from false, the title becomes international and the flag becomes true.
		if (isFilghtWorld) {
			txt_title.setText("国内机票");
			txt_right.setText("国际机票");
			isFilghtWorld=false;

		} else {
			txt_title.setText("国际机票");
			
			txt_right.setText("国内机票");
			isFilghtWorld=true;

		}
			// The listener gets the flag after the flip, which is the mode now shown.
			if (onchangeFightModeListener != null) {
				onchangeFightModeListener.onChangeFightMode(isFilghtWorld);
			}
			
			break;
		default:
			break;
		}
	}

	public void setRightClear() {
		// Makes the button background transparent and removes every drawable around its label.
		btn_header_right.setBackgroundColor(getResources().getColor(R.color.transeparent));
		txt_header_right.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}

	public OnClickOtherListener getOnClickOtherListener() {
		return onClickOtherListener;
	}

	public void setOnClickOtherListener(OnClickOtherListener onClickOtherListener) {
		this.onClickOtherListener = onClickOtherListener;
	}

	public void setHeaderRightCompoundDrawables(int left, int top, int right, int bottom) {
		// Arguments are drawable resource ids; 0 leaves that side empty.
		txt_header_right.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
	}

	public void setHeaderRightText(String headerRightText) {
		txt_header_right.setText(headerRightText);
	}

	/**
	 * 是否显示右侧按钮
	 * 
	 * @param show
	 */
	public void showHeaderRight(boolean show) {
		if (show) {
			btn_header_right.setVisibility(View.VISIBLE);
		} else {
			btn_header_right.setVisibility(View.GONE);
		}
	}

	/**
	 * 当前的顶部样式
	 * 
	 * @param mCurrentType
	 */
	public void setCurrentType(int mCurrentType) {
		this.mCurrentType = mCurrentType;
	}

	public void setTitle(String title) {
		txt_title.setText(title);
	}

	/**
	 * 保存用户设置的默认城市 并且加载到城市栏上面
	 * 
	 * @param defaultCity
	 *            城市
	 */
	public void setDefaultCity(String defaultCity) {
		// Stores the city with SettingUtil, then shows it on the right button.
		SettingUtil.getInstance(mContext).putDefaultCity(defaultCity);
		txt_header_right.setText(defaultCity);
	}

	/**
	 * 设置右侧按钮和图片的可见性
	 * 
	 * @param visiable_btn
	 * @param visiable_ll
	 */
	public void setRightToGone(int visiable_btn, int visiable_ll) {
		// Takes View visibility constants such as VISIBLE or GONE, not booleans.
		btn_header_right.setVisibility(visiable_btn);
		ll_right.setVisibility(visiable_ll);

	}

	public void setRightImageRes(int drawableRes) {
		// Image mode hides the text button, so only one right-side control shows.
		btn_header_right.setVisibility(View.GONE);
		ll_right.setVisibility(View.VISIBLE);
		iv_right.setImageDrawable(mContext.getResources().getDrawable(drawableRes));
	}

	public OnClickRightImageListener getOnClickRightImageListener() {
		return onClickRightImageListener;
	}

	public void setOnClickRightImageListener(OnClickRightImageListener onClickRightImageListener) {
		this.onClickRightImageListener = onClickRightImageListener;
	}

	public OnClickLeftImageListener getOnClickLeftImageListener() {
		return onClickLeftImageListener;
	}

	public void setOnClickLeftImageListener(OnClickLeftImageListener onClickLeftImageListener) {
		this.onClickLeftImageListener = onClickLeftImageListener;
	}

	public void setRightTextVisiable() {
		// Toggle mode shows the flight text toggle and hides both other right-side controls.
		ll_right_txt.setVisibility(View.VISIBLE);
		btn_header_right.setVisibility(View.GONE);
		ll_right.setVisibility(View.GONE);
	}

	public void setOnchangeFightModeListener(OnChangeFightModeListener onchangeFightModeListener) {
		this.onchangeFightModeListener = onchangeFightModeListener;
	}

	public void setRightText(String text) {
		txt_right.setText(text);
	}

	/**
	 * 特惠专用
	 * @param defaultCity
	 */
	public void setRetailSalesDefaultCity(String defaultCity) {
		// Stored under a separate retail-sales setting from setDefaultCity, with the same
		// on-screen effect.
		SettingUtil.getInstance(mContext).putRetailSalesDefaultCity(defaultCity);
		txt_header_right.setText(defaultCity);
	}

	
}
