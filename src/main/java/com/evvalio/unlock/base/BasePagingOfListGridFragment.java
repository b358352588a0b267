/*
 * Hosts a paging list or grid inside a support Fragment. onCreateView inflates the shared
 * activity_base_paging layout and keeps the inflater. onViewCreated locates the top and paging
 * containers and inflates an optional header into the top one. It then builds the subclass's
 * BasePagingOfListGridOperator and initialises it with the paging container, which
 * getPagingOperator exposes afterwards.
 */
package com.evvalio.unlock.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evvalio.unlock.R;

@SuppressWarnings({ "rawtypes" })
public abstract class BasePagingOfListGridFragment <T, CVH> extends Fragment {
	
	private BasePagingOfListGridOperator<T, CVH> pagingOperator = null;
	
	private LayoutInflater inflater ;
	private RelativeLayout layoutTop;
	private RelativeLayout padingView;
	
	private int layoutTopId = 0;
	  
	public BasePagingOfListGridFragment() {
		super();
	}
	
	public BasePagingOfListGridFragment(int layoutTopId) {
		super();
		this.layoutTopId = layoutTopId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Stored for findViews, which runs in onViewCreated without an inflater argument.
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

		if(layoutTopId!= 0){
			// A zero layoutTopId skips this. There is no initView hook, so the subclass must find
			// header views itself.
			View v = inflater.inflate(layoutTopId, null);
			layoutTop.addView(v);	
		}
	}
	
	public BasePagingOfListGridOperator<T, CVH> getPagingOperator(){
		return pagingOperator;
	}

	public abstract BasePagingOfListGridOperator<T, CVH> setPagingOperator();
	
}
