/*
 * Serializable wrapper pairing a status string with a VersionInfo.
 */
package com.dallalix.aboutus.entity;

import java.io.Serializable;

public class ServionVersionInfo implements Serializable{

	public VersionInfo verinfo;
	public String status;
	
}
