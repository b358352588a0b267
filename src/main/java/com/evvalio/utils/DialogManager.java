package com.evvalio.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.ShowShare;

/**
 * The app's question dialog: a title, a message, an optional row of share platforms, and two
 * buttons (the left one reports 0, the right one 2) or one button (reporting 2). The buttons
 * don't close it: the listener does.
 */
public class DialogManager {

	public interface setOnButtonClick {
		/** which is 0 for the left button and 2 for the right or only one; showShare is null without the share row. */
		void onButtonClick(AlertDialog dialog, int which, ShowShare showShare);
	}

	private final Activity mActivity;
	private final boolean twoButtons;
	private final setOnButtonClick mListener;
	private String title;
	private String message;
	private String leftButton;
	private String rightButton;
	private boolean hasShare;
	private String shareText;
	private String shareImageUrl;

	public DialogManager(Activity activity, setOnButtonClick listener) {
		this(activity, true, listener);
	}

	public DialogManager(Activity activity, boolean twoButtons, setOnButtonClick listener) {
		mActivity = activity;
		this.twoButtons = twoButtons;
		mListener = listener;
	}

	public DialogManager setToastRes(String title, String message) {
		this.title = title;
		this.message = message;
		return this;
	}

	/** The title and message of a one-button dialog, with its button's text. */
	public DialogManager setToastRes(String title, String message, String button) {
		rightButton = button;
		return setToastRes(title, message);
	}

	public DialogManager setButtonRes(String left, String right) {
		leftButton = left;
		rightButton = right;
		return this;
	}

	public DialogManager setHasShare(boolean hasShare) {
		this.hasShare = hasShare;
		return this;
	}

	/** With the share row, what the platforms picked in it share: this text and image. */
	public DialogManager setHasShare(boolean hasShare, String text, String imageUrl) {
		shareText = text;
		shareImageUrl = imageUrl;
		return setHasShare(hasShare);
	}

	public AlertDialog showDialog() {
		View view = mActivity.getLayoutInflater().inflate(R.layout.diaglog_base_layout, null);
		((TextView) view.findViewById(R.id.title)).setText(title);
		((TextView) view.findViewById(R.id.txt_tips)).setText(message);
		ShowShare showShare = null;
		View shareRow = view.findViewById(R.id.share_linearlayout);
		if (hasShare) {
			showShare = new ShowShare(mActivity, shareRow);
			showShare.setShareText(shareText);
			showShare.setCurrShowImgPath(shareImageUrl);
		} else {
			shareRow.setVisibility(View.GONE);
		}
		final AlertDialog dialog = new AlertDialog.Builder(mActivity).setView(view).create();
		final ShowShare share = showShare;
		Button left = (Button) view.findViewById(R.id.btn_cancel);
		Button right = (Button) view.findViewById(R.id.btn_ok);
		if (twoButtons) {
			left.setText(leftButton);
			left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.onButtonClick(dialog, 0, share);
				}
			});
		} else {
			left.setVisibility(View.GONE);
		}
		right.setText(rightButton);
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onButtonClick(dialog, 2, share);
			}
		});
		dialog.show();
		return dialog;
	}
}
