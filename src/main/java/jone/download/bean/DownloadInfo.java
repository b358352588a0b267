package jone.download.bean;

import android.app.DownloadManager;
import android.database.Cursor;

import java.io.Serializable;

/**
 * A download's state as the system's DownloadManager reports it.
 */
public class DownloadInfo implements Serializable {
	private static final long serialVersionUID = 1L;


	private final long _id;
	private final String uri;
	private final String local_uri;
	private final int status;
	private final int reason;
	private final String title;
	private final int total_size;
	private final int bytes_so_far;

	/** The download at the cursor's row of a DownloadManager query. */
	public DownloadInfo(Cursor cursor) {
		_id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
		uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
		local_uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
		status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
		reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
		title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
		total_size = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
		bytes_so_far = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
	}

	public long get_id() {
		return _id;
	}

	public String getUri() {
		return uri;
	}

	public String getLocal_uri() {
		return local_uri;
	}

	public int getStatus() {
		return status;
	}

	public int getReason() {
		return reason;
	}

	public String getTitle() {
		return title;
	}

	public int getTotal_size() {
		return total_size;
	}

	public int getBytes_so_far() {
		return bytes_so_far;
	}
}
