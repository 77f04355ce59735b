package com.dallalix.aboutus.entity;

/**
 * big_client_flag holds the text "1" or "0", not a boolean.
 */
public class UserInfo {
	/** 用户id */
	public String loginId;
	/** 登陆账号 */
	public String user_name;
	/** 真实姓名 */
	public String true_name;
	/** 邮件地址 */
	public String email;
	/** 手机号 */
	public String mobile;
	/** 登录token */
	public String loginToken;
	/** 大客户标识(1：是 ， 0：否） */
	public String big_client_flag;
	/** 会员CRM_ID */
	public String crm_ID;
	/** 会员头像 */
	public String header_pic;
}
