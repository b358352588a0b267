package com.evvalio.unlock.diy;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * The DIY work's own text, which the user drags anywhere on the screen of width by height px.
 */
public class DTextView extends TextView {

	private final int screenWidth;
	private final int screenHeight;
	private float lastX;
	private float lastY;
	private boolean moved;

	public DTextView(Context context, int screenWidth, int screenHeight) {
		super(context);
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getRawX();
			lastY = event.getRawY();
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getRawX() - lastX;
			float dy = event.getRawY() - lastY;
			moved |= Math.abs(dx) + Math.abs(dy) > 2;
			setTranslationX(Math.max(-getLeft(), Math.min(screenWidth - getRight(), getTranslationX() + dx)));
			setTranslationY(Math.max(-getTop(), Math.min(screenHeight - getBottom(), getTranslationY() + dy)));
			lastX = event.getRawX();
			lastY = event.getRawY();
			return true;
		case MotionEvent.ACTION_UP:
			if (moved) {
				return true;
			}
			break;
		}
		return super.onTouchEvent(event);
	}
}
