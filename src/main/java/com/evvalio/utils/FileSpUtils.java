/*
 * Wraps three key-value stores: a private SharedPreferences file, a SQLite table reached through
 * DataBaseInfoManager, and Settings.System with TTContentProvider as a fallback. Each family of
 * setters and getters talks to a single store, so a value must be read back through the family
 * that wrote it. The choice of fallback follows isSettingAvailable, which testIsSettingAvailable
 * probes and saves in the provider and getIsSettingAvailable loads lazily with true as its
 * default. getInstance keeps one process-wide instance, and the probe works through it.
 */
package com.evvalio.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.contentProvider.TTContentProvider;
import com.evvalio.unlock.mysqlite.DataBaseInfoManager;

/**
 * 省着点用SharedPreferences，能用settings就用它 （settings不能用时走contentProvider）
 */
public class FileSpUtils {
	private SharedPreferences sp;
	private ContentResolver resolver;
	private Context context;
	private static FileSpUtils mFileSpUtils;

	public DataBaseInfoManager mDataBaseInfoManager;

	public FileSpUtils(Context context) {
		this.context = context;
		this.sp = context.getSharedPreferences("share_use_unlock_2_9_6", Context.MODE_PRIVATE);
		this.resolver = this.context.getContentResolver();
		mDataBaseInfoManager = new DataBaseInfoManager(context);
	}

	/**
	 * The Context from the first call is kept for the life of the process; later arguments are
	 * ignored once the instance exists.
	 */
	public static FileSpUtils getInstance(Context context) {
		if (mFileSpUtils == null) {
			mFileSpUtils = new FileSpUtils(context);
		}
		return mFileSpUtils;
	}

	public void commitSp(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public void commitSp(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public String getSpForStr(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public boolean getSpForBool(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	/**
	 * Writes to the SQLite store. The int and boolean overloads turn their value into text, so
	 * true is stored as "1" and false as "0".
	 */
	public void commit(String key, String value) {

		mDataBaseInfoManager.updateValueByKeyToSqlite(key, value);

	}

	public void commit(String key, int value) {
		commit(key, "" + value);

	}

	public void commit(String key, boolean value) {
		commit(key, value ? 1 : 0);
	}

	/**
	 * Only "0" and "1" count as stored booleans; any other text, an empty string included, returns
	 * the caller's default.
	 */
	public boolean getRecordForBol(String key, boolean value) {
		String f = getRecordForStr(key);
		boolean flag = value;
		if (f.equals("0")) {
			flag = false;
		} else if (f.equals("1")) {
			flag = true;
		}
		return flag;

	}

	public String getRecordForStr(String key) {
		return mDataBaseInfoManager.getValueKeyFromSqlite(key);
	}

	/**
	 * A key whose stored value is the empty string is treated as missing.
	 */
	public boolean isContainsKey(String key) {
		if (getRecordForStr(key).equals("")) {
			return false;
		} else {
			return true;
		}

	}

	public String getKeyFromSetting(String key) {
		return getValueFromSetting(key, "");
	}

	public void setKeyToSetting(String key, String value) {
		setValueToSetting(key, value);
	}

	public void setKeyToSettingForBoolean(String key, boolean flag) {

		setValueToSetting(key, flag);

	}

	public boolean getKeyFromSettingForBoolean(String key) {
		return getValueFromSetting(key, false);
	}

	private void setValueToSetting(String key, String value) {
		if (getIsSettingAvailable()) {
			try {
				Settings.System.putString(resolver, key, value);
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		} else {
			TTContentProvider.putSp(context, key, value);
		}
	}

	/**
	 * When Settings is in use, def is ignored and Settings.System.getString returns null for a key
	 * that was never written.
	 */
	private String getValueFromSetting(String key, String def) {
		if (getIsSettingAvailable()) {
			return Settings.System.getString(resolver, key);
		} else {
			return TTContentProvider.getSp(context, key, def);
		}
	}

	private void setValueToSetting(String key, boolean values) {
		if (getIsSettingAvailable()) {
			int value = values ? 1 : 0;
			Settings.System.putInt(resolver, key, value);
		} else {
			TTContentProvider.putSp(context, key, values);
		}
	}

	/**
	 * Settings holds booleans as ints: 1 reads as true and any other number as false.
	 */
	private boolean getValueFromSetting(String key, boolean def) {
		if (getIsSettingAvailable()) {
			int defaultInt = def ? 1 : 0;
			int value = Settings.System.getInt(resolver, key, defaultInt);
			return (value == 1) ? true : false;
		} else {
			return TTContentProvider.getSp(context, key, def);
		}
	}

	public synchronized String getCurrUseUnlockName() {
		return getKeyFromSetting("is_using_setting");
	}

	private Boolean isSettingAvailable = null;

	/**
	 * The probe always writes and reads through Settings.System, whatever an earlier probe found.
	 * The outcome is held by this instance and the shared one, and stored in the provider so later
	 * lookups reuse it.
	 */
	public void testIsSettingAvailable() {
		if (null == mFileSpUtils) {
			mFileSpUtils = TTApplication.getFileSpUtils();
		}
		// The shared instance's flag is forced to true so that the test write and read below go
		// through Settings.System rather than the provider.
		mFileSpUtils.isSettingAvailable = true;
		mFileSpUtils.setKeyToSetting("test_key", "test");
		String testValue = mFileSpUtils.getKeyFromSetting("test_key");
		if (null != testValue && testValue.equals("test")) {
			isSettingAvailable = true;
		} else {
			isSettingAvailable = false;
		}
		// The result is copied to the shared instance as well, since the probe ran through it and
		// later callers may use either object.
		mFileSpUtils.isSettingAvailable = isSettingAvailable;
		TTContentProvider.putSp(context, "SP_KEY_IS_SETTING_AVAILABLE", isSettingAvailable);
	}

	/**
	 * Lazily loads the stored probe result; before any probe has run it is true, so
	 * Settings.System is tried first.
	 */
	public Boolean getIsSettingAvailable() {
		if (null == isSettingAvailable) {
			isSettingAvailable = TTContentProvider.getSp(context, "SP_KEY_IS_SETTING_AVAILABLE", true);
		}
		return isSettingAvailable;
	}
}
