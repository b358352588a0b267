package jone.download.interfaces;

import jone.download.bean.DownloadInfo;

/**
 * Hears of a download's progress, pause and failure.
 */
public interface DownloadListener {
	void onDownloading(DownloadInfo downloadInfo);

	void onPause(DownloadInfo downloadInfo);

	void onFailed(DownloadInfo downloadInfo);
}
