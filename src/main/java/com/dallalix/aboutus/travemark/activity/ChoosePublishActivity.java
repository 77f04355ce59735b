/*
 * Picker screen: each of the two choice views starts a publishing activity, and every click then
 * closes this screen, so it does not stay behind a choice.
 */
package com.dallalix.aboutus.travemark.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dallalix.aboutus.R;

/**
 * 选择发布什么：游记（YjPublishActivity）或旅行圈（ReleaseSituationActivity）。插件的 addTravelNotes
 * 不带 extra 打开它。
 */
public class ChoosePublishActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_choose_publish);
		findViewById(R.id.tv_choose_yj).setOnClickListener(this);
		findViewById(R.id.tv_choose_lxq).setOnClickListener(this);
		findViewById(R.id.tv_choose_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_choose_yj:
			startActivity(new Intent(this, YjPublishActivity.class));
			break;
		case R.id.tv_choose_lxq:
			startActivity(new Intent(this, ReleaseSituationActivity.class));
			break;
		default:
			break;
		}
		// finish runs after the switch for every tap, so the cancel view needs no case of its own;
		// it falls to default and only closes.
		finish();
	}
}
