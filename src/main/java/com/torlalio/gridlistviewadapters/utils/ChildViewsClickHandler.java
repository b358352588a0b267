package com.torlalio.gridlistviewadapters.utils;

import android.view.View;

import com.torlalio.gridlistviewadapters.R;

/**
 * Registers a card's child views whose clicks the adapter reports with an event id (0 or more).
 */
public class ChildViewsClickHandler {

	private final View.OnClickListener listener;

	public ChildViewsClickHandler(View.OnClickListener listener) {
		this.listener = listener;
	}

	public void registerChildViewForClickEvent(View view, int eventId) {
		view.setTag(R.string.key_click_event_id, eventId);
		view.setOnClickListener(listener);
	}
}
