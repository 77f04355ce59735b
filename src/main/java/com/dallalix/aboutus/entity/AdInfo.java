/*
 * Plain data holder for one advertisement record. Every field is a String with a matching getter
 * and setter, and there is no constructor, validation or other logic, so any field that is never
 * set stays null. Fields are declared between the accessors rather than grouped at the top, and
 * that order has no effect on behavior.
 */
package com.dallalix.aboutus.entity;

public class AdInfo {
	/**
	 * Kept as raw text. Nothing here parses it as a date or checks its format.
	 */
	private String valid_end_date;
	public String getValid_end_date() {
		return valid_end_date;
	}
	public void setValid_end_date(String valid_end_date) {
		this.valid_end_date = valid_end_date;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getImg_size() {
		return img_size;
	}
	public void setImg_size(String img_size) {
		this.img_size = img_size;
	}
	private String position;
	/**
	 * Stored as one string. Nothing in this class splits it into separate dimensions.
	 */
	private String img_size;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getChannel_name() {
		return channel_name;
	}
	public void setChannel_name(String channel_name) {
		this.channel_name = channel_name;
	}
	public String getAd_link() {
		return ad_link;
	}
	public void setAd_link(String ad_link) {
		this.ad_link = ad_link;
	}
	public String getAd_pic() {
		return ad_pic;
	}
	public void setAd_pic(String ad_pic) {
		this.ad_pic = ad_pic;
	}
	private String id;
	private String channel_name;
	private String ad_link;
	private String ad_pic;
	private String pos_type;
	public String getPos_type() {
		return pos_type;
	}
	public void setPos_type(String pos_type) {
		this.pos_type = pos_type;
	}
	private String ad_title;
	public String getAd_title() {
		return ad_title;
	}
	public void setAd_title(String ad_title) {
		this.ad_title = ad_title;
	}
	private String site_name;
	public String getSite_name() {
		return site_name;
	}
	public void setSite_name(String site_name) {
		this.site_name = site_name;
	}
	public String getHost_name() {
		return host_name;
	}
	public void setHost_name(String host_name) {
		this.host_name = host_name;
	}
	public String getChannel() {
		return channel;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public String getPosition_name() {
		return position_name;
	}
	public void setPosition_name(String position_name) {
		this.position_name = position_name;
	}
	private String host_name;
	private String channel;
	private String position_name;
	
	
}
