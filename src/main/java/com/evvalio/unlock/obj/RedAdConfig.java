package com.evvalio.unlock.obj;

/**
 * The red-packet ad of the online config "red_ad": {show, title, url}; show is how many opens may
 * show it.
 */
public class RedAdConfig {
	private int show;
	private String title;
	private String url;

	public int getShow() {
		return show;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
