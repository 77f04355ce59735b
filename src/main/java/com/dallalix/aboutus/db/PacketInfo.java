/*
 * A serializable row class that xUtils DbUtils stores, with id as its primary key. PacketInfoDao
 * filters these rows by parentno and touristid and updates only the istwocheckd flag.
 */
package com.dallalix.aboutus.db;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class PacketInfo implements Serializable {
	private static final long serialVersionUID = -8162510567456815125L;

	/**
	 * The primary key for DbUtils; PacketInfoDao.update matches its row on this value.
	 */
	@Id
	public Integer id;

	public String packetname;

	public boolean ischecked;
	
	/**
	 * The only column that PacketInfoDao.update writes.
	 */
	public boolean istwocheckd;
	
	public boolean isIstwocheckd() {
		return istwocheckd;
	}

	public void setIstwocheckd(boolean istwocheckd) {
		this.istwocheckd = istwocheckd;
	}

	/**
	 * findByNo filters on parentno and touristid together, and deletebyid filters on touristid
	 * alone.
	 */
	public Integer  parentno;
	
	public Integer  touristid;

	public PacketInfo() {
		super();
	}

	/**
	 * Argument order is touristid, id, parentno; the int values are autoboxed into the Integer
	 * fields.
	 */
	public PacketInfo(int touristid,int id, int parentno, String packetname, boolean ischecked, boolean istwocheckd) {
		super();
		this.id =id;
		this.parentno = parentno;
		this.packetname = packetname;
		this.ischecked = ischecked;
		this.touristid = touristid;
		this.istwocheckd=istwocheckd;
	}

	/**
	 * Unboxes the Integer field, so it throws NullPointerException while id is still null, as
	 * after the no-argument constructor.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPacketname() {
		return packetname;
	}

	public void setPacketname(String packetname) {
		this.packetname = packetname;
	}

	public boolean isIschecked() {
		return ischecked;
	}

	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
	}

	public int getParentno() {
		return parentno;
	}

	
	public void setParentno(int parentno) {
		this.parentno = parentno;
	}

	public Integer getTouristid() {
		return touristid;
	}

	public void setTouristid(Integer touristid) {
		this.touristid = touristid;
	}

	/**
	 * Integer overloads that accept null, unlike the int setters.
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	public void setParentno(Integer parentno) {
		this.parentno = parentno;
	}
}
