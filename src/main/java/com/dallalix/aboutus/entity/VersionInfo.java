/*
 * Holds an Android version string and its download URL, both as plain text.
 */
package com.dallalix.aboutus.entity;

public class VersionInfo {

	/*
	 * 当前版本号
	 */
	public String andriod_version;
	/*
	 * 下载地址
	 */
	public String andriod_url;
}
