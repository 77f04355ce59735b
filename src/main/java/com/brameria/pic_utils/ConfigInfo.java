/*
 * Holds picker settings in one lazily created shared instance: the selection limit, default 9, and
 * a crop flag read through getCrop.
 */
package com.brameria.pic_utils;

public class ConfigInfo {
	
	private int selectNum = 9;
	private boolean crop ;
	private static ConfigInfo info;
	
	public static ConfigInfo getInstance() {
		if(info==null) {
			info = new ConfigInfo();
		}
		return info;
	}
	
	public int getSelectNum() {
		return selectNum;
	}
	
	public void setSelectNum(int num) {
		this.selectNum = num;
	}
	
	public boolean getCrop() {
		return this.crop;
	}
	
}
