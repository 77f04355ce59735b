/*
 * Lists travel-circle posts saved on the device for the current login, newest first, and opens a
 * saved post in ReleaseSituationActivity when it is tapped. The list is reloaded from local
 * storage in every onResume, so changes made elsewhere appear when the screen returns.
 */
package com.dallalix.aboutus.travemark.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dallalix.aboutus.R;
import com.dallalix.aboutus.travemark.activity.ReleaseSituationActivity;
import com.dallalix.aboutus.travemark.activity.TraveCircleDetailActivity;
import com.dallalix.aboutus.travemark.adapter.ViewCircleAdapter;
import com.dallalix.aboutus.travemark.bean.LXQListBean;
import com.dallalix.aboutus.travemark.bean.TempBean;
import com.dallalix.aboutus.util.ObjectUtils;
import com.dallalix.aboutus.util.SettingUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 旅行圈：显示本地保存的内容
 *
 */
public class TraveCircleFragment extends Fragment implements View.OnClickListener {
	private ViewCircleAdapter lvAdapter;

	private LXQListBean lxqBean;
	View view = null;
	// 行程圈的listView
	private ListView trave_lv;
	private LinearLayout emptyView;
	List<TempBean> tbList;
	private int type = 1;
	private int showPage = 5;

	private ArrayList<LXQListBean> lxqLocalList = new ArrayList<LXQListBean>();

	public static TraveCircleFragment getInstance() {
		return new TraveCircleFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.fragment_trave_circle, null);
		trave_lv = (ListView) view.findViewById(R.id.trave_lv);
		emptyView = (LinearLayout) view.findViewById(R.id.ll_empty_loc_lxq);
		// The ListView shows emptyView while it has no adapter or its adapter is empty, which
		// covers the first load when nothing has been saved.
		trave_lv.setEmptyView(emptyView);
		tbList = new ArrayList<TempBean>();
		setClick();
		return view;

	}

	private void setClick() {
		trave_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(getActivity(),ReleaseSituationActivity.class);
				// Positions map directly onto lxqLocalList, the same list the adapter was built
				// from.
				LXQListBean lxqListBean=lxqLocalList.get(position);
				intent.putExtra("VIEW_LXQ",lxqListBean);
				intent.putExtra("FROM_TYPE",1001);
				startActivity(intent);
			}
		});

	}

	@SuppressWarnings("unchecked")
	private void getMemData() {
		// 本地数据保存-list，按倒序显示
		String locSaveName = SettingUtil.getInstance(getActivity()).getString("loginId") + "lxq_loc_data";
		ArrayList<LXQListBean> list = (ArrayList<LXQListBean>) ObjectUtils.readObject(getActivity(), locSaveName);
		// When nothing is stored, the previous list and adapter stay as they are. Otherwise the
		// stored list is copied in reverse so the last saved post comes first, and a new adapter
		// is set.
		if (list != null) {
			lxqLocalList.clear();
			for (int i = list.size() - 1; i >= 0; i--) {
				lxqLocalList.add(list.get(i));
			}
			lvAdapter = new ViewCircleAdapter(getActivity(), lxqLocalList);
			trave_lv.setAdapter(lvAdapter);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		getMemData();
	}

	@Override
	public void onClick(View v) {
		v.getId();

	}

	public void showMore(int position) {
		Intent intent = new Intent(getActivity(), TraveCircleDetailActivity.class);
		startActivity(intent);
	}

}
