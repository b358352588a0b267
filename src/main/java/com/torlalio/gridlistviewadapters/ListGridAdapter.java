package com.torlalio.gridlistviewadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.torlalio.gridlistviewadapters.dataholders.CardDataHolder;
import com.torlalio.gridlistviewadapters.utils.ChildViewsClickHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListAdapter that lays its items out as cards, cardsInRow to a row, with getCardSpacing() px
 * around each. Subclasses make the cards and fill them; a tap on a card, or on a child view it
 * registered, is reported with the card's item.
 */
public abstract class ListGridAdapter<T, CVH> extends BaseAdapter {

	private final Context context;
	private final LayoutInflater inflater;
	private final int cardsInRow;
	private final List<T> items = new ArrayList<T>();

	public ListGridAdapter(Context context, int cardsInRow) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.cardsInRow = cardsInRow;
	}

	protected abstract Card<CVH> getNewCard(int cardWidth);

	protected abstract void setCardView(CardDataHolder<T> cardDataHolder, CVH cardViewHolder);

	protected abstract void onCardClicked(T cardData);

	protected abstract void registerChildrenViewClickEvents(CVH cardViewHolder,
			ChildViewsClickHandler childViewsClickHandler);

	protected abstract void onChildViewClicked(View clickedChildView, T cardData, int eventId);

	/** Styles a row; the default leaves it as it is. */
	protected void setRowView(View rowView, int rowPosition) {
	}

	/** The space around each card, in px. */
	public int getCardSpacing() {
		return 0;
	}

	public Context getContext() {
		return context;
	}

	public LayoutInflater getLayoutInflater() {
		return inflater;
	}

	public void addItemsInGrid(List<T> newItems) {
		items.addAll(newItems);
		notifyDataSetChanged();
	}

	public void clearList() {
		items.clear();
		notifyDataSetChanged();
	}

	public void swapDataList(List<T> newItems) {
		items.clear();
		items.addAll(newItems);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (items.size() + cardsInRow - 1) / cardsInRow;
	}

	@Override
	public Object getItem(int position) {
		return items.subList(position * cardsInRow, Math.min(items.size(), (position + 1) * cardsInRow));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int rowPosition, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		int spacing = getCardSpacing();
		if (row == null) {
			int width = parent.getWidth() > 0 ? parent.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
			int cardWidth = (width - spacing * (cardsInRow + 1)) / cardsInRow;
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setPadding(spacing, spacing / 2, 0, spacing / 2);
			row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			for (int i = 0; i < cardsInRow; i++) {
				final Card<CVH> card = getNewCard(cardWidth);
				card.cardView.setTag(card);
				card.cardView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onCardClicked(itemOf(v));
					}
				});
				final View cardView = card.cardView;
				registerChildrenViewClickEvents(card.cardViewHolder, new ChildViewsClickHandler(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onChildViewClicked(v, itemOf(cardView), (Integer) v.getTag(R.string.key_click_event_id));
					}
				}));
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(cardWidth,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.rightMargin = spacing;
				row.addView(card.cardView, lp);
			}
		}
		setRowView(row, rowPosition);
		for (int i = 0; i < cardsInRow; i++) {
			View cardView = row.getChildAt(i);
			int index = rowPosition * cardsInRow + i;
			cardView.setTag(R.string.key_view_position, index);
			if (index < items.size()) {
				cardView.setVisibility(View.VISIBLE);
				setCardView(new CardDataHolder<T>(items.get(index)), ((Card<CVH>) cardView.getTag()).cardViewHolder);
			} else {
				cardView.setVisibility(View.INVISIBLE);
			}
		}
		return row;
	}

	private T itemOf(View cardView) {
		return items.get((Integer) cardView.getTag(R.string.key_view_position));
	}
}
