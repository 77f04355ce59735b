/*
 * Serializable record; the xUtils @Id annotation marks id as its table's primary key.
 */
package com.dallalix.aboutus.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class Tourist implements Serializable {
	/**
	 * Fixed id keeps older serialized forms readable.
	 */
	private static final long serialVersionUID = -3400297936740686893L;
	@Id
	public int id;
	public String descript;
	public String toptitle;
	public int icon_id;
	public Tourist() {
		super();
	}
}
