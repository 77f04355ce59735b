/*
 * A full-width popup that lists strings in a ListView and highlights the row tapped last. The
 * adapter reads the list field each time it is asked, so whatever list is stored is what gets
 * drawn. A tap records the position, redraws the rows so the highlight moves, and passes the
 * position and list to the listener. It then closes the popup unless setOpen(true) was called, and
 * that exemption covers only a single tap. With no listener set, a tap only moves the highlight
 * and the popup stays open.
 */
package com.dallalix.aboutus.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallalix.aboutus.R;

import java.util.ArrayList;
import java.util.List;

public class PullWindow extends PopupWindow implements OnItemClickListener {

	private List<String> list = new ArrayList<String>();

	private View view;
	private ListView lv;
	private Activity context;
	private MyAdapter mAdapter;
	private OnMyItemClickListener listener;
	/** 记录被点击的控件的位置 **/
	public int positionClicked = Integer.MAX_VALUE;

	public boolean isFirstChoose = false;
	private boolean isOpen;

	public PullWindow(Activity context) {
		super(context);
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.pullwindow, null);
		setContentView(view);
		lv = (ListView) view.findViewById(R.id.lv);
		mAdapter = new MyAdapter();
		lv.setOnItemClickListener(this);
		lv.setAdapter(mAdapter);
		setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// The second setBackgroundDrawable call replaces this one. A non-null background is what
		// lets outside touches and the back key close a PopupWindow on older platforms.
		setBackgroundDrawable(context.getResources().getDrawable(
				R.color.transeparent));
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setFocusable(true);
	}

	/** 为 true 时，下一次点击条目后不关闭弹窗 **/
	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public OnMyItemClickListener getListener() {
		return listener;
	}

	public void setListener(OnMyItemClickListener listener) {
		this.listener = listener;
	}

	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		// Only the reference is stored and the adapter is not notified, so the new items appear at
		// the next redraw. positionClicked is kept, so the highlight may land on a different
		// string.
		this.list = list;
	}

	public class MyAdapter extends BaseAdapter {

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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is never reused.
			View view = View.inflate(context, R.layout.pw_item, null);
			TextView tv = (TextView) view.findViewById(R.id.tv);
			LinearLayout pw_item_layout = (LinearLayout) view
					.findViewById(R.id.pw_item_layout);
			tv.setText(list.get(position));
			// Example: after row 2 is tapped, positionClicked is 2, so only that row uses
			// msg_tab_color and every other row is black2.
			if (positionClicked == position) {
				tv.setTextColor(context.getResources().getColor(
						R.color.msg_tab_color));
			} else {
				tv.setTextColor(context.getResources()
						.getColor(R.color.black2));
			}
			return view;
		}

	}

	public interface OnMyItemClickListener {
		public void onItemClick(int position, List<String> list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is stored and the rows are redrawn before the listener runs, so the
		// highlight is up to date whatever the listener does.
		positionClicked = position;
		mAdapter.notifyDataSetChanged();

		if (listener != null) {
			listener.onItemClick(position, list);
			// isOpen is cleared here, so after setOpen(true) the popup stays open for this tap and
			// closes on the next one.
			if (isOpen) {
				isOpen = false;
			} else {
				dismiss();
			}
		}
	}
}
