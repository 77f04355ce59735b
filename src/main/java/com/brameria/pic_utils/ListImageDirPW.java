/*
 * A focusable popup that lists image folders from a caller-supplied list. For each folder it shows
 * the cover image, the name and the count. The caller passes in an inflated content view that must
 * contain a ListView with id id_list_dir. A tap on a row passes that row's ImageFloder to the
 * listener set through setOnImageDirSelected. The adapter and the click handler read the same
 * mDatas list, so a row position is also an index into it.
 */
package com.brameria.pic_utils;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallalix.aboutus.R;

import java.util.List;

/**
 * 选择图片文件夹的弹出框（布局 pic_list_dir）：每个文件夹显示封面、名称和图片数量，点一个就回调 OnImageDirSelected
 */
public class ListImageDirPW extends PopupWindow {

	public interface OnImageDirSelected {
		void selected(ImageFloder floder);
	}

	private final List<ImageFloder> mDatas;
	private OnImageDirSelected mImageDirSelected;

	public ListImageDirPW(int width, int height, List<ImageFloder> datas, View convertView) {
		// The final true makes the popup focusable, so it takes key and touch input while shown.
		super(convertView, width, height, true);
		mDatas = datas;
		// 有背景才能点外面关闭
		setBackgroundDrawable(new ColorDrawable(0));
		// Together with the background set above, a touch outside the popup dismisses it.
		setOutsideTouchable(true);
		ListView listDir = (ListView) convertView.findViewById(R.id.id_list_dir);
		listDir.setAdapter(new DirAdapter());
		listDir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter is backed by the same list, so the clicked row's position indexes
				// mDatas directly.
				mImageDirSelected.selected(mDatas.get(position));
			}
		});
	}

	public void setOnImageDirSelected(OnImageDirSelected l) {
		mImageDirSelected = l;
	}

	/**
	 * Row views come from pic_list_dir_item. Child lookups go through ViewHolder, which caches
	 * them in each row's tag.
	 */
	private class DirAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public ImageFloder getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no ids of their own, so the position is used as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as it is; a new one is inflated only when none is passed
			// in.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pic_list_dir_item, parent, false);
			}
			ImageFloder floder = getItem(position);
			ImageView dirImage = ViewHolder.get(convertView, R.id.id_dir_item_image);
			// The placeholder is set first so a recycled row does not keep showing the previous
			// folder's cover while the new one loads.
			dirImage.setImageResource(R.drawable.pic_default);
			// The arguments only matter if this is the first call that creates the loader.
			ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(floder.getFirstImagePath(), dirImage);
			((TextView) ViewHolder.get(convertView, R.id.id_dir_item_name)).setText(floder.getName());
			((TextView) ViewHolder.get(convertView, R.id.id_dir_item_count)).setText(floder.getCount() + "张");
			return convertView;
		}
	}
}
