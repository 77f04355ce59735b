/*
 * Reuses Addtourist's form to edit a traveller whose id, name, description and avatar index come
 * from Intent extras. The avatar is shown but locked, and saving updates only the name and
 * description of the record with that id.
 */
package com.dallalix.aboutus.activity;

import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.dallalix.aboutus.R;
import com.dallalix.aboutus.bean.Tourist;
import com.dallalix.aboutus.db.TouristInfoDao;

/**
 * 编辑出行人：extras id、toptitle、descript、logo；保存名称和描述（头像只显示）
 */
public class UpdateTourist extends Addtourist {

	@Override
	public void initView() {
		// The parent builds the views and binds the save button to this activity, so the onClick
		// override below handles it.
		super.initView();
		((TextView) findViewById(R.id.title_mian_text)).setText(R.string.update_tourist);
		et_toptitle.setText(getIntent().getStringExtra("toptitle"));
		et_descript.setText(getIntent().getStringExtra("descript"));
		// The saved avatar index; 0 if the extra is missing.
		selectIcon(getIntent().getIntExtra("logo", 0));
		for (int i = 0; i < ll_icons.getChildCount(); i++) {
			// Disabling the icons stops clicks, so the avatar cannot be changed here.
			ll_icons.getChildAt(i).setEnabled(false);
		}
	}

	/** 保存 */
	@Override
	public void onClick(View v) {
		Tourist bean = new Tourist();
		// The record to update is identified by the "id" extra, which defaults to 0.
		bean.id = getIntent().getIntExtra("id", 0);
		bean.toptitle = et_toptitle.getText().toString();
		// Only id, name and description are filled in; other Tourist fields keep their defaults.
		bean.descript = et_descript.getText().toString();
		try {
			new TouristInfoDao(this).update(bean);
		} catch (DbException e) {
			e.printStackTrace();
		}
		setResult(RESULT_OK);
		finish();
	}
}
