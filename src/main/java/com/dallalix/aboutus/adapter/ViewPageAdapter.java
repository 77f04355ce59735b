/*
 * Pages through a fixed list of ImageViews and uses Picasso to load into each one the image file
 * whose path sits at the same index in the string list. The page count comes from ivViews, so the
 * path list needs at least as many entries.
 */
package com.dallalix.aboutus.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class ViewPageAdapter extends PagerAdapter {

	private List<ImageView> ivViews;
	private List<String> list;
	private Context context;

	public ViewPageAdapter(Context context, List<ImageView> ivViews,
						   List<String> list) {
		this.ivViews = ivViews;
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return ivViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// An ImageView still attached from an earlier call is not added again, because adding a
		// view that already has a parent throws.
		if (ivViews.get(position).getParent() == null) {
			container.addView(ivViews.get(position));
		}
		ImageView iv = ivViews.get(position);

		File file = new File(list.get(position));
		Picasso.with(context).load(file).into(iv);

		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		container.removeView(ivViews.get(position));
	}

}
