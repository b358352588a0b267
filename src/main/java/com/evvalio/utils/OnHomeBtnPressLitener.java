/*
 * Callback contract for short and long presses of the Home button.
 */
package com.evvalio.utils;

public interface OnHomeBtnPressLitener {
	public void onHomeBtnPress();
	public void onHomeBtnLongPress();
}
