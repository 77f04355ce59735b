/*
 * Holds a user name and password pair, set once through the constructor; toString prints both
 * values.
 */
package com.dallalix.aboutus.entity;

/**
 * 登录信息账号密码
 * 
 * @ClassName: AuthInfo
 * 
 */
public class AuthInfo {

	public String user;
	public String passwd;

	public AuthInfo(String user, String passwd) {
		this.user = user;
		this.passwd = passwd;
	}

	@Override
	public String toString() {
		return "AuthInfo [user=" + user + ", passwd=" + passwd + "]";
	}

}
