/*
 * Empty Serializable base for reply beans, with a fixed serialVersionUID.
 */
package com.dallalix.aboutus.network.bean;

import java.io.Serializable;

public class BaseResponse implements Serializable {
	private static final long serialVersionUID = 1L;
}
