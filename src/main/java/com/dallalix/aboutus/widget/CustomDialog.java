/*
 * A dialog built through its Builder: the title text goes into the message view, and each of the
 * two buttons appears only when it has been given text. Builder setters only store values; create
 * inflates the layout and wires the buttons, so setters called after create do not change a dialog
 * already made.
 */
package com.dallalix.aboutus.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dallalix.aboutus.R;

/** 标题加“取消”“确定”两个按钮的对话框，与 CustomAlertDialog 用同一个布局 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private final Context context;
		private String title, negativeText, positiveText;
		private DialogInterface.OnClickListener negativeListener, positiveListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public CustomDialog create() {
			// The translucent no-title theme lets the inflated layout draw the whole dialog
			// without a system title bar.
			CustomDialog dialog = new CustomDialog(context, android.R.style.Theme_Translucent_NoTitleBar);
			View v = View.inflate(context, R.layout.dialog_customdialog, null);
			((TextView) v.findViewById(R.id.custom_dialog_message)).setText(title);
			// Negative maps to button0 and positive to button1, and each listener receives the
			// matching BUTTON_NEGATIVE or BUTTON_POSITIVE as which.
			bind(dialog, (Button) v.findViewById(R.id.custom_dialog_button0), negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			bind(dialog, (Button) v.findViewById(R.id.custom_dialog_button1), positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			// The divider shows only when both buttons are present; a positive-only dialog hides
			// it.
			v.findViewById(R.id.custom_dialog_buttonLine).setVisibility(negativeText != null && positiveText != null ? View.VISIBLE : View.GONE);
			dialog.setContentView(v);
			return dialog;
		}

		/** 没设文字的按钮不显示；没给监听的按钮只关闭对话框 */
		private void bind(final CustomDialog dialog, Button button, String text, final DialogInterface.OnClickListener listener, final int which) {
			// Null text hides the button; an empty string still shows a blank button.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A given listener replaces the default dismiss, so it must call dismiss
					// itself if the dialog should close.
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
