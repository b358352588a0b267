package com.evvalio.unlock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.obj.LableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of labels that the user picks by tapping, each in its own colour; getSelectedItem gives the
 * picked labels' texts.
 */
public class LableLayout extends LinearLayout {

	private static final int[] BACKGROUNDS = { R.drawable.lable_blue_selector, R.drawable.lable_green_selector,
			R.drawable.lable_purple_selector, R.drawable.lable_red_selector };

	private final List<TextView> labels = new ArrayList<TextView>();

	public LableLayout(Context context) {
		super(context);
	}

	public LableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void SetLableItems(List<LableItem> items) {
		removeAllViews();
		labels.clear();
		float scale = getResources().getDisplayMetrics().widthPixels / 480f;
		int margin = (int) (6 * scale);
		for (LableItem item : items) {
			TextView label = new TextView(getContext());
			label.setText(item.getText());
			label.setGravity(Gravity.CENTER);
			label.setMinWidth((int) (item.getWidth() * scale));
			label.setPadding(margin, margin, margin, margin);
			label.setBackgroundResource(BACKGROUNDS[(item.getColor() - 1) % BACKGROUNDS.length]);
			label.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					v.setSelected(!v.isSelected());
				}
			});
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, margin, margin, margin);
			addView(label, lp);
			labels.add(label);
		}
	}

	public List<String> getSelectedItem() {
		List<String> selected = new ArrayList<String>();
		for (TextView label : labels) {
			if (label.isSelected()) {
				selected.add(label.getText().toString());
			}
		}
		return selected;
	}
}
