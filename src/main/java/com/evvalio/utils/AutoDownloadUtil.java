package com.evvalio.utils;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.evvalio.unlock.interfaces.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import jone.download.DownloadException;
import jone.download.DownloadManagerOperator;
import jone.download.DownloadRecordContentProvider;
import jone.download.bean.DownloadInfo;
import jone.download.bean.DownloadRecord;

/**
 * Downloads one group of records (the task pictures, pages or apps that wait for Wi-Fi) through the
 * system's DownloadManager, and tells the listener when all are done or one failed.
 */
public class AutoDownloadUtil {

	private static final long POLL_INTERVAL = 2000;

	private final Context mContext;
	private final List<DownloadRecord> records;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Long> downloadIds = new ArrayList<Long>();
	private ResponseListener listener;

	public AutoDownloadUtil(Context context, ContentResolver contentResolver, List<DownloadRecord> records) {
		mContext = context;
		this.records = records == null ? new ArrayList<DownloadRecord>() : records;
	}

	/** Starts every record's download; the listener hears once they all succeeded, or of the first failure. */
	public void startDownload(ResponseListener listener) {
		this.listener = listener;
		DownloadManagerOperator operator = DownloadManagerOperator.getInstance(mContext);
		try {
			for (DownloadRecord record : records) {
				downloadIds.add(operator.download(record));
			}
		} catch (DownloadException e) {
			finish(false, e.getMessage());
			return;
		}
		handler.post(poll);
	}

	/** Stops the downloads started and the waiting for them. */
	public void stopDownload() {
		handler.removeCallbacks(poll);
		long[] ids = new long[downloadIds.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = downloadIds.get(i);
		}
		DownloadManagerOperator.getInstance(mContext).removeDownload(ids);
		listener = null;
	}

	private final Runnable poll = new Runnable() {
		@Override
		public void run() {
			DownloadManagerOperator operator = DownloadManagerOperator.getInstance(mContext);
			boolean allDone = true;
			for (long id : downloadIds) {
				DownloadInfo info = operator.getDownloadInfoById(id);
				if (info == null || info.getStatus() == DownloadManager.STATUS_FAILED) {
					finish(false, "download " + id + " failed" + (info == null ? "" : ": " + info.getReason()));
					return;
				}
				allDone &= info.getStatus() == DownloadManager.STATUS_SUCCESSFUL;
			}
			if (allDone) {
				finish(true, "");
			} else {
				handler.postDelayed(this, POLL_INTERVAL);
			}
		}
	};

	private void finish(boolean success, String message) {
		ResponseListener l = listener;
		listener = null;
		if (l == null) {
			return;
		}
		if (success) {
			l.onSuccess(message);
		} else {
			l.onFailure(message);
		}
	}

	/** Removes the record from the records kept under downloadType. */
	public static void deleteDownloadRecord(ContentResolver contentResolver, DownloadRecord record, String downloadType) {
		String name = record.getSaveName() == null ? "" : record.getSaveName();
		int dot = name.lastIndexOf('.');
		contentResolver.delete(Uri.parse(DownloadRecordContentProvider.DOWNLOAD_RECORD_URI), "url",
				new String[] { record.getUrl(), dot < 0 ? name : name.substring(0, dot) });
	}
}
