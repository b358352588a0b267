/*
 * Plain stand-in of Umeng feedback (a feedback service that can't be had here): this device's
 * conversation, with no messages and no screen of its own; its feedback screen is the app's
 * conversation screen.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.evvalio.unlock.youmeng.ConversationDetailActivity;

import java.util.UUID;

public class FeedbackAgent {

	public static class Conversation {
		private final String id;

		Conversation(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}

	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	/** The device's one conversation, made on first use. */
	public Conversation getDefaultConversation() {
		SharedPreferences prefs = context.getSharedPreferences("umeng_fb", Context.MODE_PRIVATE);
		String id = prefs.getString("conversation_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("conversation_id", id).commit();
		}
		return new Conversation(id);
	}

	public void sync() {
	}

	public void openAudioFeedback() {
	}

	public void openFeedbackPush() {
	}

	/** Opens the conversation screen on the device's conversation, as the app's menu does. */
	public void startFeedbackActivity() {
		context.startActivity(new Intent(context, ConversationDetailActivity.class)
				.putExtra("conversation_id", getDefaultConversation().getId()));
	}
}
