/*
 * Opens the tpad_funlocker.db SQLite file through the library helper and registers both row
 * classes with it; upgrades go straight to the superclass.
 */
package com.evvalio.unlock.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tgb.lk.ahibernate.util.MyDBHelper;

/**
 * 数据库帮助类
 */

public class DBHelper extends MyDBHelper {
	private static final String DB_NAME = "tpad_funlocker.db";
	/**
	 * Raising this number makes Android call onUpgrade with the stored and the new version
	 * numbers.
	 */
	private static final int DBVERSION = 1;
	private static final Class<?>[] clazz = {BasicInformationObj.class, AttributeStructureObj.class};

	
	public DBHelper(Context context) { 
		super(context, DB_NAME, null, DBVERSION, clazz);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onUpgrade(db, oldVersion, newVersion);
	}

}
