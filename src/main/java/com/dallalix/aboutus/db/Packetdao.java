/*
 * Creates one DbUtils database handle per Context and shares it with subclasses through dbUtils.
 */
package com.dallalix.aboutus.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

public class Packetdao {
public DbUtils dbUtils; 
	
	public Packetdao(Context ctx) {
		dbUtils = DbUtils.create(ctx);
	}

}
