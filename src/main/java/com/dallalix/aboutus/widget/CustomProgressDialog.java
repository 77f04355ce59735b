/*
 * A full-window translucent dialog showing the progress layout; a touch outside does not cancel
 * it, though the back key still can.
 */
package com.dallalix.aboutus.widget;

import android.app.Dialog;
import android.content.Context;

import com.dallalix.aboutus.R;

/** 屏幕中间的加载圈 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		setContentView(R.layout.customprogressdialog);
		setCanceledOnTouchOutside(false);
	}

	public static CustomProgressDialog createDialog(Context context) {
		return new CustomProgressDialog(context);
	}
}
