package com.evvalio.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Text styling shared by the screens' titles.
 */
public class TextUtil {

	/** Gives the view the titles' typeface, bold, and returns it. */
	public <T extends TextView> T ConverTextTypeface(Context context, T textView) {
		textView.setTypeface(Typeface.DEFAULT_BOLD);
		return textView;
	}

	/** Colours the characters from start up to end of the view's text. */
	public void ConverPartOfWordsColorOfString(TextView textView, int color, int start, int end) {
		SpannableString text = new SpannableString(textView.getText());
		text.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(text);
	}
}
