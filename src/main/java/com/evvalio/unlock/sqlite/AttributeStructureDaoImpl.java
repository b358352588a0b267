/*
 * Typed DAO for the attribute table that hands the open helper and row class to the library base
 * DAO.
 */
package com.evvalio.unlock.sqlite;

import android.database.sqlite.SQLiteOpenHelper;

import com.tgb.lk.ahibernate.dao.impl.BaseDaoImpl;

public class AttributeStructureDaoImpl extends BaseDaoImpl<AttributeStructureObj> {

	public AttributeStructureDaoImpl(SQLiteOpenHelper helper,
			Class<AttributeStructureObj> clazz) {
		super(helper, clazz);
	}

	
}
