/*
 * Static constants shared by other classes: a log tag, a debug switch, a timeout, two image-cache
 * settings, a cache file suffix and a thread-pool limit.
 */
package com.dallalix.aboutus.widget;

public class Constants {

	public static final String TAG = "NetWorkImageView";
	
	public static final boolean DEBUG = true;
	
	public static final int CONNECT_TIMEOUT = 60;
	
	/**
	 * 2级缓存容量
	 */
	public static final int LEVEL_TWO_CACHE_CAPACITY = 10;

	/**
	 * 缓存图片后缀
	 */
	public static final String WHOLESALE_CONV = ".png";

	/**
	 * 图片缓存文件夹
	 */
	public static final String IMAGE_CACHE_DIR = "kerun/pic";

	/**
	 * 最大的线程池数
	 */
	public static final int MAX_THREADS = 4;
}
