package com.evvalio.unlock.obj;

/**
 * A theme file to download to savePath/saveName.
 */
public class UXDownloadBean {
	private String savePath;
	private String saveName;
	private String downloadUrl;
	private long uxSize;
	private int type;

	public UXDownloadBean(String savePath, String saveName, String downloadUrl, long uxSize, int type) {
		this.savePath = savePath;
		this.saveName = saveName;
		this.downloadUrl = downloadUrl;
		this.uxSize = uxSize;
		this.type = type;
	}

	public String getSavePath() {
		return savePath;
	}

	public String getSaveName() {
		return saveName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public long getUxSize() {
		return uxSize;
	}

	public int getType() {
		return type;
	}
}
