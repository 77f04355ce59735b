/*
 * FragmentActivity base that fixes the setup order and adds a toast helper.
 */
package com.dallalix.aboutus.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dallalix.aboutus.widget.CustomToast;

/** onCreate 先 setContentLayout() 再 initView()；是 FragmentActivity，消息页的分页放 support 包的 Fragment */
public abstract class BasessActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first, because views looked up in initView exist only after it.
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
