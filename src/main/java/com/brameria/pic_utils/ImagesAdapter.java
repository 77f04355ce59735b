/*
 * Grid adapter for image paths under one folder, with a check mark per cell that selects up to the
 * ConfigInfo limit. getView binds each cell, loads its picture and attaches two listeners: the
 * mark toggles the path in mSelectedImage and refreshes the counter label given to the
 * constructor, while tapping the picture opens ImagePreviewActivity for that path. setList swaps
 * the data and drops the old selection.
 */
package com.brameria.pic_utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallalix.aboutus.R;
import com.dallalix.aboutus.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ImagesAdapter extends BaseAdapter {

	private List<String> mList;

	private Activity context;
	private String mDirPath;
	/**
	 * Holds full paths after the folder join in getView, so lookups must use the joined path, not
	 * the raw list entry.
	 */
	public List<String> mSelectedImage;
	/**
	 * Views of the most recently selected cell, used in single-select mode to clear the old mark
	 * before a new one is shown.
	 */
	public ImageView mLastSelect;
	public ImageView mLastImageView;
	private int selectImgCount = 1;
	private TextView choosePicCount;

	public ImagesAdapter(TextView tv, String dirPath, Activity context) {
		this.context = context;
		this.choosePicCount = tv;
		this.mDirPath = dirPath;
		this.mSelectedImage = new ArrayList<String>();
		selectImgCount = ConfigInfo.getInstance().getSelectNum();
	}

	public void setList(List<String> list) {
		this.mList = list;
		// Old selections are cleared because they refer to paths from the previous list.
		mSelectedImage.clear();
		notifyDataSetChanged();
	}

	public List<String> getList() {
		if (mList == null) {
			mList = new ArrayList<String>();
		}
		return mList;
	}

	public List<String> getSelectImages() {
		return mSelectedImage;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public String getItem(int position) {
		return mList.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Cells are recycled, so image, tint and mark are all reset below each time, letting a
		// reused cell show nothing of its old item.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.pic_item_pic, null);
		}
		final ImageView imageView = ViewHolder.get(convertView,
				R.id.id_item_image);
		imageView.setImageResource(R.drawable.pic_default);
		final ImageView mSelect = ViewHolder.get(convertView,
				R.id.id_item_select);
		mSelect.setVisibility(View.VISIBLE);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		String itemPath = getItem(position);
		// 相对路径时拼接上文件夹路径
		if (!itemPath.startsWith("/")) {
			itemPath = mDirPath + "/" + itemPath;
		}
		LogUtil.log("itemPath--:" + itemPath);
		final String path = itemPath;
		ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(itemPath, imageView);
		imageView.setColorFilter(null);

		if (mSelectedImage.contains(itemPath)) {
			mSelect.setImageResource(R.drawable.pictures_selected);
			imageView.setColorFilter(Color.parseColor("#77000000"));
			mLastSelect = mSelect;
			mLastImageView = imageView;
		} else {
			mSelect.setImageResource(R.drawable.picture_unselected);
		}
		mSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Single-select mode, traced: with A chosen, tapping B first unmarks A's cell,
				// then the list is cleared and B added, so only B stays selected. Tapping A again
				// instead unmarks it and removes it.
				if (selectImgCount == 1 && mLastImageView != null && mLastSelect != null) {
					mLastSelect.setImageResource(R.drawable.picture_unselected);
					mLastImageView.setColorFilter(null);
				}
				if (mSelectedImage.contains(path)) {
					mSelectedImage.remove(path);
					mSelect.setImageResource(R.drawable.picture_unselected);
					imageView.setColorFilter(null);
				} else {
					if (selectImgCount == 1) {
						mSelectedImage.clear();
					}
					// Example with limit 9: nine paths chosen, a tenth tap shows the limit toast
					// and adds nothing.
					if (mSelectedImage.size() >= selectImgCount) {
						Toast.makeText(context,
								"最多只能选择" + selectImgCount + "张",
								Toast.LENGTH_SHORT).show();
					} else {
						mSelectedImage.add(path);
						mSelect.setImageResource(R.drawable.pictures_selected);
						imageView.setColorFilter(Color.parseColor("#77000000"));
						mLastSelect = mSelect;
						mLastImageView = imageView;
					}
				}
				// The label shows the count once anything is chosen, for example two paths give
				// "完成(2)".
				if (mSelectedImage.size() == 0) {
					choosePicCount.setText("完成");
				} else {
					choosePicCount.setText("完成(" + mSelectedImage.size() + ")");
				}
			}
		});
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ImagePreviewActivity.class);
				intent.putExtra("imgurl", path);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

}
