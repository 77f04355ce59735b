// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): a WHERE clause of
// "column op ?" terms joined by AND, whose values DbUtils binds as parameters. Own code, written from the
// app's callers.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
	private final StringBuilder sql = new StringBuilder();
	private final List<Object> args = new ArrayList<Object>();

	private WhereBuilder() {
	}

	public static WhereBuilder b(String column, String op, Object value) {
		return new WhereBuilder().and(column, op, value);
	}

	public WhereBuilder and(String column, String op, Object value) {
		if (sql.length() > 0) {
			sql.append(" AND ");
		}
		sql.append(column).append(' ').append(op).append(" ?");
		args.add(value);
		return this;
	}

	public String getSql() {
		return sql.toString();
	}

	public List<Object> getArgs() {
		return args;
	}
}
