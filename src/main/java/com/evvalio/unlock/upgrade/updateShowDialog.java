package com.evvalio.unlock.upgrade;

import android.content.Context;
import android.view.View;

import com.evvalio.unlock.R;
import com.evvalio.utils.PhoneUtils;

/**
 * The update offer: a showDialog (layout updateshowdialog) whose message, the new version's notes,
 * scrolls.
 */
public class updateShowDialog extends showDialog {

	public updateShowDialog(Context context, int theme, PhoneUtils phoneUtils, int title, String msg, int positive,
			int negative, View.OnClickListener listener) {
		super(context, theme, R.layout.updateshowdialog, title, msg, positive, negative, listener);
	}
}
