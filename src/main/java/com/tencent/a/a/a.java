package com.tencent.a.a;

import android.util.Log;

/**
 * The writer of logger c: a line per record, to logcat under its tag, until it is closed.
 */
public class a {
	private final String tag;
	private boolean open = true;

	public a(String tag) {
		this.tag = tag;
	}

	void a(int priority, String line) {
		if (open) {
			Log.println(priority, tag, line);
		}
	}

	/** Flushes: logcat keeps nothing back. */
	public void a() {
	}

	/** Closes the writer. */
	public void b() {
		open = false;
	}
}
