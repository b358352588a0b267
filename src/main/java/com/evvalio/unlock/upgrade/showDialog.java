package com.evvalio.unlock.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.utils.PhoneScreenAdpt;
import com.evvalio.utils.PhoneUtils;

/**
 * The app's message dialog (layout showdialog): a title, a message and one or two buttons,
 * dialog_button_one with the positive text and dialog_button_three with the negative one, between
 * them the divider dialog_button_two. Each button's click goes to the listener, which tells them
 * apart by id and closes the dialog itself.
 */
public class showDialog extends Dialog {

	private final Context mcontext;
	private final int layout;
	private final int title;
	private final String msg;
	private final int positive;
	private final int negative;
	private final View.OnClickListener listener;

	/** One button, positive. */
	public showDialog(Context context, int theme, PhoneUtils phoneUtils, int title, String msg, int positive,
			View.OnClickListener listener) {
		this(context, theme, R.layout.showdialog, title, msg, positive, 0, listener);
	}

	public showDialog(Context context, int theme, PhoneUtils phoneUtils, int title, String msg, int positive,
			int negative, View.OnClickListener listener) {
		this(context, theme, R.layout.showdialog, title, msg, positive, negative, listener);
	}

	protected showDialog(Context context, int theme, int layout, int title, String msg, int positive, int negative,
			View.OnClickListener listener) {
		super(context, theme);
		mcontext = context;
		this.layout = layout;
		this.title = title;
		this.msg = msg;
		this.positive = positive;
		this.negative = negative;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		PhoneScreenAdpt adpt = PhoneScreenAdpt.getInstance(mcontext);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = adpt.getdialog_width();
		window.setAttributes(lp);

		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText(title);
		titleView.setTextColor(adpt.getTitleFontColor());
		titleView.setTextSize(adpt.getTitleFontSize());
		TextView msgView = (TextView) findViewById(R.id.title_content);
		msgView.setText(msg);
		msgView.setTextColor(adpt.getTextFontColor());
		msgView.setTextSize(adpt.getTextFontSize());

		Button one = (Button) findViewById(R.id.dialog_button_one);
		one.setText(positive);
		one.setTextSize(adpt.getButton_text_size());
		one.setOnClickListener(listener);
		Button three = (Button) findViewById(R.id.dialog_button_three);
		if (negative != 0) {
			three.setText(negative);
			three.setTextSize(adpt.getButton_text_size());
			three.setOnClickListener(listener);
		} else {
			three.setVisibility(View.GONE);
			findViewById(R.id.dialog_button_two).setVisibility(View.GONE);
		}
	}
}
