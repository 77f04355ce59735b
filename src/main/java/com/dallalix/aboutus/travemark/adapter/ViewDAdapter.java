/*
 * Lists TempBean entries as an image above a text, hiding either part when it is empty. The
 * constructor fixes the image width w and a fallback height h. getView picks the source from pic:
 * a value containing "tripnote" loads from CitsConstants.PIC_BASE_URL plus pic and is sized from
 * its stored width and height, and any other value is read as a local file path whose size is
 * found with BitmapFactory. Either way the height keeps the picture's aspect ratio at width w.
 */
package com.dallalix.aboutus.travemark.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallalix.aboutus.R;
import com.dallalix.aboutus.constant.CitsConstants;
import com.dallalix.aboutus.travemark.bean.TempBean;
import com.dallalix.aboutus.util.DensityUtil;
import com.dallalix.aboutus.util.LogUtil;
import com.dallalix.aboutus.util.StringUtill;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class ViewDAdapter extends BaseAdapter{

	private  Activity act;
	private  List<TempBean> tbList;
	private int w = 0;
	private int h = 0;
	public ViewDAdapter(Activity act,List<TempBean> tbList)
	{
		this.act = act;
		this.tbList = tbList;
		// Example: width 1080 minus dip2px(20), which is 60 at density 3, gives w = 1020; height
		// 1920 / 2.9 = 662.07, plus 0.5 and truncated, gives h = 662.
		w= DensityUtil.getWidth(act)-DensityUtil.dip2px(act, 20);
		h = (int) (DensityUtil.getHeight(act)/2.9+0.5);
	}

	@Override
	public int getCount() {
		return tbList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		LogUtil.show("position  "+position);
		if(convertView==null)
		{
			convertView = View.inflate(act, R.layout.item_view_alx, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.alx_iv);
			holder.tv = (TextView) convertView.findViewById(R.id.alx_tv);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		TempBean itemBean=tbList.get(position);
		if(!TextUtils.isEmpty(tbList.get(position).pic))
		{
			holder.iv.setVisibility(View.VISIBLE);
			int mHeight;
			// Items without stored sizes get the fixed w by h box, so a recycled row never keeps
			// the previous row's size.
			if(tbList.get(position).pic.contains("tripnote")){
				//有一些老数据没有图片宽高
				if(StringUtill.isEmpty(itemBean.width)||StringUtill.isEmpty(itemBean.height)){
					//按照默认处理：宽 w、高 h，不留用上一行的尺寸
					holder.iv.setLayoutParams(new LinearLayout.LayoutParams(w, h));
				}else{
					//有宽高 参与计算 
					int	height_=Integer.parseInt(itemBean.height);
					// width and height must be non-zero integer strings. A stored 800 by 600 gives
					// mHeight = 1020 × 600 / 800 = 765, with integer division truncating.
					int	width_=Integer.parseInt(itemBean.width);
					mHeight =  (w* height_) / (width_);
					LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(w, mHeight);
					holder.iv.setLayoutParams(params);
				}
				Picasso.with(act).load(CitsConstants.PIC_BASE_URL + itemBean.pic).error
				(R.drawable.img_default_rect).
				into(holder.iv);
			}else{
				//未上传的图片
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// inJustDecodeBounds reads only the file's dimensions without decoding pixels; if
				// the file cannot be read, outWidth stays 0 and the layout params are left
				// unchanged.
				opt.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(itemBean.pic, opt);
				if(opt.outWidth!=0){
					int bHeight = opt.outHeight;
					int bWidth = opt.outWidth;
					mHeight = (w* bHeight) / (bWidth);
					LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(w, mHeight);
					holder.iv.setLayoutParams(params); 
				}
				Picasso.with(act).load(new File(itemBean.pic)).into(holder.iv);
			}
			
		}
		else
		{
			holder.iv.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(tbList.get(position).context))
		{
			holder.tv.setVisibility(View.VISIBLE);
			holder.tv.setText(tbList.get(position).context);
		}
		else
		{
			holder.tv.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	class ViewHolder
	{
		ImageView iv ;
		TextView tv;
		
		
	}

}
