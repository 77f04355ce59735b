/*
 * Fills each row of the saved-notes list from one YjNoteBean: the cover picture is loaded through
 * Picasso, and the route name and date are set as text.
 */
package com.dallalix.aboutus.travemark.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallalix.aboutus.R;
import com.dallalix.aboutus.constant.CitsConstants;
import com.dallalix.aboutus.travemark.bean.YjNoteBean;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 本地保存的游记：封面、标题、日期。
 */
public class TNlvAdapter extends MyBaseAdapter<YjNoteBean> {

	public TNlvAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when the list hands back no recycled row; a recycled row has every
			// field overwritten below, so nothing from its old note stays visible.
			convertView = View.inflate(context, R.layout.item_tn_lv, null);
		}
		YjNoteBean itemBean = getItem(position);
		ImageView img = (ImageView) convertView.findViewById(R.id.img_bg_tn_lv);
		// 暂存要求有封面：服务器上的（tripnote…）或本机文件
		if (itemBean.bg_pic.startsWith("tripnote")) {
			// Either source falls back to img_default_rect if loading fails; bg_pic must be
			// non-null here because startsWith is called on it.
			Picasso.with(context).load(CitsConstants.PIC_BASE_URL + itemBean.bg_pic).error(R.drawable.img_default_rect).into(img);
		} else {
			Picasso.with(context).load(new File(itemBean.bg_pic)).error(R.drawable.img_default_rect).into(img);
		}
		((TextView) convertView.findViewById(R.id.tv_name_tn_lv)).setText(itemBean.routeName);
		((TextView) convertView.findViewById(R.id.tv_date_tn_lv)).setText(itemBean.date);
		return convertView;
	}
}
