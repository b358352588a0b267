package jone.download.bean;

import java.io.Serializable;

/**
 * A file to download through the system's DownloadManager, and the id the DownloadManager gave
 * it; stored as JSON by DownloadRecordContentProvider. downloadType groups records (e.g.
 * "saveTypeOfApk"); index orders a record in its group.
 */
public class DownloadRecord implements Serializable {
	private static final long serialVersionUID = 1L;

	private String url;
	private String savePath;
	private String saveName;
	private Boolean isCanMobile;
	private Boolean showInNotification;
	private String mimeType;
	private long downloadId = -1;
	private String downloadType;
	private int index;

	/**
	 * A file of url to savePath/saveName; downloadType is its group, index its place there.
	 * Automatic downloads (groups "saveTypeOf...") wait for Wi-Fi and show no notification.
	 */
	public DownloadRecord(String url, String savePath, String saveName, String downloadType, int index) {
		this.url = url;
		this.savePath = savePath;
		this.saveName = saveName;
		this.downloadType = downloadType;
		this.index = index;
		boolean automatic = downloadType.startsWith("saveTypeOf");
		this.isCanMobile = !automatic;
		this.showInNotification = !automatic;
	}

	public String getUrl() {
		return url;
	}

	public String getSavePath() {
		return savePath;
	}

	public String getSaveName() {
		return saveName;
	}

	public Boolean getIsCanMobile() {
		return isCanMobile;
	}

	public Boolean getShowInNotification() {
		return showInNotification;
	}

	public String getMimeType() {
		return mimeType;
	}

	public long getDownloadId() {
		return downloadId;
	}

	public void setDownloadId(long downloadId) {
		this.downloadId = downloadId;
	}

	public String getDownloadType() {
		return downloadType;
	}

	public int getIndex() {
		return index;
	}
}
