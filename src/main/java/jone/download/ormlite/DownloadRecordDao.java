package jone.download.ormlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evvalio.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import jone.download.bean.DownloadRecord;

/**
 * The download records that DownloadRecordContentProvider keeps: each stored as JSON, found by
 * its URL and file name, its download id or its type.
 */
public class DownloadRecordDao extends SQLiteOpenHelper {

	private static final String TABLE = "download_record";
	private static DownloadRecordDao mInstance;

	private DownloadRecordDao(Context context) {
		super(context, "download_record.db", null, 1);
	}

	public static synchronized DownloadRecordDao getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DownloadRecordDao(context.getApplicationContext());
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (url TEXT, saveName TEXT, downloadId INTEGER, downloadType TEXT, "
				+ "json TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	/** The record of url whose file, without its extension, is fileNameWithoutExtension. */
	public DownloadRecord getDownloadRecordByUrl(String url, String fileNameWithoutExtension) {
		List<DownloadRecord> records = find("url = ? AND (saveName = ? OR saveName LIKE ?)",
				url, fileNameWithoutExtension, fileNameWithoutExtension + ".%");
		return records.isEmpty() ? null : records.get(0);
	}

	public DownloadRecord getDownloadRecordByDownloadId(long downloadId) {
		List<DownloadRecord> records = find("downloadId = ?", String.valueOf(downloadId));
		return records.isEmpty() ? null : records.get(0);
	}

	public List<DownloadRecord> getDownloadRecordsByDownloadType(String downloadType) {
		return find("downloadType = ?", downloadType);
	}

	/** Keeps the record, in place of any earlier one of the same URL and file. */
	public void save(DownloadRecord record) {
		delete(record);
		ContentValues values = new ContentValues();
		values.put("url", record.getUrl());
		values.put("saveName", record.getSaveName());
		values.put("downloadId", record.getDownloadId());
		values.put("downloadType", record.getDownloadType());
		values.put("json", JsonUtils.toJson(record));
		getWritableDatabase().insert(TABLE, null, values);
	}

	/** The number of records deleted. */
	public int delete(DownloadRecord record) {
		return getWritableDatabase().delete(TABLE, "url IS ? AND saveName IS ?",
				new String[] { record.getUrl(), record.getSaveName() });
	}

	public int deleteAll() {
		return getWritableDatabase().delete(TABLE, "1", null);
	}

	private List<DownloadRecord> find(String selection, String... args) {
		List<DownloadRecord> records = new ArrayList<DownloadRecord>();
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] { "json" }, selection, args, null, null, null);
		try {
			while (cursor.moveToNext()) {
				records.add(JsonUtils.getGson().fromJson(cursor.getString(0), DownloadRecord.class));
			}
		} finally {
			cursor.close();
		}
		return records;
	}
}
