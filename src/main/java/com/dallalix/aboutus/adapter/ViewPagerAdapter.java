/*
 * Pages through a fixed list of prebuilt guide views. Each view is added to the pager when it is
 * shown and removed when it is dropped, and the key object for a page is the view itself.
 */
package com.dallalix.aboutus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dallalix.aboutus.R;
import com.dallalix.aboutus.activity.MainActivity;
import com.dallalix.aboutus.constant.Constant;
import com.dallalix.aboutus.util.SettingUtil;

import java.util.List;

/**
 * 引导页的页面；最后一页的“立即体验”离开引导页
 */
public class ViewPagerAdapter extends PagerAdapter {
	private List<View> views;
	private Activity activity;

	public ViewPagerAdapter(List<View> views, Activity activity) {
		this.views = views;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// Identity comparison works because instantiateItem returns the view as its own key.
		return view == obj;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		// Only the last page gets the start button listener.
		if (position == views.size() - 1) {
			view.findViewById(R.id.btn_start_now).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 从“新功能介绍”打开时只关闭；第一次启动时进首页，以后启动不再显示引导页
					if (!Constant.IS_MORE) {
						SettingUtil.getInstance(activity).putIsFirstLogin(false);
						activity.startActivity(new Intent(activity, MainActivity.class));
					}
					activity.finish();
				}
			});
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removing the view lets it be added again later, since a view that already has a parent
		// cannot be added a second time.
		container.removeView(views.get(position));
	}
}
