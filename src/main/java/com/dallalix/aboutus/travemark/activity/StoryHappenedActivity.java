/*
 * Place picker. The search view posts the trimmed keyword to the "getPlaceByKeyword" API. The
 * returned LocName array refills both places and the row maps shown by a two-line SimpleAdapter,
 * with b on top and c below. Every exit except back goes through answer, which packs the choice in
 * the shape that "place_from" asks for and finishes.
 */
package com.dallalix.aboutus.travemark.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dallalix.aboutus.R;
import com.dallalix.aboutus.application.CitsApplication;
import com.dallalix.aboutus.constant.CitsConstants;
import com.dallalix.aboutus.constant.Constant;
import com.dallalix.aboutus.listener.MyReceiveDataListener;
import com.dallalix.aboutus.network.NetWorkUtill;
import com.dallalix.aboutus.travemark.bean.LocName;
import com.dallalix.aboutus.util.AppDESUtil;
import com.dallalix.aboutus.util.StringUtill;
import com.dallalix.aboutus.widget.CustomToast;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 故事发生地：按关键字在后台的地点里搜索（getPlaceByKeyword），或直接用输入的名字（LocName 只有 b，
 * position 为 -1，只给旅行圈：游记发布时地点名只随它的 id 发出），或不显示位置（null）。extra place_from 为 "YJ"（游记）时结果放在 SELLOCBYYJ；
 * 为 "LXQ"（旅行圈）时以结果码 10101 放在 LOCATION，LOC 是地点名。OLDADDS_BY_RELEASE 是原来的地点。
 */
public class StoryHappenedActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private EditText etSearch;
	// 搜到的地点，position 是它在列表里的位置
	private ArrayList<LocName> places = new ArrayList<LocName>();
	/**
	 * places and rows are filled together in onSuccess, so index i in one matches index i in the
	 * other and the ListView row; onItemClick relies on this.
	 */
	private List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_story_happened);
		((TextView) findViewById(R.id.title_mian_text)).setText("故事发生地");
		findViewById(R.id.title_main_back).setOnClickListener(this);
		findViewById(R.id.tv_search_story).setOnClickListener(this);
		findViewById(R.id.tv_typed_story).setOnClickListener(this);
		// Any place_from other than "LXQ", a missing extra included, hides the typed-name option.
		if (!"LXQ".equals(getIntent().getStringExtra("place_from"))) {
			findViewById(R.id.tv_typed_story).setVisibility(View.GONE);
		}
		findViewById(R.id.tv_none_story).setOnClickListener(this);
		etSearch = (EditText) findViewById(R.id.et_search_story);
		LocName old = (LocName) getIntent().getSerializableExtra("OLDADDS_BY_RELEASE");
		if (old != null) {
			// Prefills the search box with the earlier place's name so it can be searched again
			// without retyping.
			etSearch.setText(old.b);
		}
		ListView lv = (ListView) findViewById(R.id.lv_story);
		adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2, new String[] { "b", "c" },
				new int[] { android.R.id.text1, android.R.id.text2 });
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search_story:
			// The trimmed text is sent as is, empty or not.
			search(etSearch.getText().toString().trim());
			break;
		case R.id.tv_typed_story:
			String typed = etSearch.getText().toString().trim();
			// Blank input does nothing: the screen stays open and no result is set.
			if (!StringUtill.isEmpty(typed)) {
				LocName locName = new LocName();
				locName.b = typed;
				// -1 marks a name that did not come from the list, since listed places get
				// positions 0 and up in onSuccess.
				locName.position = -1;
				answer(locName);
			}
			break;
		case R.id.tv_none_story:
			answer(null);
			break;
		default:
			// The only other view wired here is the title back view, so default closes without
			// setting a result.
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		answer(places.get(position));
	}

	private void answer(LocName locName) {
		Intent data = new Intent();
		// "LXQ" callers get both the whole LocName and its name string; other callers get the
		// LocName under SELLOCBYYJ with RESULT_OK.
		if ("LXQ".equals(getIntent().getStringExtra("place_from"))) {
			data.putExtra("LOCATION", locName);
			// The "none" choice passes null, so both extras are null for it, and the check keeps
			// locName from being dereferenced.
			data.putExtra("LOC", locName == null ? null : locName.b);
			setResult(10101, data);
		} else {
			data.putExtra("SELLOCBYYJ", locName);
			setResult(RESULT_OK, data);
		}
		finish();
	}

	private void search(String keyword) {
		Gson gson = new Gson();
		CitsApplication application = (CitsApplication) getApplication();
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("keyword", keyword);
		// The JSON body is encrypted first and the token is computed over the encrypted string, so
		// the token must be taken after encryption; both go into the request.
		String requestBody = AppDESUtil.encrypt(gson.toJson(bodyMap));
		String token = application.getToken(requestBody, "getPlaceByKeyword");
		HashMap<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("user", CitsConstants.INTERFACE_USER);
		headerMap.put("site", "www.travel-site.example");
		headerMap.put("apiId", "getPlaceByKeyword");
		headerMap.put("deviceId", application.getDeviceId_2());
		headerMap.put("token", token);
		RequestParams params = new RequestParams();
		params.add("requestBody", requestBody);
		// The header map travels as a JSON string in a form field, next to the encrypted body.
		params.add("requestHeader", gson.toJson(headerMap));
		// LocName[].class, the last argument, matches the cast of data in onSuccess.
		new NetWorkUtill().getNetWorkData(params, "getPlaceByKeyword", token, new MyReceiveDataListener() {
			@Override
			public void onSuccess(int action, String msgId, String msgBody, Object data) {
				// Both lists are cleared first, so a new search replaces the earlier results
				// instead of appending to them.
				places.clear();
				rows.clear();
				for (LocName locName : (LocName[]) data) {
					// Positions are given as 0, 1, 2 and so on in the order of arrival, equal to
					// the row index.
					locName.position = places.size();
					places.add(locName);
					Map<String, String> row = new HashMap<String, String>();
					row.put("b", locName.b);
					row.put("c", locName.c);
					rows.add(row);
				}
				adapter.notifyDataSetChanged();
				// An empty reply still refreshes the list, now showing nothing, before the toast.
				if (places.isEmpty()) {
					CustomToast.makeText(getApplicationContext(), "没有找到这个地点", CustomToast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFail(int code) {
				CustomToast.makeText(getApplicationContext(), "网络异常", CustomToast.LENGTH_SHORT).show();
			}
		}, Constant.URL, 110, LocName[].class);
	}
}
