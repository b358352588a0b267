package com.evvalio.unlock.obj;

/**
 * A banner of the featured page.
 */
public class LocalBoutiqueBarData {
	private String picUrl;
	private String picHref;
	private String type;
	private String title;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getPicHref() {
		return picHref;
	}

	public void setPicHref(String picHref) {
		this.picHref = picHref;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
