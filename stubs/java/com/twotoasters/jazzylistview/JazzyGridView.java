/*
 * Small working replacement of JazzyGridView (no registry serves it): a GridView whose items come
 * in with a transition effect. The callers use only effect 0, the standard one, in which items
 * appear without a transition.
 */
package com.twotoasters.jazzylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class JazzyGridView extends GridView {

	private int transitionEffect;

	public JazzyGridView(Context context) {
		super(context);
	}

	public JazzyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JazzyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTransitionEffect(int transitionEffect) {
		this.transitionEffect = transitionEffect;
	}
}
