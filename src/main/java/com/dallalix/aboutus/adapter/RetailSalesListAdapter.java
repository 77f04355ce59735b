/*
 * Lists stores from the ArrayListAdapter base with area and store name, phone, address and
 * distance from the current location, plus a button that opens the store on a map. Each store's
 * marketing_locate is parsed into a point, converted with CoordinateUtil.baiduToGaode, and
 * measured with CommonUtil.gps2m against the latitude and longitude held in CitsConstants. The
 * adapter is also the button's click listener and gets the store back from the button's tag.
 */
package com.dallalix.aboutus.adapter;

import android.app.Activity;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dallalix.aboutus.R;
import com.dallalix.aboutus.constant.CitsConstants;
import com.dallalix.aboutus.entity.RetailSalesInfo;
import com.dallalix.aboutus.util.ActivitySkipUtil;
import com.dallalix.aboutus.util.CommonUtil;
import com.dallalix.aboutus.util.CoordinateUtil;
import com.dallalix.aboutus.util.StringUtil;

public class RetailSalesListAdapter extends ArrayListAdapter<RetailSalesInfo> implements View.OnClickListener{

	private LayoutInflater mInflater;
	
	public RetailSalesListAdapter(Activity mContext) {
		super(mContext);
		mInflater=mContext.getLayoutInflater();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RetailSalesInfo retailSalesInfo=(RetailSalesInfo) getItem(position);
		ViewHolder viewHolder=null;
		if (convertView==null) {
			viewHolder=new ViewHolder();
			convertView=mInflater.inflate(R.layout.cits_retail_sales_listitem,null);
			viewHolder.retail_sales_name=(TextView) convertView.findViewById(R.id.txt_retail_sales_name);
			viewHolder.retail_sales_phone=(TextView) convertView.findViewById(R.id.txt_retail_sales_phone);
			viewHolder.retail_sales_addr=(TextView) convertView.findViewById(R.id.txt_retail_sales_addr);
			viewHolder.txt_from_current_position = (TextView) convertView.findViewById(R.id.txt_from_current_position);
			viewHolder.retail_sales_see_map = (Button) convertView.findViewById(R.id.btn_retail_sales_see_map);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		viewHolder.retail_sales_name.setText(retailSalesInfo.getArea_name()+"    "+retailSalesInfo.getStoreName());
		viewHolder.retail_sales_phone.setText(retailSalesInfo.getTel());
		viewHolder.retail_sales_addr.setText(retailSalesInfo.getStoreAdd());
        PointF pointF = CommonUtil.getLong_latitute(retailSalesInfo.getMarketing_locate());
		double distance_dots = CommonUtil.gps2m(CitsConstants.CURRENT_LOCATE_LATITUDE,CitsConstants.CURRENT_LOCATE_LONGTITUDE,
				CoordinateUtil.baiduToGaode(pointF.x,pointF.y).lat
				, CoordinateUtil.baiduToGaode(pointF.x,pointF.y).lon);
		// Distances of 1000 or more are divided by 1000 and get the 千米 suffix; shorter ones keep
		// their value and get 米. For example, 2500 becomes "2.5" and 800 becomes "800.0", and each
		// then goes through removeLittleDot before the suffix is added.
		if (distance_dots >= 1000) {
			String distance = String.valueOf(distance_dots/1000);
			distance = StringUtil.removeLittleDot(distance);
			distance += "千米";
			// Both branches style the text from offset 5 to its end with the red_e86256 colour and
			// size 15.
			StringUtil.setTextColorAndSize(mContext, viewHolder.txt_from_current_position, distance, 5, distance.length(), mContext.getResources().getColor(R.color.red_e86256), true, 15);
		}else {
			String distance = String.valueOf(distance_dots);
			distance = StringUtil.removeLittleDot(distance);
			distance += "米";
			StringUtil.setTextColorAndSize(mContext, viewHolder.txt_from_current_position, distance, 5, distance.length(), mContext.getResources().getColor(R.color.red_e86256), true, 15);
		}
		// The tag carries the row's store to onClick, because this one adapter listens to every
		// button. The tag is reset on every bind, so a recycled button points at its current
		// store.
		viewHolder.retail_sales_see_map.setTag(retailSalesInfo);
		viewHolder.retail_sales_see_map.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Only the map button is handled; any other view id falls through to default and does
		// nothing.
		switch (v.getId()) {
		case R.id.btn_retail_sales_see_map:
			RetailSalesInfo retailSalesInfo=(RetailSalesInfo) v.getTag();
			ActivitySkipUtil.skipToRetailSalesMapLocation(mContext, retailSalesInfo);
			break;

		default:
			break;
		}
	}
	
	static class ViewHolder{
		TextView retail_sales_name;
		TextView retail_sales_phone;
		TextView retail_sales_addr;
		TextView txt_from_current_position;
		Button	 retail_sales_see_map;
	}

}
