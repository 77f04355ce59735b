/*
 * Edits one piece of text: the "CONTENT" extra fills the box, and the complete button returns
 * whatever the box holds.
 */
package com.dallalix.aboutus.travemark.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dallalix.aboutus.R;

/**
 * 写一段文字。extra CONTENT 是原来的文字；完成时以结果码 20010 带回 INPUT_TXT，返回则不改。
 */
public class OtherAddStuffActivity extends Activity implements View.OnClickListener {
	private EditText etTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_other_add_stuff);
		((TextView) findViewById(R.id.title_mian_text)).setText("添加文字");
		findViewById(R.id.title_main_back).setOnClickListener(this);
		findViewById(R.id.btn_complete_other_add).setOnClickListener(this);
		etTxt = (EditText) findViewById(R.id.et_other_add);
		// A missing extra gives null, which setText shows as an empty box.
		etTxt.setText(getIntent().getStringExtra("CONTENT"));
	}

	@Override
	public void onClick(View v) {
		// The back view skips setResult, so the caller gets the default cancelled result with no
		// data.
		if (v.getId() == R.id.btn_complete_other_add) {
			Intent data = new Intent();
			data.putExtra("INPUT_TXT", etTxt.getText().toString());
			setResult(20010, data);
		}
		finish();
	}
}
