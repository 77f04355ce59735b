/*
 * A translucent dialog with no title bar, showing a message and up to two buttons that stay hidden
 * until their setters run. The setters return this, so a dialog can be built in one chain before
 * it is shown. Each button dismisses the dialog first and then calls the caller's listener. Three
 * flags control the back key, taps on the root layout and every dismiss() call. Showing the dialog
 * decides whether the divider between the buttons is visible, so both buttons must be set before
 * show_() or show().
 */
package com.dallalix.aboutus.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dallalix.aboutus.R;

/**
 * the custom alert dialog
 * 
 */
public class CustomAlertDialog extends Dialog {

	private TextView tvMessage;
	private Button button0, button1;
	private View bLine;
	/**
	 * Read by the root layout's click listener, not by the framework's own outside-touch setting.
	 */
	private boolean canceledOnTouchOutside = true;
	private boolean canceledOnClickBack = true;
	/**
	 * When false, dismiss() does nothing, so button taps and root taps leave the dialog open,
	 * although the button listeners still run.
	 */
	private boolean canDismiss = true;

	public CustomAlertDialog(Context context) {
		// The translucent theme lets the inflated root layout, not the framework, decide what
		// counts as a tap outside the message area.
		super(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		initView();
	}

	@Override
	public void onBackPressed() {
		if (canceledOnClickBack)
			super.onBackPressed();
	}

	private void initView() {
		View v = View.inflate(getContext(), R.layout.dialog_customdialog, null);
		tvMessage = (TextView) v.findViewById(R.id.custom_dialog_message);
		button0 = (Button) v.findViewById(R.id.custom_dialog_button0);
		button1 = (Button) v.findViewById(R.id.custom_dialog_button1);
		bLine = v.findViewById(R.id.custom_dialog_buttonLine);
		// A tap on the root layout that no child handles dismisses the dialog, but only while
		// canceledOnTouchOutside is true.
		v.findViewById(R.id.custom_dialog_root).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (canceledOnTouchOutside)
							dismiss();
					}
				});
		// Both buttons and the divider start hidden; a button appears only once its setter is
		// called.
		button0.setVisibility(View.GONE);
		button1.setVisibility(View.GONE);
		bLine.setVisibility(View.GONE);
		setContentView(v);
	}

	/** 设置提示信息 */
	public CustomAlertDialog setMessage_(String msg) {
		tvMessage.setText(msg);
		return this;
	}

	/** 设置提示信息 */
	public CustomAlertDialog setMessage_(int id) {
		tvMessage.setText(id);
		return this;
	}

	/** 设置左边按钮点击事件 */
	public CustomAlertDialog setNegativeButton_(String btnName,
			final View.OnClickListener l) {
		button0.setVisibility(View.VISIBLE);
		button0.setText(btnName);
		button0.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs, and dismiss() is skipped when
				// canDismiss is false. A null listener throws here, after the dismiss.
				dismiss();
				l.onClick(v);
			}
		});
		return this;
	}

	/** 设置左边按钮点击事件 */
	public CustomAlertDialog setNegativeButton_(int id,
			final View.OnClickListener l) {
		button0.setVisibility(View.VISIBLE);
		button0.setText(id);
		button0.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				l.onClick(v);
			}
		});
		return this;
	}

	/** 设置右边按钮点击事件 */
	public CustomAlertDialog setPositiveButton_(String btnName,
			final View.OnClickListener l) {
		button1.setVisibility(View.VISIBLE);
		button1.setText(btnName);
		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				l.onClick(v);
			}
		});
		return this;
	}

	/** 设置右边按钮点击事件 */
	public CustomAlertDialog setPositiveButton_(int id,
			final View.OnClickListener l) {
		button1.setVisibility(View.VISIBLE);
		button1.setText(id);
		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				l.onClick(v);
			}
		});
		return this;
	}

	/** 设置是否可取消，点击对话框以外区域消失 */
	@Deprecated
	@Override
	public void setCanceledOnTouchOutside(boolean flag) {
		// Only passes the flag to the framework and leaves canceledOnTouchOutside unchanged; use
		// setCanceledOnTouchOutside_ to control root taps.
		super.setCanceledOnTouchOutside(flag);
	}

	public CustomAlertDialog setCanceledOnTouchOutside_(boolean flag) {
		canceledOnTouchOutside = flag;
		return this;
	}

	public CustomAlertDialog setCanceledOnBackPressed_(boolean flag) {
		canceledOnClickBack = flag;
		return this;
	}

	
	public CustomAlertDialog setCanDismiss(boolean flag) {
		this.canDismiss = flag;
		return this;
	}
	
	/**
	 * show() already runs checkButtonLine, so the second call repeats the same check and gives the
	 * same result.
	 */
	public CustomAlertDialog show_() {
		show();
		checkButtonLine();
		return this;
	}

	@Deprecated
	@Override
	public void show() {
		super.show();
		checkButtonLine();
	}

	@Override
	public void dismiss() {
		if (canDismiss)
			super.dismiss();
	}

	/**
	 * Example: if only setPositiveButton_ was called, button0 stays GONE, so the divider is set to
	 * GONE and the single button stands alone.
	 */
	private void checkButtonLine() {
		if (button0.getVisibility() == View.VISIBLE
				&& button1.getVisibility() == View.VISIBLE) {
			bLine.setVisibility(View.VISIBLE);
		} else {
			bLine.setVisibility(View.GONE);
		}
	}
}
