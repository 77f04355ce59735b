package com.dallalix.aboutus.constant;

public class Constant {
	/** 接口地址，CitsApplication.onCreate 从 R.string.backend_url 设置 */
	public static String URL;
	/** 从“更多”进入功能介绍 */
	public static boolean IS_MORE;
}
