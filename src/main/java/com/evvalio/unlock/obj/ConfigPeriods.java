package com.evvalio.unlock.obj;

import java.io.Serializable;

/**
 * An hour period in which a task runs (Gson).
 */
public class ConfigPeriods implements Serializable {
	private static final long serialVersionUID = 1L;
	private String start;
	private String end;

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}
}
