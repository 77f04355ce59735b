/*
 * Serializable group pairing a firstPinyin key with its list of city names; toString prints both.
 */
package com.dallalix.aboutus.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class FirstPinyinCityInfo implements Serializable{
	public String firstPinyin;
	public ArrayList<String> cityList;
	@Override
	public String toString() {
		return "FirstPinyinCityInfo [firstPinyin=" + firstPinyin + ", cityList=" + cityList + "]";
	}
	
}
