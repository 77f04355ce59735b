/*
 * Generic list adapter base: it keeps a Context for subclasses and one list, answers count, item
 * and id from that list, and leaves getView to subclasses.
 */
package com.dallalix.aboutus.travemark.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class MyBaseAdapter<T> extends BaseAdapter {
	protected Context context;
	/**
	 * Starts empty, so getCount is 0 before any list is set.
	 */
	private List<T> itemList = new ArrayList<T>();

	public MyBaseAdapter(Context context) {
		this.context = context;
	}

	/** 适配器正在用的列表本身 */
	public List<T> getItemList() {
		return itemList;
	}

	public void setItemList(List<T> itemList) {
		// Keeps the caller's list itself, so later changes to it show up on the next refresh.
		this.itemList = itemList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public T getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
