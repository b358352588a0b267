/*
 * Small working replacement of GalHttpRequest's download parameters (the library can't be had):
 * what to fetch, and the file to write it to.
 */
package com.galhttprequest;

import android.content.Context;

public class GalDownloadParams {

	final String url;
	private final String title;
	private final String fileName;
	final Context context;

	/** index is the caller's own number for this download; the callers pass 0. */
	public GalDownloadParams(String url, String title, String fileName, Context context, int index) {
		this.url = url;
		this.title = title;
		this.fileName = fileName;
		this.context = context;
	}

	public String getFileName() {
		return fileName;
	}

	public String getTitleName() {
		return title;
	}
}
