package com.evvalio.unlock.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text with a dark outline, readable over any wallpaper.
 */
public class StrokeTextView extends TextView {

	public StrokeTextView(Context context) {
		super(context);
		outline();
	}

	public StrokeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		outline();
	}

	private void outline() {
		setShadowLayer(3, 0, 0, Color.BLACK);
	}
}
