/*
 * Shows one ImageView per entry of a string list in a ViewPager, loading each picture from the
 * entry itself when it is an absolute path or from the entry joined to mDirPath otherwise. Each
 * view is tagged with its raw entry, so after updateData swaps the list getItemPosition can find
 * where that entry now sits and report POSITION_NONE for entries that are gone. instantiateItem
 * adds views to the container and destroyItem removes them by identity.
 */
package com.brameria.pic_utils;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dallalix.aboutus.util.LogUtil;

import java.util.List;

public class IntruderViewPagerAdapter extends PagerAdapter {

	private Context mContext;
	private List<String> mImages;
	private String mDirPath;

	public IntruderViewPagerAdapter(Context context, String currentPath,
			List<String> mImages) {
		mContext = context;
		mDirPath = currentPath;
		this.mImages = mImages;
		LogUtil.log("mDirPath:" + mDirPath);
	}

	@Override
	public int getCount() {
		return mImages != null ? mImages.size() : 0;
	}

	@Override
	public int getItemPosition(Object object) {
		// Without a list every view is treated as stale, which makes the pager drop it.
		if (object == null || mImages == null) {
			return POSITION_NONE;
		}
		// The cast holds because instantiateItem only ever returns ImageViews. Example: tag
		// "b.jpg" with list ["a.jpg","b.jpg"] returns 1.
		String tag = (String) ((ImageView) object).getTag();
		if (!TextUtils.isEmpty(tag)) {
			for (int i = 0; i < mImages.size(); i++) {
				if (tag.equals(mImages.get(i))) {
					return i;
				}
			}
		}
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (mImages == null) {
			return null;
		}
		// Positions past the end of the list, as can happen right after a shorter list is set,
		// produce no view.
		if (position >= mImages.size()) {
			return null;
		}
		String entry = mImages.get(position);
		if (entry == null) {
			return null;
		}
		ImageView imageView = new ImageView(mContext);
		String item = mImages.get(position);
		// A relative entry is resolved against the directory: "x.jpg" with mDirPath "/sdcard/DCIM"
		// loads "/sdcard/DCIM/x.jpg".
		if (!item.startsWith("/")) {
			item = mDirPath + "/" + item;
		}
		LogUtil.log("itemPath:" + item);
		ImageLoader.getInstance().loadImage(item, imageView);
		imageView.setColorFilter(null);
		// The tag is the raw entry, not the resolved path, because getItemPosition compares tags
		// against list entries.
		imageView.setTag(entry);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (object == null) {
			return;
		}
		ViewGroup viewPager = container;
		int count = viewPager.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = viewPager.getChildAt(i);
			if (child == object) {
				viewPager.removeView(child);
				break;
			}
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void updateData(List<String> images) {
		// A null list is ignored, so the pager keeps showing the previous data.
		if (images == null) {
			return;
		}
		mImages = images;
		notifyDataSetChanged();
	}
}
