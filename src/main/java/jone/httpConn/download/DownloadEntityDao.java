package jone.httpConn.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The parts of a direct (HTTP connection) download kept so that it can resume: for a URL, each
 * part's range and how much of it is done.
 */
public class DownloadEntityDao extends SQLiteOpenHelper {

	private static final String TABLE = "download_entity";
	private static DownloadEntityDao mInstance;

	private DownloadEntityDao(Context context) {
		super(context, "download_entity.db", null, 1);
	}

	public static synchronized DownloadEntityDao getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DownloadEntityDao(context.getApplicationContext());
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (url TEXT, start INTEGER, end INTEGER, done INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	/** The kept parts of url's download, each {start, end, done}; empty when none is kept. */
	public List<long[]> getData(String url) {
		List<long[]> parts = new ArrayList<long[]>();
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] { "start", "end", "done" }, "url = ?",
				new String[] { url }, null, null, null);
		try {
			while (cursor.moveToNext()) {
				parts.add(new long[] { cursor.getLong(0), cursor.getLong(1), cursor.getLong(2) });
			}
		} finally {
			cursor.close();
		}
		return parts;
	}
}
