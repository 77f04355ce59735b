/*
 * Wraps the UserInfo returned by login in a single public field named uesrRegisterName.
 */
package com.dallalix.aboutus.response;

import com.dallalix.aboutus.entity.UserInfo;

public class LoginResponse {
	
	public UserInfo uesrRegisterName;
	
}
