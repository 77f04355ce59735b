/*
 * Builds one day's list of places inside the note editor: each row shows the place name, a delete
 * button and a vertical strip of picture/text items rebuilt on every bind. Clicks are handed back
 * to the hosting YjPublishActivity with the day index and the place index, plus the item index for
 * picture and text clicks, so the activity can find the entry in its own data; text edits go
 * through OtherAddStuffActivity with request code 20010.
 */
package com.dallalix.aboutus.travemark.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallalix.aboutus.R;
import com.dallalix.aboutus.constant.CitsConstants;
import com.dallalix.aboutus.travemark.activity.OtherAddStuffActivity;
import com.dallalix.aboutus.travemark.activity.YjPublishActivity;
import com.dallalix.aboutus.travemark.bean.PlaceBean;
import com.dallalix.aboutus.travemark.bean.TempBean;
import com.dallalix.aboutus.util.StringUtill;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * 游记编辑：一天里的地点。每个地点一行：地点名（点击重选，叉号删除）和它的图文条目（点图片选图，
 * 点文字写文字）。context 必须是 YjPublishActivity。
 */
public class YjPubDayAdapter extends MyBaseAdapter<PlaceBean> {
	/**
	 * Zero-based index of this day in the note; it is passed with every click and stamped onto
	 * items as dayPosition + 1.
	 */
	private int dayPosition;
	private String date;

	public YjPubDayAdapter(Context context, int dayPosition, String date) {
		super(context);
		this.dayPosition = dayPosition;
		this.date = date;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_yj_pub_day, null);
		}
		// The cast throws ClassCastException if the adapter was built with any other context.
		final YjPublishActivity act = (YjPublishActivity) context;
		PlaceBean placeBean = getItem(position);
		TextView tvPlace = (TextView) convertView.findViewById(R.id.tv_place_yj_day);
		tvPlace.setText(StringUtill.isEmpty(placeBean.arriveCityName) ? "添加地点" : placeBean.arriveCityName);
		tvPlace.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) { act.selAdds(dayPosition, position); }
		});
		convertView.findViewById(R.id.img_del_place_yj_day).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) { act.delPlace(dayPosition, position); }
		});

		// 没有图文的地点先给一条空的，好让人点进去添加
		if (placeBean.tempBeans == null) {
			// This writes into the model itself, so a place bound once keeps its empty TempBean
			// even if the user never fills it in.
			placeBean.tempBeans = new ArrayList<TempBean>();
			placeBean.tempBeans.add(new TempBean());
		}
		LinearLayout llItems = (LinearLayout) convertView.findViewById(R.id.ll_items_yj_day);
		// A recycled row still holds the previous place's items, so they are cleared before the
		// strip is rebuilt.
		llItems.removeAllViews();
		for (int i = 0; i < placeBean.tempBeans.size(); i++) {
			final int itemPos = i;
			final TempBean tempBean = placeBean.tempBeans.get(i);
			// 条目跟着这一天：第几天（从 1 起）和日期
			tempBean.dayInfo = "" + (dayPosition + 1);
			// For example dayPosition 2 gives dayInfo "3"; date is the constructor's date, copied
			// onto every item on each bind.
			tempBean.date = date;
			View item = View.inflate(context, R.layout.item_yj_pub_temp, null);
			ImageView img = (ImageView) item.findViewById(R.id.img_pic_yj_temp);
			if (!StringUtill.isEmpty(tempBean.pic)) {
				if (tempBean.pic.startsWith("tripnote")) {
					Picasso.with(context).load(CitsConstants.PIC_BASE_URL + tempBean.pic).into(img);
				} else {
					Picasso.with(context).load(new File(tempBean.pic)).into(img);
				}
			}
			img.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) { act.addPicClick(itemPos, dayPosition, position); }
			});
			TextView tvTxt = (TextView) item.findViewById(R.id.tv_txt_yj_temp);
			tvTxt.setText(StringUtill.isEmpty(tempBean.context) ? "添加文字" : tempBean.context);
			tvTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 文字编辑的结果按这三个位置写回条目
					act.selPos = itemPos;
					act.olv_pos = dayPosition;
					act.tlv_pos = position;
					Intent intent = new Intent(act, OtherAddStuffActivity.class);
					intent.putExtra("CONTENT", tempBean.context);
					act.startActivityForResult(intent, 20010);
				}
			});
			llItems.addView(item);
		}
		return convertView;
	}
}
