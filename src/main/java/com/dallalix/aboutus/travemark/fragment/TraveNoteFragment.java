/*
 * Shows travel notes saved on the device for the current login, newest first, and opens a tapped
 * note in YjPublishActivity flagged as local. xUtils injection binds the views, and each onResume
 * reloads the data from storage and passes it to the adapter.
 */
package com.dallalix.aboutus.travemark.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dallalix.aboutus.R;
import com.dallalix.aboutus.base.BaseFragment;
import com.dallalix.aboutus.travemark.activity.YjPublishActivity;
import com.dallalix.aboutus.travemark.adapter.TNlvAdapter;
import com.dallalix.aboutus.travemark.bean.YjNoteBean;
import com.dallalix.aboutus.util.ObjectUtils;
import com.dallalix.aboutus.util.SettingUtil;

import java.util.ArrayList;

public class TraveNoteFragment extends BaseFragment {
	@ViewInject(R.id.lv_travel_note)
	private ListView listView;
	@ViewInject(R.id.ll_empty_loc_yj)
	private LinearLayout emptyView;
	// 适配器
	private TNlvAdapter adapter;
	// 存放数据的集合
	private ArrayList<YjNoteBean> dataList = new ArrayList<YjNoteBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.fragment_trave_notes, null);
		// Fills the @ViewInject fields. It must run before initView, which uses listView and
		// emptyView.
		ViewUtils.inject(this, view);
		initView();
		return view;
	}

	private void initView() {
		listView.setEmptyView(emptyView);
		// 创建adapter对象
		adapter = new TNlvAdapter(getActivity());
		// 为ListView设置适配器
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intentView = new Intent(getActivity(), YjPublishActivity.class);
				// The position indexes dataList, the list handed to the adapter in onResume.
				intentView.putExtra("YJVIEW", dataList.get(position));
				intentView.putExtra("isLoc", true);
				startActivity(intentView);
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		getData();
		// The adapter receives dataList itself, which getData refills in place, and
		// notifyDataSetInvalidated makes the list redraw.
		adapter.setItemList(dataList);
		adapter.notifyDataSetInvalidated();
	}

	@SuppressWarnings("unchecked")
	private void getData() {
		// 本地数据保存-list，按倒序显示
		String locSaveName = SettingUtil.getInstance(getActivity()).getString("loginId") + "yj_cits";
		ArrayList<YjNoteBean> list = (ArrayList<YjNoteBean>) ObjectUtils.readObject(getActivity(), locSaveName);
		// A null read keeps whatever dataList already held. Otherwise dataList is rebuilt in
		// reverse, so the last saved note is listed first.
		if (list != null) {
			dataList.clear();
			for (int i = list.size() - 1; i >= 0; i--) {
				dataList.add(list.get(i));
			}
		}
	}
}
