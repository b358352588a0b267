/*
 * Plain stand-in of Umeng analytics (an analytics service that can't be had here): it records the
 * events and errors it is given, in memory.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

	/** Each recorded event, as "id" or "id {key=value}", oldest first. */
	public static final List<String> EVENTS = new ArrayList<String>();

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
		record(eventId);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> values) {
		record(eventId + " " + values);
	}

	public static void reportError(Context context, Throwable error) {
		record("error " + error);
	}

	private static synchronized void record(String event) {
		EVENTS.add(event);
	}
}
