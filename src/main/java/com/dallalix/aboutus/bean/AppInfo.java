package com.dallalix.aboutus.bean;

/**
 * 应用信息
 * 
 */
public class AppInfo{

	public String uid; // 用户ID
	public String imsi; // sim的唯一标识
	public String imei; // 终端ID
	public String os; // 操作系统
	public String ver; // API版本
	/**
	 * Unlike the other fields, the version code is an int rather than a string.
	 */
	public int appVersionCode; // 当前应用程序版本号
	public String osVersion; // 操作系统版本
	public String crc; // CRC校验码
	public String appKey; // 应用程序密钥(APPKEY)
	public String sourceId; //来源标记
	public String serverAddress;
	public String coupon_address;
	public String api_user;
	public String api_pwd;
	

}
