/*
 * Logging shortcuts that write under the tag CITS at debug, info or verbose level, plus a short
 * toast.
 */
package com.dallalix.aboutus.util;

import android.content.Context;
import android.widget.Toast;

public class LogUtil {
	private static final String TAG = "CITS";

	public static void log(String msg) {
		android.util.Log.d(TAG, msg);
	}

	/**
	 * Same as log, at debug level.
	 */
	public static void Log(String msg) {
		android.util.Log.d(TAG, msg);
	}

	/**
	 * Only writes to the log at info level; nothing appears on screen.
	 */
	public static void show(String msg) {
		android.util.Log.i(TAG, msg);
	}

	public static void I(String msg) {
		android.util.Log.i(TAG, msg);
	}

	public static void V(String msg) {
		android.util.Log.v(TAG, msg);
	}

	public static void showShortToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
