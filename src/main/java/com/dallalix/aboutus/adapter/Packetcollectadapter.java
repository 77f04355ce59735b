/*
 * Fills each row of a Tourist list with an icon, a title and a description. Row views are reused
 * through a tagged holder whose fields ViewUtils injects from the annotations.
 */
package com.dallalix.aboutus.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dallalix.aboutus.R;
import com.dallalix.aboutus.activity.Addtourist;
import com.dallalix.aboutus.bean.Tourist;

import java.util.ArrayList;

/**
 * 出行人列表：头像、名称、描述
 */
public class Packetcollectadapter extends ArrayListAdapter<Tourist> {

	public Packetcollectadapter(Activity context, ArrayList<Tourist> list) {
		super(context);
		// Set directly, without a redraw request, because no view can be attached to the adapter
		// while it is still being constructed.
		mList = list;
	}

	public void refresh(ArrayList<Tourist> list) {
		setList(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated against parent for its layout params but not attached, because the ListView
			// adds the row itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.packcollect_item, parent, false);
			holder = new ViewHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Tourist tourist = mList.get(position);
		// icon_id indexes Addtourist.ICONS and must be within its bounds, or this line throws.
		holder.icon.setImageResource(Addtourist.ICONS[tourist.icon_id]);
		holder.toptitle.setText(tourist.toptitle);
		holder.descript.setText(tourist.descript);
		return convertView;
	}

	static class ViewHolder {
		@ViewInject(R.id.img_tourist_icon)
		ImageView icon;
		@ViewInject(R.id.tv_toptitle)
		TextView toptitle;
		@ViewInject(R.id.tv_descript)
		TextView descript;
	}
}
