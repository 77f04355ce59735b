/*
 * Fills a detail screen from the RetailSalesInfo passed in, and the back button finishes the
 * screen.
 */
package com.dallalix.aboutus.outlineservice.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dallalix.aboutus.R;
import com.dallalix.aboutus.entity.RetailSalesInfo;

/**
 * 功能：门店详情（extra "retailSalesInfo"）：名称、地址、电话、营业时间、介绍
 */
public class ActivityRetailSaleDetail extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_retail_sale_detail);
		// The caller must set this extra, because without it info is null and the setText calls
		// below throw.
		RetailSalesInfo info = (RetailSalesInfo) getIntent().getSerializableExtra("retailSalesInfo");
		((TextView) findViewById(R.id.title_mian_text)).setText("门店详情");
		// In the labelled fields below, a null value shows as the word null, since string
		// concatenation prints null that way.
		findViewById(R.id.title_main_back).setOnClickListener(this);
		((TextView) findViewById(R.id.txt_detail_name)).setText(info.getStoreName());
		((TextView) findViewById(R.id.txt_detail_addr)).setText("地址：" + info.getStoreAdd());
		((TextView) findViewById(R.id.txt_detail_tel)).setText("电话：" + info.getTel());
		((TextView) findViewById(R.id.txt_detail_hours)).setText("营业时间：" + info.getBusiness_hours());
		((TextView) findViewById(R.id.txt_detail_message)).setText(info.getMarketing_message());
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
