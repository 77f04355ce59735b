/*
 * Read-only preview of a circle post from the "VIEW_LXQ" extra: the place label is filled only
 * when a location is set, and all entries go to a ViewDAdapter list.
 */
package com.dallalix.aboutus.travemark.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dallalix.aboutus.R;
import com.dallalix.aboutus.travemark.adapter.ViewDAdapter;
import com.dallalix.aboutus.travemark.bean.LXQListBean;

/**
 * 旅行圈预览（只读）：extra VIEW_LXQ 的故事发生地，然后每个条目的图片和文字。
 */
public class ViewALXActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_view_alx);
		((TextView) findViewById(R.id.title_mian_text)).setText("预览");
		findViewById(R.id.title_main_back).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) { finish(); }
		});
		LXQListBean lxqListBean = (LXQListBean) getIntent().getSerializableExtra("VIEW_LXQ");
		// When locName is null the place label keeps the text from the layout.
		if (lxqListBean.locName != null) {
			((TextView) findViewById(R.id.tv_place_view_alx)).setText(lxqListBean.locName.b);
		}
		((ListView) findViewById(R.id.lv_view_alx)).setAdapter(new ViewDAdapter(this, lxqListBean.tempBean));
	}
}
