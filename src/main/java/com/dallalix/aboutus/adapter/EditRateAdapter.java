/*
 * Shows a removable list of currency entries, each row with a flag bitmap decoded from the bean's
 * picid and its descript text. A row's delete icon removes that bean in three places: through
 * ExchangeRateAccount.updateBeans with DELETE, from the persisted "list_rate" list read and
 * rewritten through ObjectUtils, and from the adapter's own list, which it then redraws. The
 * LinearLayout passed in is hidden once the list is empty and shown otherwise.
 */
package com.dallalix.aboutus.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallalix.aboutus.R;
import com.dallalix.aboutus.activity.ExchangeRateAccount;
import com.dallalix.aboutus.bean.Currencybean;
import com.dallalix.aboutus.util.ObjectUtils;

import java.util.ArrayList;

public class EditRateAdapter extends BaseAdapter {
	public Context context;

	public ArrayList<Currencybean> currencybeans;
	private LinearLayout ll_Line;

	/**
	 * The list is kept by reference, so deletions made here also change the list the caller passed
	 * in.
	 */
	public EditRateAdapter(Context context, ArrayList<Currencybean> currencybeans,LinearLayout ll_Line) {
		this.context = context;
		this.currencybeans = currencybeans;
		this.ll_Line = ll_Line;
	}

	@Override
	public int getCount() {

		return currencybeans.size();
	}

	@Override
	public Object getItem(int position) {

		return currencybeans.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Viewholder holder;
		if (view == null) {
			holder = new Viewholder();
			view = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item_edit, null);
			holder.delete_pic = (ImageView) view.findViewById(R.id.delete);

			holder.country_pic = (ImageView) view
					.findViewById(R.id.countryflag);
			holder.simple_desc = (TextView) view
					.findViewById(R.id.simple_desc);
			view.setTag(holder);
		} else {
			holder = (Viewholder) view.getTag();
		}
		// The listener is attached again on every bind, so a recycled row's delete icon acts on
		// the position of the item it now shows, not the one it was inflated for.
		holder.delete_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Currencybean currencybean = currencybeans.get(position);
				ExchangeRateAccount.updateBeans(ExchangeRateAccount.DELETE, currencybean);
				ArrayList<Currencybean> list_rm = (ArrayList<Currencybean>)ObjectUtils.readObject(context, "list_rate");
				// Stored entries are matched by currencyflag rather than by object identity,
				// because the list read back from storage holds different instances. When nothing
				// was stored, only the in-memory lists change.
				if(list_rm!=null){
					for(int i = 0;i< list_rm.size();i++){
						if(currencybean.currencyflag.equals(list_rm.get(i).currencyflag)){
							list_rm.remove(i);
						}
					}
					ObjectUtils.wirteObject(context, list_rm, "list_rate");
				}
				currencybeans.remove(currencybean);
				notifyDataSetChanged();
				if(currencybeans.size()==0){
					ll_Line.setVisibility(View.GONE);
				}else{
					ll_Line.setVisibility(View.VISIBLE);
				}
			}

		});
		Currencybean currencybean = currencybeans.get(position);
		holder.country_pic.setImageBitmap(BitmapFactory.decodeResource(
				context.getResources(), currencybean.picid));

		holder.simple_desc.setText(currencybean.descript);
		return view;
	}

	class Viewholder {
		public ImageView delete_pic;
		public ImageView country_pic; 
		 
		public TextView simple_desc;
	
	}

}
