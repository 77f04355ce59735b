/*
 * Fetches the cities that have stores, lists them under letter headers, and returns the tapped
 * city to the caller. rowCities runs parallel to the list rows, so a click position maps either to
 * a city name or to a header.
 */
package com.dallalix.aboutus.outlineservice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallalix.aboutus.R;
import com.dallalix.aboutus.listener.MyReceiveDataListener;
import com.dallalix.aboutus.outlineservice.bean.ChooseCityBean;
import com.dallalix.aboutus.outlineservice.util.PinyinComparator;
import com.dallalix.aboutus.widget.CustomToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：零售门店的城市选择。有门店的城市按拼音首字母排列在字母下面；选中的城市名放在 extra "city_name" 里返回
 */
public class ChooseCityActivity extends Activity implements MyReceiveDataListener, AdapterView.OnItemClickListener,
		View.OnClickListener {

	private ListView listView;
	/** 列表每一行：字母行为 null，城市行为城市名 */
	private ArrayList<String> rowCities = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_choose_city);
		((TextView) findViewById(R.id.title_mian_text)).setText("选择城市");
		findViewById(R.id.title_main_back).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.lv_choose_city);
		listView.setOnItemClickListener(this);
		// Action 0 is never checked, since this screen sends only one kind of request. The shared
		// helper gives it the same header and token as the store list.
		ActivityRetailSales.request(this, "getStoreCity", new HashMap<String, String>(), this, 0, ChooseCityBean.class);
	}

	@Override
	public void onSuccess(int action, String msgId, String msgBody, Object data) {
		if (!"1".equals(msgId)) {
			CustomToast.makeText(getApplicationContext(), msgBody, Toast.LENGTH_SHORT).show();
			return;
		}
		List<ChooseCityBean.responseBody> cities = ((ChooseCityBean) data).getResponseBody();
		// Sorted in place. The loop below adds a header whenever first_letter changes, so each
		// letter's cities must come out together for that letter to get one header.
		Collections.sort(cities, new PinyinComparator());
		ArrayList<String> rows = new ArrayList<String>();
		String letter = null;
		for (ChooseCityBean.responseBody city : cities) {
			if (!city.getFirst_letter().equals(letter)) {
				letter = city.getFirst_letter();
				// For example, letters B, B, S give rows [B, city1, city2, S, city3] and rowCities
				// [null, city1, city2, null, city3].
				rows.add(letter);
				rowCities.add(null);
			}
			rows.add(city.getCity_name());
			rowCities.add(city.getCity_name());
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	@Override
	public void onFail(int code) {
		CustomToast.makeText(getApplicationContext(), "请检查网络", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows hold null, so tapping a letter does nothing.
		if (rowCities.get(position) != null) {
			setResult(RESULT_OK, new Intent().putExtra("city_name", rowCities.get(position)));
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// The back button closes the screen without setting a result, so the caller never receives
		// an OK.
		finish();
	}
}
