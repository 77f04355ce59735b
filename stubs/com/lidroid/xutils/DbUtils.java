// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): stores beans in the app's one
// SQLite database, a table per bean class named after it, a column per public field, the @Id field as
// primary key (generated when an integer id is left 0 or null). Values are always bound as parameters.
// Own code, written from the app's callers.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {
	/**
	 * xUtils' own DbUtils.create(Context) opens a database named xUtils.db by default, while this
	 * stub opens app.db.
	 */
	private static final String DB_NAME = "app.db";
	private static final Map<String, SQLiteDatabase> OPEN = new HashMap<String, SQLiteDatabase>();

	private final SQLiteDatabase db;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	/** Every DbUtils of the app works on the same database file and connection. */
	public static synchronized DbUtils create(Context context) {
		String path = context.getDatabasePath(DB_NAME).getPath();
		SQLiteDatabase db = OPEN.get(path);
		if (db == null || !db.isOpen()) {
			db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
			OPEN.put(path, db);
		}
		return new DbUtils(db);
	}

	public void save(Object entity) throws DbException {
		insert(entity);
	}

	public void saveAll(List<?> entities) throws DbException {
		db.beginTransaction();
		try {
			for (Object entity : entities) {
				insert(entity);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Saves the bean and writes a generated id back into its @Id field. */
	public boolean saveBindingId(Object entity) throws DbException {
		long rowId = insert(entity);
		Field id = idField(entity.getClass());
		try {
			if (isGenerated(id, id.get(entity))) {
				setValue(entity, id, rowId);
			}
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
		return rowId != -1;
	}

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return query(entityType, null, "");
	}

	public <T> List<T> findAll(Class<T> entityType, WhereBuilder where) throws DbException {
		return query(entityType, where, "");
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		return query((Class<T>) selector.getEntityType(), selector.getWhere(), "");
	}

	public <T> T findFirst(Class<T> entityType) throws DbException {
		List<T> list = query(entityType, null, " LIMIT 1");
		return list.isEmpty() ? null : list.get(0);
	}

	public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
		List<T> list = query(entityType, byId(entityType, idValue), " LIMIT 1");
		return list.isEmpty() ? null : list.get(0);
	}

	public void deleteById(Class<?> entityType, Object idValue) throws DbException {
		delete(entityType, byId(entityType, idValue));
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		delete(entityType, null);
	}

	public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
		List<Object> args = new ArrayList<Object>();
		String sql = "DELETE FROM " + table(entityType) + where(where, args);
		execute(sql, args);
	}

	/** Writes the named columns (all but the id when none are named) of the rows that match. */
	public void update(Object entity, WhereBuilder where, String... columns) throws DbException {
		Class<?> type = entity.getClass();
		List<Field> fields = new ArrayList<Field>();
		if (columns.length == 0) {
			for (Field f : columns(type)) {
				if (!f.isAnnotationPresent(Id.class)) {
					fields.add(f);
				}
			}
		} else {
			for (String column : columns) {
				try {
					fields.add(type.getField(column));
				} catch (NoSuchFieldException e) {
					throw new DbException(e);
				}
			}
		}
		StringBuilder sql = new StringBuilder("UPDATE ").append(table(type)).append(" SET ");
		List<Object> args = new ArrayList<Object>();
		try {
			for (int i = 0; i < fields.size(); i++) {
				sql.append(i == 0 ? "" : ", ").append(fields.get(i).getName()).append(" = ?");
				args.add(fields.get(i).get(entity));
			}
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
		execute(sql + where(where, args), args);
	}

	private long insert(Object entity) throws DbException {
		String table = table(entity.getClass());
		StringBuilder names = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		List<Object> args = new ArrayList<Object>();
		try {
			for (Field f : columns(entity.getClass())) {
				Object value = f.get(entity);
				if (f.isAnnotationPresent(Id.class) && isGenerated(f, value)) {
					continue;
				}
				names.append(names.length() == 0 ? "" : ", ").append(f.getName());
				marks.append(marks.length() == 0 ? "?" : ", ?");
				args.add(value);
			}
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
		String sql = names.length() == 0 ? "INSERT INTO " + table + " DEFAULT VALUES"
				: "INSERT INTO " + table + " (" + names + ") VALUES (" + marks + ")";
		try {
			SQLiteStatement statement = db.compileStatement(sql);
			try {
				for (int i = 0; i < args.size(); i++) {
					bind(statement, i + 1, args.get(i));
				}
				return statement.executeInsert();
			} finally {
				statement.close();
			}
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	private <T> List<T> query(Class<T> type, WhereBuilder where, String tail) throws DbException {
		List<Object> args = new ArrayList<Object>();
		String sql = "SELECT * FROM " + table(type) + where(where, args) + tail;
		String[] selectionArgs = new String[args.size()];
		for (int i = 0; i < selectionArgs.length; i++) {
			selectionArgs[i] = String.valueOf(sqlValue(args.get(i)));
		}
		ArrayList<T> result = new ArrayList<T>();
		try {
			Cursor cursor = db.rawQuery(sql, selectionArgs);
			try {
				List<Field> fields = columns(type);
				while (cursor.moveToNext()) {
					T entity = type.getDeclaredConstructor().newInstance();
					for (Field f : fields) {
						int index = cursor.getColumnIndex(f.getName());
						if (!cursor.isNull(index)) {
							setValue(entity, f, readValue(cursor, index, f.getType()));
						}
					}
					result.add(entity);
				}
			} finally {
				cursor.close();
			}
		} catch (RuntimeException e) {
			throw new DbException(e);
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		}
		return result;
	}

	private void execute(String sql, List<Object> args) throws DbException {
		Object[] bindArgs = new Object[args.size()];
		for (int i = 0; i < bindArgs.length; i++) {
			bindArgs[i] = sqlValue(args.get(i));
		}
		try {
			db.execSQL(sql, bindArgs);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	private static String where(WhereBuilder where, List<Object> args) {
		if (where == null) {
			return "";
		}
		args.addAll(where.getArgs());
		return " WHERE " + where.getSql();
	}

	private static WhereBuilder byId(Class<?> type, Object idValue) throws DbException {
		return WhereBuilder.b(idField(type).getName(), "=", idValue);
	}

	/** The table of the class, made on first use. */
	private String table(Class<?> type) throws DbException {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
				.append(type.getSimpleName()).append(" (");
		List<Field> fields = columns(type);
		for (int i = 0; i < fields.size(); i++) {
			Field f = fields.get(i);
			sql.append(i == 0 ? "" : ", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
			if (f.isAnnotationPresent(Id.class)) {
				sql.append(isInteger(f.getType()) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
			}
		}
		try {
			db.execSQL(sql.append(')').toString());
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
		// Tables are named by the class's simple name here; xUtils, when a bean has no @Table
		// annotation, uses the full class name with dots replaced by underscores.
		return type.getSimpleName();
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		// Only public, non-static, non-transient fields become columns in this stub, whereas
		// xUtils also maps private fields.
		for (Field f : type.getFields()) {
			if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
				fields.add(f);
			}
		}
		return fields;
	}

	private static Field idField(Class<?> type) throws DbException {
		for (Field f : columns(type)) {
			if (f.isAnnotationPresent(Id.class)) {
				return f;
			}
		}
		throw new DbException(new IllegalArgumentException("no @Id field in " + type.getName()));
	}

	private static boolean isInteger(Class<?> t) {
		return t == int.class || t == Integer.class || t == long.class || t == Long.class;
	}

	private static boolean isGenerated(Field id, Object value) {
		return isInteger(id.getType()) && (value == null || ((Number) value).longValue() == 0);
	}

	private static String sqlType(Class<?> t) {
		// Only int, long and boolean types map to INTEGER, and every other type, double and float
		// included, is stored as TEXT; xUtils gives floating types a REAL column.
		return isInteger(t) || t == boolean.class || t == Boolean.class ? "INTEGER" : "TEXT";
	}

	private static Object sqlValue(Object value) {
		if (value instanceof Boolean) {
			return (Boolean) value ? 1 : 0;
		}
		return value;
	}

	private static void bind(SQLiteStatement statement, int index, Object value) {
		value = sqlValue(value);
		if (value == null) {
			statement.bindNull(index);
		} else if (value instanceof Number) {
			statement.bindLong(index, ((Number) value).longValue());
		} else {
			statement.bindString(index, value.toString());
		}
	}

	private static Object readValue(Cursor cursor, int index, Class<?> t) {
		if (t == int.class || t == Integer.class) {
			return cursor.getInt(index);
		}
		if (t == long.class || t == Long.class) {
			return cursor.getLong(index);
		}
		if (t == boolean.class || t == Boolean.class) {
			return cursor.getInt(index) != 0;
		}
		// Every other field type gets its column read as a string here, where xUtils reads each
		// type through its own column converter, such as getDouble for a double field.
		return cursor.getString(index);
	}

	private static void setValue(Object entity, Field f, Object value) throws DbException {
		try {
			if (value instanceof Long && (f.getType() == int.class || f.getType() == Integer.class)) {
				value = ((Long) value).intValue();
			}
			f.set(entity, value);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}
}
