/*
 * Serializable type with no fields beyond its fixed serialVersionUID.
 */
package com.dallalix.aboutus.response;

import java.io.Serializable;

public class UpdateDeviceIdRespose implements Serializable {
	private static final long serialVersionUID = 1L;
}
