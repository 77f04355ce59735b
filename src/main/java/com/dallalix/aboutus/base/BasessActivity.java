package com.dallalix.aboutus.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dallalix.aboutus.widget.CustomToast;

/** onCreate 先 setContentLayout() 再 initView() */
public abstract class BasessActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout();
		initView();
	}

	public abstract void setContentLayout();

	public abstract void initView();

	@Override
	public void onClick(View v) {
	}

	public void showToast(String msg) {
		CustomToast.makeText(this, msg, CustomToast.LENGTH_SHORT).show();
	}
}
