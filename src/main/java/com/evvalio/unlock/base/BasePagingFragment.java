/*
 * Runs a paging list inside a support Fragment. onCreateView inflates the shared
 * activity_base_paging layout. onViewCreated then finds the top and paging containers and may add
 * a header layout to the top one. Last, it asks the subclass for a BasePagingOperator and passes
 * it the paging container.
 */
package com.evvalio.unlock.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evvalio.unlock.R;

public abstract class BasePagingFragment<T> extends Fragment {

	private BasePagingOperator<T> pagingOperator = null;

	private LayoutInflater inflater;
	private RelativeLayout layoutTop;
	private RelativeLayout padingView;

	private int layoutTopId = 0;

	public BasePagingFragment() {
		super();
	}

	public BasePagingFragment(int layoutTopId) {
		super();
		this.layoutTopId = layoutTopId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflater is kept because findViews runs later in onViewCreated, which receives no
		// inflater.
		this.inflater = inflater;
		return inflater.inflate(R.layout.activity_base_paging, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		findViews(view);

		pagingOperator = setPagingOperator();
		pagingOperator.init(padingView);
	}

	private void findViews(View view) {
		layoutTop = (RelativeLayout) view.findViewById(R.id.layoutTop);
		padingView = (RelativeLayout) view.findViewById(R.id.padingView);

		// Unlike the Activity variant there is no initView hook, so a subclass must find header
		// views itself.
		if (layoutTopId != 0) {
			View v = inflater.inflate(layoutTopId, null);
			layoutTop.addView(v);
		}
	}

	public abstract BasePagingOperator<T> setPagingOperator();

}
