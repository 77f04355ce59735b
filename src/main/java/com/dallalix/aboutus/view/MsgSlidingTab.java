/*
 * Builds one tab view per page of a ViewPager's adapter and keeps the selected tab in step with
 * the pager in both directions: a tab click sets the pager's page, and a page change selects the
 * tab. The pager must already have its adapter when setViewPager is called. Tabs are rebuilt from
 * scratch on each call, and updataMsg fills the unread badges of whatever tabs exist at that time.
 */
package com.dallalix.aboutus.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallalix.aboutus.R;

/**
 * 消息页分页上方的标签条：每页一个标签（标题和未读数），点标签翻到那一页，当前页的标签高亮
 */
public class MsgSlidingTab extends LinearLayout {
	private ViewPager viewPager;

	public MsgSlidingTab(Context c) {
		this(c, null);
	}

	public MsgSlidingTab(Context c, AttributeSet a) {
		super(c, a);
		setOrientation(HORIZONTAL);
	}

	/** 按 pager 的页和页标题建标签 */
	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// Clears the tabs from an earlier call so pages are not listed twice.
		removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Passing this as parent with attachToRoot false applies the item's layout params,
			// while addView below does the attaching.
			View tab = LayoutInflater.from(getContext()).inflate(R.layout.msg_tab_item, this, false);
			((TextView) tab.findViewById(R.id.msg_tab_title)).setText(adapter.getPageTitle(i));
			final int page = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(page);
				}
			});
			addView(tab);
		}
		// Replaces any page-change listener already set on the pager through this setter.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		// Marks the starting page, since onPageSelected is not called for the page already
		// showing.
		select(pager.getCurrentItem());
	}

	private void select(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			// One tab is selected when position is in range; an out-of-range position leaves none
			// selected.
			getChildAt(i).setSelected(i == position);
		}
	}

	/** 各标签的未读数，依次为全部、特惠、出行、系统；0 不显示 */
	public void updataMsg(int[] nums) {
		// Stops at the shorter of the tabs and the counts, so extra values or extra tabs are left
		// alone.
		for (int i = 0; i < getChildCount() && i < nums.length; i++) {
			TextView num = (TextView) getChildAt(i).findViewById(R.id.msg_tab_num);
			num.setText(String.valueOf(nums[i]));
			// A zero or negative count hides the badge.
			num.setVisibility(nums[i] > 0 ? VISIBLE : GONE);
		}
	}
}
