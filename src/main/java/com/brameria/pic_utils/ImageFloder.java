/*
 * Holds one image folder's path, its cover image path and its image count, and derives a display
 * name from the path when the path is set.
 */
package com.brameria.pic_utils;

/**
 * 图片文件夹：路径、封面（第一张图片）、图片数量；名称取路径的最后一段
 */
public class ImageFloder {
	private String dir;
	private String firstImagePath;
	private String name;
	private int count;

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
		// The name is everything after the last '/', so "/sdcard/DCIM/Camera" gives "Camera"; a
		// path with no '/' gives lastIndexOf -1, then 0, so the whole string. A null dir throws
		// NullPointerException here.
		this.name = dir.substring(dir.lastIndexOf("/") + 1);
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
