/*
 * Plain stand-in of ShareSDK's comment page (a sharing service that can't be had here): a dialog
 * with the topic's title, author and time, which has no comments.
 */
package cn.sharesdk.socialization;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.PlatformActionListener;

public class CommentListPage {

	private String title = "";
	private String author = "";
	private String time = "";

	public void setTopic(String id, String title, String time, String author) {
		this.title = title;
		this.time = time;
		this.author = author;
	}

	/** The share sheet the page would offer. */
	public void setOnekeyShare(PlatformActionListener onekeyShare) {
	}

	public void setCommentFilter(CommentFilter filter) {
	}

	public void show(Context context, Intent intent) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(author + "\n" + time).show();
	}
}
