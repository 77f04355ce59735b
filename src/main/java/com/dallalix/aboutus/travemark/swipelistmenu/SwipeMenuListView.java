/*
 * Wraps a ListView's adapter so every row becomes a MenuRow whose content can be dragged left to
 * reveal buttons from the SwipeMenuCreator. onInterceptTouchEvent records where a gesture starts
 * and which row it hits, startSwipe decides whether it turns into a horizontal swipe, and
 * onTouchEvent then scrolls that row and snaps it open or shut on release. At most one row is
 * tracked as open; a touch outside its revealed buttons closes it and swallows the rest of that
 * gesture.
 */
package com.dallalix.aboutus.travemark.swipelistmenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * 可侧滑删除的列表：每一行向左滑出 SwipeMenuCreator 建的菜单，点菜单按钮回调
 * OnMenuItemClickListener（返回 false 时收起该行）；普通点击仍走列表的 OnItemClickListener。
 */
public class SwipeMenuListView extends ListView {

	/**
	 * Called from a menu button's click; position is read from the row at click time, so it
	 * follows the row through recycling.
	 */
	public interface OnMenuItemClickListener {
		/** position：适配器中的位置；index：按钮序号。返回 false 收起菜单，true 保持打开 */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private static final int NONE = 0;
	private static final int SWIPE = 1;
	/** 这次手势只用来收起已打开的行 */
	private static final int CLOSE = 2;

	private final int touchSlop;
	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	private int touchState;
	private float downX;
	private float downY;
	/**
	 * The row's scrollX at ACTION_DOWN, so dragging a half-open row continues from where it was.
	 */
	private int downOffset;
	/**
	 * touchRow is the row under the current gesture, null over headers, footers or empty space;
	 * openRow is the row left open by the last swipe.
	 */
	private MenuRow touchRow;
	private MenuRow openRow;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.onMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			touchState = NONE;
			// pointToPosition gives INVALID_POSITION off the rows, and getChildAt returns null for
			// that out-of-range index, so touchRow ends up null.
			View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
			touchRow = child instanceof MenuRow ? (MenuRow) child : null;
			// 已有一行打开时，点在它的菜单以外只收起它
			if (openRow != null && openRow.getScrollX() > 0
					&& (touchRow != openRow || downX < openRow.getWidth() - openRow.getScrollX())) {
				// A row counts as open only while scrolled; its revealed buttons span x from width
				// minus scrollX to width, for example 880 to 1080 on a 1080 px row open by 200, so
				// a tap at x 900 on that row reaches a button instead.
				openRow.scrollTo(0, 0);
				openRow = null;
				// CLOSE makes onTouchEvent swallow every later event of this gesture; the next
				// ACTION_DOWN resets it.
				touchState = CLOSE;
				return true;
			}
			downOffset = touchRow == null ? 0 : touchRow.getScrollX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (startSwipe(ev)) {
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (touchState == CLOSE) {
			return true;
		}
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
			// 取消列表自己的按下、长按和点击
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (touchState != SWIPE) {
			return super.onTouchEvent(ev);
		}
		int menuWidth = touchRow.menuView.getWidth();
		if (action == MotionEvent.ACTION_MOVE) {
			// Dragging left raises the offset, which is clamped to the menu: with menuWidth 200,
			// downOffset 0 and the finger 250 px left of downX, the row scrolls to 200.
			int offset = downOffset + (int) (downX - ev.getX());
			touchRow.scrollTo(Math.max(0, Math.min(menuWidth, offset)), 0);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// 滑过菜单一半就打开，否则收起
			boolean open = touchRow.getScrollX() > menuWidth / 2;
			// With menuWidth 200, a release at scrollX 120 snaps open to 200 and one at 80 snaps
			// shut to 0; an opened row is remembered in openRow.
			touchRow.scrollTo(open ? menuWidth : 0, 0);
			openRow = open ? touchRow : null;
			touchState = NONE;
		}
		return true;
	}

	/** 横向移动超过 touchSlop 且大于纵向时开始侧滑；先纵向移动的手势不再侧滑 */
	private boolean startSwipe(MotionEvent ev) {
		if (touchState != NONE || touchRow == null) {
			return false;
		}
		float dx = Math.abs(ev.getX() - downX);
		float dy = Math.abs(ev.getY() - downY);
		// With touchSlop 8, a move of dx 12 and dy 5 starts a swipe, while dx 5 and dy 12 clears
		// touchRow for the rest of the gesture.
		if (dx > touchSlop && dx > dy) {
			touchState = SWIPE;
			return true;
		}
		if (dy > touchSlop) {
			touchRow = null;
		}
		return false;
	}

	/** 一行：内容占满宽度，菜单接在其右侧，整行向左滚动 (scrollX) 露出菜单 */
	private class MenuRow extends ViewGroup {

		final LinearLayout menuView;
		View content;
		int position;

		MenuRow(View content, final SwipeMenu menu) {
			super(SwipeMenuListView.this.getContext());
			menuView = new LinearLayout(getContext());
			for (int i = 0; i < menu.items.size(); i++) {
				SwipeMenuItem item = menu.items.get(i);
				TextView button = new TextView(getContext());
				button.setBackground(item.background);
				button.setGravity(Gravity.CENTER);
				button.setText(item.title);
				button.setTextSize(item.titleSize);
				button.setTextColor(item.titleColor);
				final int index = i;
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onMenuItemClickListener == null
								|| !onMenuItemClickListener.onMenuItemClick(position, menu, index)) {
							scrollTo(0, 0);
						}
					}
				});
				menuView.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
			}
			addView(menuView);
			this.content = content;
			addView(content);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// The content gets exactly the list's width and a height from its own layout params;
			// the menu is then measured at its natural width and forced to the content's height.
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
			int height = content.getMeasuredHeight();
			menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			content.layout(0, 0, width, content.getMeasuredHeight());
			menuView.layout(width, 0, width + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
		}
	}

	/** 把适配器的每个条目视图包进 MenuRow */
	private class MenuAdapter extends BaseAdapter implements WrapperListAdapter {

		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuRow row = (MenuRow) convertView;
			View content = adapter.getView(position, row == null ? null : row.content, parent);
			if (row == null) {
				SwipeMenu menu = new SwipeMenu();
				// A menu is built once per new row and reused with it, so menuCreator must be set
				// before the first row is built.
				menuCreator.create(menu);
				row = new MenuRow(content, menu);
			} else if (content != row.content) {
				// If the wrapped adapter returns a new view instead of the recycled one, it
				// replaces the old content in the same row.
				row.removeView(row.content);
				row.content = content;
				row.addView(content);
			}
			if (row.position != position) {
				// A row reused for another position is closed so an open menu does not show over
				// unrelated data.
				row.scrollTo(0, 0);
			}
			row.position = position;
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}
	}
}
