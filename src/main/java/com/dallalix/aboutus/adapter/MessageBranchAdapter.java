/*
 * Lists message summaries with a title, push time, text, type icon and unread marker. All rows
 * share one click listener and one long-click listener, both created in the constructor. Each
 * listener finds its row through the ViewHolder tag, whose position getView refreshes on every
 * bind, and passes the matching ComMsg to MyOnItemClickListener with SHORT or LONG. setData swaps
 * the list and the display type without redrawing, so callers must call notifyDataSetChanged
 * afterwards; clear empties the current list and redraws.
 */
package com.dallalix.aboutus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallalix.aboutus.R;
import com.dallalix.aboutus.bean.MessageBranchBean;
import com.dallalix.aboutus.listener.MyOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MessageBranchAdapter extends BaseAdapter{
	private boolean flag = false;
	private MyOnItemClickListener myOnItemClickListener;
	private Context context;
	private List<MessageBranchBean.ComMsg> list;
	private View.OnClickListener onClickListener;
	private View.OnLongClickListener longClickListener;
	public static final int SHORT=1;
	public static final int LONG=2;
	/**
	 * Starts with an empty list, so getCount is 0 until setData is called.
	 */
	public MessageBranchAdapter(Context context, final MyOnItemClickListener myOnItemClickListener) {
		this.myOnItemClickListener=myOnItemClickListener;
		this.context=context;
		list=new ArrayList<>();
		// The index comes from the holder tag rather than a captured position, so one listener
		// instance serves every recycled row.
		onClickListener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int index=((ViewHolder)v.getTag()).position;
				myOnItemClickListener.onItemClick(SHORT,list.get(index));
				
			}
		};
		longClickListener=new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				int index=((ViewHolder)v.getTag()).position;
				myOnItemClickListener.onItemClick(LONG,list.get(index));
				// The long press is consumed, so no normal click follows when the press ends.
				return true;
			}
		};
		notifyDataSetChanged();
	}
public void clear(){
	if(list!=null){
		list.clear();
		notifyDataSetChanged();
	}
}
	 private int type;//1=特惠,2=出行
/**
 * The list is kept by reference, so a later clear() empties the same list the caller passed in.
 */
public void setData(List list,int type){
	this.list=list;
	this.type=type;
}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageBranchBean.ComMsg msg=list.get(position);
		 ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.message_list_item, null);
			holder.titleTextView = (TextView) convertView
					.findViewById(R.id.tv_msg_title);
			holder.timeTextView = (TextView) convertView
					.findViewById(R.id.tv_msg_time);
			holder.contentTextView = (TextView) convertView
					.findViewById(R.id.tv_msg_content);
			holder.allImageView=(ImageView) convertView
					.findViewById(R.id.message_list_item_allIv);
			holder.tv_num=(TextView)convertView.findViewById(R.id.tv_num);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Must be set on every bind, for new and reused rows alike, because the shared listeners
		// read it to pick the message.
		holder.position=position;
		holder.titleTextView.setText(msg.getDetailedTitle());
		holder.timeTextView.setText(msg.getPushTime());
		holder.contentTextView.setText(msg.getDetailedText());
		
		// With type 0 the icon follows each message's msgtype code: "2" gets ic_msg_tehui, "3" and
		// "B" through "E" get ic_msg_chuxing, and "1", "A" or any other code gets ic_msg_all. For
		// any other type the whole list uses one icon: 1 gives tehui, 2 gives chuxing, and
		// anything else gives ic_msg_all.
		if(type==0){
			if ("1".equals(msg.getMsgtype())) {
				holder.allImageView.setImageResource(R.drawable.ic_msg_all);
			} else if ("2".equals(msg.getMsgtype())) {
				 holder.allImageView.setImageResource(R.drawable.ic_msg_tehui);
			} else if ("3".equals(msg.getMsgtype())) {
				holder.allImageView.setImageResource(R.drawable.ic_msg_chuxing);
			} else if ("A".equals(msg.getMsgtype())) {
				holder.allImageView.setImageResource(R.drawable.ic_msg_all);
			} else if ("B".equals(msg.getMsgtype())) {
				holder.allImageView.setImageResource(R.drawable.ic_msg_chuxing);
			} else if ("C".equals(msg.getMsgtype())) {
				holder.allImageView.setImageResource(R.drawable.ic_msg_chuxing);
			}else if ("D".equals(msg.getMsgtype())) {
				holder.allImageView.setImageResource(R.drawable.ic_msg_chuxing);
			}else if ("E".equals(msg.getMsgtype())) {
				holder.allImageView.setImageResource(R.drawable.ic_msg_chuxing);
			}else{holder.allImageView.setImageResource(R.drawable.ic_msg_all);}
		}else{
			if (type==1) {
				holder.allImageView.setImageResource(R.drawable.ic_msg_tehui);
			} else if (type==2) {
				holder.allImageView.setImageResource(R.drawable.ic_msg_chuxing);
			} else if (type==3) {
				holder.allImageView.setImageResource(R.drawable.ic_msg_all);
			}else{holder.allImageView.setImageResource(R.drawable.ic_msg_all);}
		}
		
		convertView.setOnClickListener(onClickListener);
		convertView.setOnLongClickListener(longClickListener);
		
		// The unread marker shows when isReader is null, empty or "0"; any other value hides it.
		if(TextUtils.isEmpty(list.get(position).isReader)){
			holder.tv_num.setVisibility(View.VISIBLE);
		}else if("0".equals(list.get(position).isReader)){
			holder.tv_num.setVisibility(View.VISIBLE);
		}else{
			holder.tv_num.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	class ViewHolder {
		TextView titleTextView;
		TextView contentTextView;
		TextView timeTextView;
		ImageView allImageView;
		TextView tv_num;
		int position=0;
	}
	
}
