package com.evvalio.unlock.obj;

/**
 * A DIY template: from the server's template list, or a folder on the card.
 */
public class LocalDiyMoudleData {
	private String id;
	private String title;
	private String uxSize;
	private String uxPath;
	private String iconPath;
	private int type;

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUxSize(String uxSize) {
		this.uxSize = uxSize;
	}

	public String getUxPath() {
		return uxPath;
	}

	public void setUxPath(String uxPath) {
		this.uxPath = uxPath;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
