package com.evvalio.unlock.interfaces;

import android.view.View;

/**
 * A click listener that ignores a second click coming too fast: subclasses call super.onClick
 * first, which keeps the view from being clicked again for CLICK_INTERVAL ms.
 */
public class OnPreventFastDoubleClickListener implements View.OnClickListener {

	public static final long CLICK_INTERVAL = 800;

	@Override
	public void onClick(final View v) {
		v.setClickable(false);
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				v.setClickable(true);
			}
		}, CLICK_INTERVAL);
	}
}
