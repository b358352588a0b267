package com.evvalio.unlock.contentProvider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.mysqlite.DataBaseInfoManager;
import com.evvalio.unlock.sqlite.AttributeStructureObj;

import java.util.Map;

/**
 * Gives every process of the app the same values: the multi-process preferences
 * (Constant.SP_OF_MODE_MULTI_PROCESS, path "sp") and DataBaseInfoManager's key/value store (path
 * "db"), so that the lock-screen services and the client read and write the same ones. The static
 * helpers go through the provider; a query's selection is the key.
 */
public class TTContentProvider extends ContentProvider {

	private static final String SP = "sp";
	private static final String DB = "db";
	private static final String VALUE = "value";

	@Override
	public boolean onCreate() {
		return true;
	}

	private SharedPreferences sp() {
		return getContext().getSharedPreferences(Constant.SP_OF_MODE_MULTI_PROCESS, Context.MODE_MULTI_PROCESS);
	}

	private DataBaseInfoManager db() {
		return DataBaseInfoManager.getInstance(getContext());
	}

	/** One row holding the key's value as text, or no row when the key is absent. */
	@Override
	public Cursor query(Uri uri, String[] projection, String key, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] { VALUE });
		if (SP.equals(uri.getLastPathSegment())) {
			Object value = sp().getAll().get(key);
			if (value != null) {
				cursor.addRow(new Object[] { String.valueOf(value) });
			}
		} else {
			AttributeStructureObj row = db().getSqliteDataManaUtils().getAttributeStructureObjByKey(key);
			if (row != null) {
				cursor.addRow(new Object[] { row.getValue() });
			}
		}
		return cursor;
	}

	/** Stores every key of values, each preference with its own type. */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		if (SP.equals(uri.getLastPathSegment())) {
			SharedPreferences.Editor editor = sp().edit();
			for (Map.Entry<String, Object> entry : values.valueSet()) {
				Object value = entry.getValue();
				if (value instanceof Boolean) {
					editor.putBoolean(entry.getKey(), (Boolean) value);
				} else if (value instanceof Integer) {
					editor.putInt(entry.getKey(), (Integer) value);
				} else if (value instanceof Long) {
					editor.putLong(entry.getKey(), (Long) value);
				} else {
					editor.putString(entry.getKey(), value == null ? null : value.toString());
				}
			}
			editor.commit();
		} else {
			for (Map.Entry<String, Object> entry : values.valueSet()) {
				db().updateValueByKeyToSqlite(entry.getKey(),
						entry.getValue() == null ? null : entry.getValue().toString());
			}
		}
		return values.size();
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		update(uri, values, null, null);
		return uri;
	}

	/** Removes the key named by selection from the store. */
	@Override
	public int delete(Uri uri, String key, String[] selectionArgs) {
		if (SP.equals(uri.getLastPathSegment())) {
			sp().edit().remove(key).commit();
		} else {
			db().deleteValueByKeyToSqlite(key);
		}
		return 1;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	private static Uri uri(Context context, String store) {
		return Uri.parse("content://" + context.getPackageName() + ".TTContentProvider/" + store);
	}

	/** The stored text, or the array is null when the key is absent. */
	private static String[] read(Context context, String store, String key) {
		Cursor cursor = context.getContentResolver().query(uri(context, store), null, key, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? new String[] { cursor.getString(0) } : null;
		} finally {
			cursor.close();
		}
	}

	public static void putSp(Context context, ContentValues values) {
		context.getContentResolver().update(uri(context, SP), values, null, null);
	}

	public static void putSp(Context context, String key, boolean value) {
		ContentValues values = new ContentValues();
		values.put(key, value);
		putSp(context, values);
	}

	public static void putSp(Context context, String key, int value) {
		ContentValues values = new ContentValues();
		values.put(key, value);
		putSp(context, values);
	}

	public static void putSp(Context context, String key, long value) {
		ContentValues values = new ContentValues();
		values.put(key, value);
		putSp(context, values);
	}

	public static void putSp(Context context, String key, String value) {
		ContentValues values = new ContentValues();
		values.put(key, value);
		putSp(context, values);
	}

	public static boolean getSp(Context context, String key, boolean def) {
		String[] value = read(context, SP, key);
		return value == null ? def : Boolean.parseBoolean(value[0]);
	}

	public static int getSp(Context context, String key, int def) {
		String[] value = read(context, SP, key);
		return value == null ? def : Integer.parseInt(value[0]);
	}

	public static long getSp(Context context, String key, long def) {
		String[] value = read(context, SP, key);
		return value == null ? def : Long.parseLong(value[0]);
	}

	public static String getSp(Context context, String key, String def) {
		String[] value = read(context, SP, key);
		return value == null ? def : value[0];
	}

	public static void putDB(Context context, String key, String value) {
		ContentValues values = new ContentValues();
		values.put(key, value);
		context.getContentResolver().update(uri(context, DB), values, null, null);
	}

	/** The stored text (which may be null), or def when the key is absent. */
	public static String getStringFromDb(Context context, String key, String def) {
		String[] value = read(context, DB, key);
		return value == null ? def : value[0];
	}

	/** "true" and "1" read as true. */
	public static boolean getBooleanFromDb(Context context, String key, boolean def) {
		String[] value = read(context, DB, key);
		return value == null ? def : "true".equals(value[0]) || "1".equals(value[0]);
	}

	public static void delFromDB(Context context, String key) {
		context.getContentResolver().delete(uri(context, DB), key, null);
	}
}
