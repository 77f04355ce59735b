/*
 * Runs Tourist table operations through the DbUtils instance inherited from Packetdao. Every
 * method passes DbException on to the caller.
 */
package com.dallalix.aboutus.db;

import android.content.Context;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.dallalix.aboutus.bean.Tourist;

import java.util.ArrayList;
import java.util.List;

public class TouristInfoDao extends Packetdao {

	public TouristInfoDao(Context ctx) {
		super(ctx);
	}

	public void insertToDB(Tourist bean) throws DbException {

		// saveBindingId stores the bean and writes the generated id back into it, unlike the list
		// overload, which uses saveAll.
		dbUtils.saveBindingId(bean);

	}

	public void insertToDB(List<Tourist> beans) throws DbException {
		dbUtils.saveAll(beans);
	}

	public ArrayList<Tourist> findAll() throws DbException {
		// The cast needs DbUtils to return an ArrayList; any other List type throws
		// ClassCastException.
		return (ArrayList<Tourist>) dbUtils.findAll(Tourist.class);
	}

	public Tourist find() throws DbException {

		return dbUtils.findFirst(Tourist.class);
	}

	/**
	 * Writes only the toptitle and descript columns of the row with bean.id.
	 */
	public void update(Tourist bean) throws DbException {
		dbUtils.update(bean, WhereBuilder.b("id", "=", bean.id), "toptitle",
				"descript");
	}

	public boolean isExist(String id) throws DbException {
		Tourist bean = dbUtils.findById(Tourist.class, id);
		if (null != bean) {
			return true;
		}
		return false;
	}

	public boolean deleteAll() throws DbException {
		dbUtils.deleteAll(Tourist.class);
		return true;
	}

	/**
	 * Takes the key as an int, while isExist takes it as a String.
	 */
	public void delete(int id) throws DbException {
		dbUtils.deleteById(Tourist.class,id);
	}

	/**
	 * Queries by primary key, so the list holds at most the one row with that id.
	 */
	public List<Tourist> findByNo(int no) throws DbException {
		return dbUtils.findAll(Selector.from(Tourist.class)
				.where("id", "=", no));
	}
}
