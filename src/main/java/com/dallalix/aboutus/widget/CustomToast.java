/*
 * A Toast subclass whose factory methods inflate a custom layout, put the text into its TextView,
 * and set the duration and position. The caller still has to call show().
 */
package com.dallalix.aboutus.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dallalix.aboutus.R;

public class CustomToast extends Toast {

	public CustomToast(Context context) {
		super(context);
	}

	/**
	 * These are aliases of the Toast constants, so either set of values can be passed as duration.
	 */
	public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
	public static final int LENGTH_LONG = Toast.LENGTH_LONG;

	public static CustomToast makeText(Context context, CharSequence text,
			int duration) {
		CustomToast result = new CustomToast(context);
		// The layout is inflated with no parent, so layout parameters on its root element are
		// ignored and the view wraps its content.
		View view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.custome_toast_layout, null);
		TextView tvInfo = (TextView) view.findViewById(R.id.tv_custom_toast);
		tvInfo.setText(text);
		result.setView(view);
		result.setDuration(duration);
		// The toast is centred on the screen with zero x and y offsets. The overload below takes
		// any gravity and also uses zero offsets.
		result.setGravity(Gravity.CENTER, 0, 0);
		return result;
	}

	public static CustomToast makeText(Context context, CharSequence text,
			int duration, int gravity) {
		CustomToast result = new CustomToast(context);
		View view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.custome_toast_layout, null);
		TextView tvInfo = (TextView) view.findViewById(R.id.tv_custom_toast);
		tvInfo.setText(text);
		result.setView(view);
		result.setDuration(duration);
		// Gravity flags are passed through unchanged, for example Gravity.TOP puts the toast at
		// the top edge.
		result.setGravity(gravity, 0, 0);
		return result;
	}
}
