/*
 * Serves a fixed list of support fragments to a ViewPager, with each page's tab title read from
 * the titles entry at the same index.
 */
package com.dallalix.aboutus.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 消息页的分页：每页一个 Fragment，标题取 titles 里同一位置的文字
 */
public class MyFragAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;
	private String[] titles;

	public MyFragAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The page count comes from fragments alone, so titles needs at least that many entries.
		return titles[position];
	}
}
