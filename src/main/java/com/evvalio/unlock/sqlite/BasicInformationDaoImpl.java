package com.evvalio.unlock.sqlite;

import android.database.sqlite.SQLiteOpenHelper;

/**
 * DAO for BasicInformationObj rows; every operation is inherited from BaseDaoImpl.
 */
public class BasicInformationDaoImpl extends BaseDaoImpl<BasicInformationObj> {

	public BasicInformationDaoImpl(SQLiteOpenHelper helper,
			Class<BasicInformationObj> clazz) {
		super(helper, clazz);
	}

}
