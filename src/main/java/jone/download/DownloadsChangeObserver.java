package jone.download;

import android.app.DownloadManager;
import android.database.ContentObserver;
import android.os.Handler;

import jone.download.bean.DownloadInfo;
import jone.download.util.DownloadUtil;

/**
 * Watches the system's downloads and posts the state of the download it follows to the handler,
 * as message 266305 with the DownloadInfo.
 */
public class DownloadsChangeObserver extends ContentObserver {

	public static final int MSG_DOWNLOAD_CHANGED = 266305;

	private final DownloadManager downloadManager;
	private final Handler handler;
	private long downloadId = -1;

	public DownloadsChangeObserver(DownloadManager downloadManager, Handler handler) {
		super(handler);
		this.downloadManager = downloadManager;
		this.handler = handler;
	}

	public void setDownloadId(long downloadId) {
		this.downloadId = downloadId;
	}

	@Override
	public void onChange(boolean selfChange) {
		DownloadInfo info = DownloadUtil.getDownloadInfo(downloadManager, downloadId);
		if (info != null) {
			handler.sendMessage(handler.obtainMessage(MSG_DOWNLOAD_CHANGED, info));
		}
	}
}
