/*
 * Shows one image, named by the "imgurl" extra, in a zoomable PhotoView. Back closes the screen
 * with no result; the select bar closes it with RESULT_OK and no data, so the caller learns only
 * that the image was confirmed.
 */
package com.brameria.pic_utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.dallalix.aboutus.R;

import uk.co.senab.photoview.PhotoView;

public class ImagePreviewActivity extends Activity implements
		View.OnClickListener {
	private PhotoView photo_view;
	private String imgurl;
	private LinearLayout layout_back, layout_sel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_image_preview_);
		// Order matters: initListener needs the views found by initView, and initData loads into
		// photo_view.
		initView();
		initListener();
		initData();
	}

	public void initView() {
		photo_view = (PhotoView) findViewById(R.id.photo_view);
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		layout_sel = (LinearLayout) findViewById(R.id.layout_sel);
	}

	public void initListener() {
		layout_back.setOnClickListener(this);
		layout_sel.setOnClickListener(this);
	}

	public void initData() {
		imgurl = getIntent().getStringExtra("imgurl");
		// A missing or empty extra leaves the view blank instead of asking the loader for an empty
		// path.
		if (!TextUtils.isEmpty(imgurl)) {
			ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(imgurl, photo_view);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.layout_sel:
			setResult(RESULT_OK);
			finish();
			break;
		}
	}
}
