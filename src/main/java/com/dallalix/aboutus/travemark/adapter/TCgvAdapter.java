/*
 * Square picture cells for a grid. The constructor computes one side length and gives it to the
 * grid as the column width. getView makes center-cropped ImageViews of that size. Each string
 * loads from the server base URL if it contains "tripnote", otherwise as a local file, with a
 * default square image on error.
 */
package com.dallalix.aboutus.travemark.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.dallalix.aboutus.R;
import com.dallalix.aboutus.constant.CitsConstants;
import com.dallalix.aboutus.travemark.view.PicGridView;
import com.dallalix.aboutus.util.DensityUtil;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 旅行圈列表一行里的图片格子（一行三张）：每张图一个正方形，边长按屏幕宽算，也设成格子的列宽。
 */
public class TCgvAdapter extends MyBaseAdapter<String> {
	private final int side;

	public TCgvAdapter(Context context, PicGridView grid) {
		super(context);
		// 行的左边是头像（屏宽的九分之一），两边各留 10dp，格子间 4dp
		side = (DensityUtil.getWidth(context) * 8 / 9 - DensityUtil.dip2px(context, 20)) / 3
				- DensityUtil.dip2px(context, 4);
		grid.setColumnWidth(side);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView img = (ImageView) convertView;
		// Only new views get the scale type and size; recycled ones already have them.
		if (img == null) {
			img = new ImageView(context);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			img.setLayoutParams(new AbsListView.LayoutParams(side, side));
		}
		String pic = getItem(position);
		// Each item must be non-null, since contains is called on it.
		if (pic.contains("tripnote")) {
			Picasso.with(context).load(CitsConstants.PIC_BASE_URL + pic).error(R.drawable.img_default_square).into(img);
		} else {
			Picasso.with(context).load(new File(pic)).error(R.drawable.img_default_square).into(img);
		}
		return img;
	}
}
