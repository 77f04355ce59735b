/*
 * Settings for one menu button, read straight from its package-private fields when MenuRow builds
 * the button, so changes made after a row exists do not reach it.
 */
package com.dallalix.aboutus.travemark.swipelistmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单里的一个按钮：背景、宽度（px）、文字及其大小（sp）和颜色。
 */
public class SwipeMenuItem {

	private final Context context;
	Drawable background;
	int width;
	String title;
	int titleSize;
	int titleColor;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	/** 颜色或图片资源 */
	public void setBackground(int resId) {
		// Context.getDrawable(int) exists from API level 21 onward.
		background = context.getDrawable(resId);
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}
}
