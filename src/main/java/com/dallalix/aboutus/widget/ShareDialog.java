/*
 * A bottom-anchored share dialog with eight target rows. Each tap passes a fixed code from 1 to 8
 * to the optional callback and then closes the dialog. showDialog stretches the window to the
 * display width, pins it to the bottom and sets an animation before showing. Calling plain show()
 * skips that sizing.
 */
package com.dallalix.aboutus.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dallalix.aboutus.R;

/**
 * 分享功能弹窗
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private View view;
	private MyCallBack callBack;
	private LinearLayout ll_sina, ll_qzone, ll_wechat, ll_wechatmoments, ll_qq,
			ll_email, ll_shortmessage, ll_copy;

	/**
	 * callBack may be null. Clicks then only dismiss.
	 */
	public ShareDialog(Context context, MyCallBack callBack) {
		super(context, R.style.dialog_style);
		this.context = context;
		this.callBack = callBack;
		// The view is inflated here but attached in init(). The findViewById lookups there only
		// work after setContentView has run.
		view = View.inflate(context, R.layout.dialog_share, null);
		init();
	}

	/**
	 * Description 初始化UI
	 */
	private void init() {
		// MATCH_PARENT width only fills the window; showDialog widens the window itself to the
		// full display.
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		ll_sina = (LinearLayout) findViewById(R.id.ll_sina);
		ll_qzone = (LinearLayout) findViewById(R.id.ll_qzone);
		ll_wechat = (LinearLayout) findViewById(R.id.ll_wechat);
		ll_wechatmoments = (LinearLayout) findViewById(R.id.ll_wechatmoments);
		ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
		ll_email = (LinearLayout) findViewById(R.id.ll_email);
		ll_shortmessage = (LinearLayout) findViewById(R.id.ll_shortmessage);
		ll_copy = (LinearLayout) findViewById(R.id.ll_copy);

		// 设置点击事件
		ll_sina.setOnClickListener(this);
		ll_qzone.setOnClickListener(this);
		ll_wechat.setOnClickListener(this);
		ll_wechatmoments.setOnClickListener(this);
		ll_qq.setOnClickListener(this);
		ll_email.setOnClickListener(this);
		ll_shortmessage.setOnClickListener(this);
		ll_copy.setOnClickListener(this);
	}

	// 接口回调
	public interface MyCallBack {
		public void onCommit(int choice);
	}

	@Override
	public void onClick(View v) {
		// Every choice closes the dialog after the callback.
		switch (v.getId()) {
		// The codes follow the order of the rows; for example, tapping ll_wechat sends
		// onCommit(3).
		case R.id.ll_sina:// 新浪微博
			if (callBack != null)
				callBack.onCommit(1);
			break;

		case R.id.ll_qzone:// QQ空间
			if (callBack != null)
				callBack.onCommit(2);
			break;

		case R.id.ll_wechat:// 微信
			if (callBack != null)
				callBack.onCommit(3);
			break;

		case R.id.ll_wechatmoments:// 微信朋友圈
			if (callBack != null)
				callBack.onCommit(4);
			break;

		case R.id.ll_qq:// QQ
			if (callBack != null)
				callBack.onCommit(5);
			break;

		case R.id.ll_email:// 邮箱
			if (callBack != null)
				callBack.onCommit(6);
			break;

		case R.id.ll_shortmessage:// 短信
			if (callBack != null)
				callBack.onCommit(7);
			break;

		case R.id.ll_copy:// 复制
			if (callBack != null)
				callBack.onCommit(8);
			break;

		// Clicks from any other view send no code but still close the dialog below.
		default:
			break;
		}
		this.dismiss();
	}

	public void showDialog() {

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// The window width is set in pixels to the default display's full width. The window
		// attributes are written back before show() so the size takes effect.
		p.width = d.getWidth();
		getWindow().setAttributes(p);

		Window window = this.getWindow();
		// Pinned to the bottom edge, the dialog slides in with dialog_animation, which is set
		// before show().
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_animation);
		this.show();
	}

}
