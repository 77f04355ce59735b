/*
 * Gives activities empty initArgs, initView and click hooks to override, and nothing here calls
 * them.
 */
package com.dallalix.aboutus.base;

import android.app.Activity;
import android.view.View;

/** 子类在自己的 onCreate 里调用 initArgs()、initView() */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

	public void initArgs() {
	}

	public void initView() {
	}

	@Override
	public void onClick(View v) {
	}
}
