/*
 * Public-field data holder for a shake result. Its String fields fall into two groups: one for a
 * product (link, picture, prices, route type) and one for a coupon (code, face value, validity
 * dates, amount range, share text). No code here ties the groups together or checks shakeFlg.
 */
package com.dallalix.aboutus.entity;

public class ShakeInfoVo {

	public String shakeFlg;
	
	public String link;
	public String name;
	public String linkPic;
	public String productId;
	public String routeType;
	public String sellPrice;
	public String agentPrice;
	
	
	public String codeNo;
	public String faceValue;
	public String useStartDate;
	public String useEndDate;
	public String detailName;
	public String moneyMin;
	public String moneyMax;
	public String couponShareUrl;
	public String couponShareTitle;
	
	/**
	 * Prints every field except couponShareUrl and couponShareTitle.
	 */
	@Override
	public String toString() {
		return "ShakeInfoVo [shakeFlg=" + shakeFlg + ", link=" + link + ", name=" + name + ", linkPic=" + linkPic
				+ ", productId=" + productId + ", routeType=" + routeType + ", sellPrice=" + sellPrice
				+ ", agentPrice=" + agentPrice + ", codeNo=" + codeNo + ", faceValue=" + faceValue + ", useStartDate="
				+ useStartDate + ", useEndDate=" + useEndDate + ", detailName=" + detailName + ", moneyMin=" + moneyMin
				+ ", moneyMax=" + moneyMax + "]";
	}
}
