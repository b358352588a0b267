/*
 * Typed DAO for the basic-info table that hands the open helper and row class to the library base
 * DAO.
 */
package com.evvalio.unlock.sqlite;

import android.database.sqlite.SQLiteOpenHelper;

import com.tgb.lk.ahibernate.dao.impl.BaseDaoImpl;

public class BasicInformationDaoImpl extends BaseDaoImpl<BasicInformationObj> {

	public BasicInformationDaoImpl(SQLiteOpenHelper helper,
			Class<BasicInformationObj> clazz) {
		super(helper, clazz);
	}

}
