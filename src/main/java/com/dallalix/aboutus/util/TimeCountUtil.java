/*
 * Counts down through CountDownTimer, showing a skip label with the whole seconds left on the
 * given text view, then runs the callback when time is up.
 */
package com.dallalix.aboutus.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 倒计时
 * 
 */
public class TimeCountUtil extends CountDownTimer {
	private TextView button;// 按钮
	/**
	 * 倒计时回调接口
	 * 
	 */
	public interface MyCallBack {
		public void cb();
	}

	MyCallBack callBack;

	/**
	 * 
	 * @param millisInFuture
	 *            要倒数的时间，默认多少毫秒
	 * @param countDownInterval
	 *            每隔多少时间走动一次，一秒，1000毫秒
	 * @param button
	 *            显示时间的按钮或者文本
	 * @param callBack
	 *            回调函数
	 */
	public TimeCountUtil(long millisInFuture, long countDownInterval, TextView button, MyCallBack callBack) {
		// CountDownTimer does the scheduling; nothing ticks until the caller invokes start().
		super(millisInFuture, countDownInterval);
		this.button = button;
		this.callBack = callBack;

	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division floors, so 4999 ms left shows as 4.
		button.setText("跳过" + millisUntilFinished / 1000 + "s");
	}

	@Override
	public void onFinish() {
		// The callback may be null, in which case finishing does nothing further.
		if (callBack != null) {
			callBack.cb();
		}
	}
}
