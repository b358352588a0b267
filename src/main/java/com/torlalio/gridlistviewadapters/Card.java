package com.torlalio.gridlistviewadapters;

import android.view.View;

/**
 * A card of a ListGridAdapter: its view and the holder of its child views.
 */
public class Card<CVH> {

	final View cardView;
	final CVH cardViewHolder;

	public Card(View cardView, CVH cardViewHolder) {
		this.cardView = cardView;
		this.cardViewHolder = cardViewHolder;
	}
}
