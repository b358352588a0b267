package com.evvalio.unlock;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.callevel.lockview.UXLock;
import com.evvalio.unlock.mysqlite.DataBaseInfoManager;

/**
 * Asks for the lock password when the lock screen is unlocked (layout lock_password_onunlock): four
 * digits on a keypad, checked against the stored lock_password_value. The result goes to
 * UXLock.checkPassworldSuccess: true unlocks; a wrong password, or cancel, closes the dialog and
 * brings the lock screen back.
 */
public class UnlockPasswordDilog extends Dialog implements View.OnClickListener {

	private static final int[] KEYS = { R.id.password_key_0, R.id.password_key_1, R.id.password_key_2,
			R.id.password_key_3, R.id.password_key_4, R.id.password_key_5, R.id.password_key_6, R.id.password_key_7,
			R.id.password_key_8, R.id.password_key_9 };
	private static final int[] DIGITS = { R.id.pasword_text1, R.id.pasword_text2, R.id.pasword_text3,
			R.id.pasword_text4 };

	private final UXLock uxLock;
	private final int width;
	private final int height;
	private final int statusBarHeight;
	private final StringBuilder entered = new StringBuilder();

	public UnlockPasswordDilog(Context context, int theme, int width, int height, int statusBarHeight) {
		super(context, theme);
		uxLock = (UXLock) context;
		this.width = width;
		this.height = height;
		this.statusBarHeight = statusBarHeight;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_password_onunlock);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = width;
		lp.height = height - statusBarHeight;
		getWindow().setAttributes(lp);
		setCancelable(false);
		for (int key : KEYS) {
			findViewById(key).setOnClickListener(this);
		}
		findViewById(R.id.password_key_delete).setOnClickListener(this);
		findViewById(R.id.password_key_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.password_key_cancel) {
			finish(false);
		} else if (id == R.id.password_key_delete) {
			if (entered.length() > 0) {
				entered.deleteCharAt(entered.length() - 1);
			}
		} else {
			for (int digit = 0; digit < KEYS.length; digit++) {
				if (KEYS[digit] == id && entered.length() < DIGITS.length) {
					entered.append(digit);
				}
			}
		}
		for (int i = 0; i < DIGITS.length; i++) {
			((TextView) findViewById(DIGITS[i])).setText(i < entered.length() ? "*" : "");
		}
		if (entered.length() == DIGITS.length) {
			String password = DataBaseInfoManager.getInstance(getContext()).getValueByKeyFromSqlite(
					"lock_password_value", "");
			if (password.equals(entered.toString())) {
				finish(true);
			} else {
				TextView header = (TextView) findViewById(R.id.headerText);
				header.setText(R.string.password_entry_fail_info);
				header.setTextColor(Color.RED);
				finish(false);
			}
		}
	}

	private void finish(boolean success) {
		entered.setLength(0);
		if (!success) {
			dismiss();
		}
		uxLock.checkPassworldSuccess(success);
	}

	/** Lets go of the lock screen: dismisses the dialog if it still shows. */
	public void release() {
		if (isShowing()) {
			dismiss();
		}
	}
}
