package com.evvalio.unlock.obj;

import java.io.Serializable;

/**
 * A message to the user (Gson, from /notice).
 */
public class Notice implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private int type;
	private String name;
	private long publishDate;
	private int dtype;
	private String detail;

	public String getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public long getPublishDate() {
		return publishDate;
	}

	public int getDtype() {
		return dtype;
	}

	public String getDetail() {
		return detail;
	}
}
