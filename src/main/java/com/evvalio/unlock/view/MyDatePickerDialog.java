package com.evvalio.unlock.view;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * A date picker whose listener hears only the user's own confirmation: closing the dialog doesn't
 * report the date again, as some Android versions' DatePickerDialog does in onStop.
 */
public class MyDatePickerDialog extends DatePickerDialog {

	public MyDatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int day) {
		super(context, listener, year, month, day);
	}

	public MyDatePickerDialog(Context context, int theme, OnDateSetListener listener, int year, int month, int day) {
		super(context, theme, listener, year, month, day);
	}

	@Override
	protected void onStop() {
	}
}
