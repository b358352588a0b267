package com.evvalio.unlock.contentProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.evvalio.unlock.HostRunner;
import com.evvalio.unlock.mysqlite.DataBaseInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The provider declared in the manifest shares DataBaseInfoManager's store and the preferences. */
@RunWith(HostRunner.class)
public class TTContentProviderTest {

	private Context context;

	@Before
	public void app() {
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void storeValuesReachDataBaseInfoManagerBothWays() {
		TTContentProvider.putDB(context, "hongBaoTask", "[1,2]");
		DataBaseInfoManager store = new DataBaseInfoManager(context);
		assertEquals("[1,2]", store.getValueByKeyFromSqlite("hongBaoTask", ""));

		store.updateValueByKeyToSqlite("KEY_NOVICE_TASK_PERFECT_USER_INFO", true);
		assertTrue(TTContentProvider.getBooleanFromDb(context, "KEY_NOVICE_TASK_PERFECT_USER_INFO", false));
		assertEquals("none", TTContentProvider.getStringFromDb(context, "sqlite_task_cap_list", "none"));

		TTContentProvider.delFromDB(context, "hongBaoTask");
		assertEquals("gone", store.getValueByKeyFromSqlite("hongBaoTask", "gone"));
	}

	@Test
	public void aKeyStoredAsNullReadsNullNotTheDefault() {
		TTContentProvider.putDB(context, "sqlite_task_depth_cap_list", null);
		assertNull(TTContentProvider.getStringFromDb(context, "sqlite_task_depth_cap_list", "default"));
	}

	@Test
	public void preferencesKeepTheirTypes() {
		ContentValues values = new ContentValues();
		values.put("sp_local_lockscreen_task_update_state", false);
		values.put("unlock_make_money_count_of_day", 3);
		values.put("unlock_make_money_count_of_hour", "1&2026-12-13 18");
		TTContentProvider.putSp(context, values);
		TTContentProvider.putSp(context, "is_using_unlock_make_money", true);
		TTContentProvider.putSp(context, "key_check_time", 1234567890123L);

		assertFalse(TTContentProvider.getSp(context, "sp_local_lockscreen_task_update_state", true));
		assertTrue(TTContentProvider.getSp(context, "is_using_unlock_make_money", false));
		assertEquals(3, TTContentProvider.getSp(context, "unlock_make_money_count_of_day", 0));
		assertEquals("1&2026-12-13 18", TTContentProvider.getSp(context, "unlock_make_money_count_of_hour", ""));
		assertEquals(1234567890123L, TTContentProvider.getSp(context, "key_check_time", 0L));
		assertEquals(7, TTContentProvider.getSp(context, "sp_curr_unlock_nums", 7));
	}
}
