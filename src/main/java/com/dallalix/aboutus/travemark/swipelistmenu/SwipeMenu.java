/*
 * Ordered list of buttons for one row; MenuRow lays them out left to right and reports each
 * button's list index.
 */
package com.dallalix.aboutus.travemark.swipelistmenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单：按加入的顺序从左到右排列的按钮，序号即 onMenuItemClick 的 index。
 */
public class SwipeMenu {

	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
