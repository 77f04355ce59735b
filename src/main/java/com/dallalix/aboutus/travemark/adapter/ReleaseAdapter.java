/*
 * Editing list for a circle post: each row shows a fixed-size picture and a text slot, and taps go
 * back to the owning ReleaseSituationActivity with the row position. The picture has three cases:
 * an empty path shows a camera icon, a path containing "tripnote" loads from the server base URL,
 * and any other path loads as a local file.
 */
package com.dallalix.aboutus.travemark.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallalix.aboutus.R;
import com.dallalix.aboutus.constant.CitsConstants;
import com.dallalix.aboutus.travemark.activity.ReleaseSituationActivity;
import com.dallalix.aboutus.travemark.bean.TempBean;
import com.dallalix.aboutus.util.DensityUtil;
import com.dallalix.aboutus.util.StringUtill;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * 旅行圈编辑：每个条目一行，左边图片（点击选图），右边文字。没有文字时显示“添加文字”，点击去写；
 * 有文字时点这一行改写（列表的 OnItemClickListener）。
 */
public class ReleaseAdapter extends MyBaseAdapter<TempBean> {
	private final ReleaseSituationActivity act;
	// 图片和列表脚上的“添加”块一样大
	private final int w;
	private final int h;

	public ReleaseAdapter(ReleaseSituationActivity act, ArrayList<TempBean> list) {
		super(act);
		this.act = act;
		setItemList(list);
		// With a 1080px-wide screen, w = (int)(1080 / 2.6 + 0.5) = 415 and h = (int)(415 / 1.8 +
		// 0.5) = 231; the +0.5 rounds to the nearest pixel.
		w = (int) ((DensityUtil.getWidth(act) / 2.6) + 0.5);
		h = (int) ((w / 1.8) + 0.5);
	}

	public void setNewData(ArrayList<TempBean> list) {
		setItemList(list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_release_lv, null);
		}
		TempBean tempBean = getItem(position);
		ImageView img = (ImageView) convertView.findViewById(R.id.img_pic_release);
		// Set on every bind, so recycled rows keep the same picture size.
		img.setLayoutParams(new LinearLayout.LayoutParams(w, h));
		if (StringUtill.isEmpty(tempBean.pic)) {
			// Cancelling any pending load keeps an earlier row's picture from landing in this
			// recycled view after the camera icon is set.
			Picasso.with(context).cancelRequest(img);
			img.setImageResource(android.R.drawable.ic_menu_camera);
		} else if (tempBean.pic.contains("tripnote")) {
			Picasso.with(context).load(CitsConstants.PIC_BASE_URL + tempBean.pic).into(img);
		} else {
			Picasso.with(context).load(new File(tempBean.pic)).into(img);
		}
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is captured on each bind, so the activity gets the row shown now even
				// after recycling.
				act.addPicClick(position);
			}
		});
		TextView tvTxt = (TextView) convertView.findViewById(R.id.tv_txt_release);
		if (StringUtill.isEmpty(tempBean.context)) {
			tvTxt.setText("添加文字");
			tvTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					act.addTxtClick(position);
				}
			});
		} else {
			tvTxt.setText(tempBean.context);
			// With text present, the listener is removed and the view made non-clickable, so the
			// tap reaches the list's item click instead of being taken by the child.
			tvTxt.setOnClickListener(null);
			tvTxt.setClickable(false);
		}
		return convertView;
	}
}
