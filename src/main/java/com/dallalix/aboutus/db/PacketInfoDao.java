/*
 * Runs PacketInfo table operations through the DbUtils instance inherited from Packetdao. Every
 * method passes DbException on to the caller.
 */
package com.dallalix.aboutus.db;

import android.content.Context;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.dallalix.aboutus.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PacketInfoDao extends Packetdao{

	public PacketInfoDao(Context ctx) {
		super(ctx);
	}
	
	public void insertToDB(PacketInfo bean) throws DbException {
		dbUtils.save(bean);
	}
	
	public void insertToDB(List<PacketInfo> beans) throws DbException {
		dbUtils.saveAll(beans);
	}
	
	/**
	 * The cast needs DbUtils to return an ArrayList; any other List type throws
	 * ClassCastException.
	 */
	public ArrayList<PacketInfo> findAll() throws DbException {
		return (ArrayList<PacketInfo>) dbUtils.findAll(PacketInfo.class);
	}
	
	/**
	 * Returns whichever row DbUtils reads first, since no ordering is given.
	 */
	public PacketInfo find() throws DbException {
		
		return dbUtils.findFirst(PacketInfo.class);
	}

	public boolean isExist(String id) throws DbException {
		PacketInfo bean = dbUtils.findById(PacketInfo.class, id);
		if (null != bean) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true on every normal return; a failure shows up only as a DbException.
	 */
	public boolean deleteItem(String id) throws DbException {
		dbUtils.deleteById(PacketInfo.class, id);
		LogUtil.log("33333333333333333333333");
		return true;
	}
	
	public boolean deleteAll() throws DbException {
		dbUtils.deleteAll(PacketInfo.class);
		return true;
	}

	/**
	 * Deletes every row whose touristid equals the argument, whatever its id.
	 */
	public void deletebyid(int tourist)throws DbException {
	dbUtils.delete(PacketInfo.class, WhereBuilder.b("touristid","=", tourist));
}
	/**
	 * Both conditions must hold: for example, findByNo(2, 7) returns only rows with parentno 2 and
	 * touristid 7.
	 */
	public List<PacketInfo> findByNo( int no,int tourist)throws DbException {
		return dbUtils.findAll(PacketInfo.class,WhereBuilder.b("parentno", "=", no).and("touristid", "=", tourist));
	}
	
	/**
	 * Writes only the istwocheckd column of the row with bean.id, so changes to any other field of
	 * bean are not saved.
	 */
	public void update(PacketInfo bean)throws DbException
	{
		dbUtils.update(bean,WhereBuilder.b("id", "=", bean.id),"istwocheckd");
	}
	
}
