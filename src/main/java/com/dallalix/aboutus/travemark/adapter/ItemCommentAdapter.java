/*
 * Always reports zero rows, so a list using it shows nothing and getView is never asked for a row.
 */
package com.dallalix.aboutus.travemark.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 旅行圈评论列表的适配器；只作 ViewCircleAdapter 里一个字段的类型，没有评论可显示。
 */
public class ItemCommentAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
