/*
 * Small working replacement of AHibernate's MyDBHelper (the library can't be had): creates a
 * table for every annotated class that it is handed, and recreates them on upgrade.
 */
package com.tgb.lk.ahibernate.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.tgb.lk.ahibernate.dao.impl.BaseDaoImpl;

public class MyDBHelper extends SQLiteOpenHelper {

	private final Class<?>[] tables;

	public MyDBHelper(Context context, String name, CursorFactory factory, int version, Class<?>[] tables) {
		super(context, name, factory, version);
		this.tables = tables;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class<?> table : tables) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(BaseDaoImpl.tableName(table))
					.append(" (");
			String separator = "";
			for (java.lang.reflect.Field field : BaseDaoImpl.columns(table)) {
				sql.append(separator).append(BaseDaoImpl.columnName(field)).append(BaseDaoImpl.isId(field)
						? " INTEGER PRIMARY KEY AUTOINCREMENT" : field.getType() == String.class ? " TEXT" : " INTEGER");
				separator = ", ";
			}
			db.execSQL(sql.append(")").toString());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (Class<?> table : tables) {
			db.execSQL("DROP TABLE IF EXISTS " + BaseDaoImpl.tableName(table));
		}
		onCreate(db);
	}
}
