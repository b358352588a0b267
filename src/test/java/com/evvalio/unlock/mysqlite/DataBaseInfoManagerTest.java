package com.evvalio.unlock.mysqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evvalio.unlock.HostRunner;
import com.evvalio.unlock.sqlite.SqliteDataManaUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The app's key/value store, through DataBaseInfoManager down to SQLite. */
@RunWith(HostRunner.class)
public class DataBaseInfoManagerTest {

	private Context context;

	@Before
	public void freshStore() {
		context = RuntimeEnvironment.getApplication();
		SqliteDataManaUtils.mSqliteDataManaUtils = null;
	}

	private DataBaseInfoManager reopened() {
		SqliteDataManaUtils.mSqliteDataManaUtils = null;
		return new DataBaseInfoManager(context);
	}

	@Test
	public void aWrittenValueReadsBackFromANewInstance() {
		DataBaseInfoManager store = new DataBaseInfoManager(context);
		store.updateValueByKeyToSqlite("curr_use", "first");
		store.updateValueByKeyToSqlite("curr_use", "second");
		store.updateValueByKeyToSqlite("is_using", true);

		DataBaseInfoManager again = reopened();
		assertEquals("second", again.getValueByKeyFromSqlite("curr_use", "none"));
		assertTrue(again.getBoolValueByKeyFromSqlite("is_using", "false"));
		assertEquals(1, again.getSqliteDataManaUtils().getAttributeStructureDaoImpl().find(null, " Key = ? ",
				new String[] { "curr_use" }, null, null, null, null).size());
	}

	@Test
	public void aMissingKeyGivesTheDefault() {
		DataBaseInfoManager store = new DataBaseInfoManager(context);
		assertEquals("none", store.getValueByKeyFromSqlite("curr_use", "none"));
		assertEquals("false", store.getValueByKeyFromSqlite("curr_use"));
		assertEquals("", store.getValueKeyFromSqlite("curr_use"));
		assertEquals(7, store.getIntValueByKeyFromSqlite("hot_page_nums", "7"));
		assertFalse(store.getBoolValueByKeyFromSqlite("is_using", "0"));
	}

	@Test
	public void aDeletedKeyGivesTheDefaultAgain() {
		DataBaseInfoManager store = new DataBaseInfoManager(context);
		store.updateValueByKeyToSqlite("record_open_client_nums", "3");
		store.updateValueByKeyToSqlite("presetInfo", "kept");
		store.deleteValueByKeyToSqlite("record_open_client_nums");

		DataBaseInfoManager again = reopened();
		assertEquals(0, again.getIntValueByKeyFromSqlite("record_open_client_nums", "0"));
		assertEquals("kept", again.getValueByKeyFromSqlite("presetInfo", ""));
	}
}
