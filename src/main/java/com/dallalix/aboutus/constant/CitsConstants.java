package com.dallalix.aboutus.constant;

public class CitsConstants {
	/** 请求头里的 user */
	public static String INTERFACE_USER = "app";
	/** 图片地址前缀，CitsApplication.onCreate 从 R.string.backend_url 设置 */
	public static String PIC_BASE_URL;
	/** 汇率服务地址，CitsApplication.onCreate 从 R.string.backend_url 设置 */
	public static String RATE_BASE_URL;
	/** 当前定位 */
	public static double CURRENT_LOCATE_LATITUDE;
	public static double CURRENT_LOCATE_LONGTITUDE;
}
