/*
 * Plain stand-in of Umeng push (a push service that can't be had here): a message sent to it
 * through receive() reaches the handler the app installed, while push is enabled.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

public class PushAgent {

	public static class TagManager {
		/** The tags the app has set, oldest first. */
		public final List<String> tags = new ArrayList<String>();

		public void add(String... tags) {
			for (String tag : tags) {
				this.tags.add(tag);
			}
		}
	}

	private static PushAgent instance;

	private final Context context;
	private final TagManager tagManager = new TagManager();
	private UmengMessageHandler handler;
	private boolean enabled;

	private PushAgent(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	public void onAppStart() {
	}

	public void setDebugMode(boolean debug) {
	}

	public void enable() {
		enabled = true;
	}

	public void disable() {
		enabled = false;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public TagManager getTagManager() {
		return tagManager;
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		this.handler = handler;
	}

	/** A message pushed to this device; false when push is off or nothing handles it. */
	public boolean receive(UMessage message) {
		if (!enabled || handler == null) {
			return false;
		}
		handler.dealWithCustomMessage(context, message);
		return true;
	}
}
