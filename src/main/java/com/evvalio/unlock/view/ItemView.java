package com.evvalio.unlock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;

/**
 * A row of the personal data page: its label (attr lable) and, when it has one (attr haveValue),
 * its value on the right, which shows the attr defaultHint until setValue gives one.
 */
public class ItemView extends LinearLayout {

	private final TextView value;

	public ItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PersonalDataItemAttrs);
		TextView label = new TextView(context);
		label.setText(a.getString(R.styleable.PersonalDataItemAttrs_lable));
		label.setTextColor(Color.DKGRAY);
		addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		value = new TextView(context);
		value.setHint(a.getString(R.styleable.PersonalDataItemAttrs_defaultHint));
		value.setTextColor(Color.GRAY);
		value.setVisibility(a.getBoolean(R.styleable.PersonalDataItemAttrs_haveValue, true) ? VISIBLE : GONE);
		addView(value, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		a.recycle();
	}

	public void setValue(String text) {
		value.setText(text);
	}
}
