/*
 * Small working replacement of AHibernate's BaseDaoImpl (the library can't be had): rows of an
 * annotated class read and written with SQL, values passed as parameters.
 */
package com.tgb.lk.ahibernate.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BaseDaoImpl<T> {

	private final SQLiteOpenHelper helper;
	private final Class<T> clazz;
	private final String table;
	private final List<Field> columns;
	private Field id;

	public BaseDaoImpl(SQLiteOpenHelper helper, Class<T> clazz) {
		this.helper = helper;
		this.clazz = clazz;
		this.table = tableName(clazz);
		this.columns = columns(clazz);
		for (Field field : columns) {
			if (isId(field)) {
				id = field;
			}
		}
	}

	public static String tableName(Class<?> clazz) {
		return clazz.getAnnotation(Table.class).name();
	}

	/** The annotated fields of the class and its superclasses. */
	public static List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(Column.class)) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	public static String columnName(Field field) {
		return field.getAnnotation(Column.class).name();
	}

	public static boolean isId(Field field) {
		return field.isAnnotationPresent(Id.class);
	}

	public List<T> find() {
		return find(null, null, null, null, null, null, null);
	}

	public List<T> find(String[] columns, String selection, String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		List<T> rows = new ArrayList<T>();
		Cursor cursor = helper.getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having,
				orderBy, limit);
		try {
			while (cursor.moveToNext()) {
				rows.add(read(cursor));
			}
		} finally {
			cursor.close();
		}
		return rows;
	}

	public T get(int id) {
		List<T> rows = find(null, columnName(this.id) + " = ?", new String[] { String.valueOf(id) }, null, null,
				null, null);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public long insert(T entity) {
		long row = helper.getWritableDatabase().insert(table, null, values(entity));
		if (row != -1) {
			set(entity, id, row);
		}
		return row;
	}

	public void update(T entity) {
		update(entity, ((Number) get(entity, id)).intValue());
	}

	public void update(T entity, int id) {
		helper.getWritableDatabase().update(table, values(entity), columnName(this.id) + " = ?",
				new String[] { String.valueOf(id) });
	}

	public void delete(int id) {
		helper.getWritableDatabase().delete(table, columnName(this.id) + " = ?", new String[] { String.valueOf(id) });
	}

	private ContentValues values(T entity) {
		ContentValues values = new ContentValues();
		for (Field field : columns) {
			Object value = get(entity, field);
			if (field == id) {
				continue;
			} else if (value == null) {
				values.putNull(columnName(field));
			} else if (value instanceof Number) {
				values.put(columnName(field), ((Number) value).longValue());
			} else {
				values.put(columnName(field), value.toString());
			}
		}
		return values;
	}

	private T read(Cursor cursor) {
		try {
			T entity = clazz.newInstance();
			for (Field field : columns) {
				int index = cursor.getColumnIndex(columnName(field));
				if (index >= 0 && !cursor.isNull(index)) {
					set(entity, field, field.getType() == String.class ? cursor.getString(index) : cursor.getLong(index));
				}
			}
			return entity;
		} catch (InstantiationException e) {
			throw new IllegalStateException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Object get(Object entity, Field field) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void set(Object entity, Field field, Object value) {
		try {
			Class<?> type = field.getType();
			if (type == int.class || type == Integer.class) {
				field.set(entity, ((Number) value).intValue());
			} else if (type == long.class || type == Long.class) {
				field.set(entity, ((Number) value).longValue());
			} else {
				field.set(entity, value);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
