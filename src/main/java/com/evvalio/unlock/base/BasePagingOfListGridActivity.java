/*
 * Runs a paging list or grid screen inside an Activity with a BasePagingOfListGridOperator.
 * onCreate sets the shared activity_base_paging layout and calls initData first. findViews then
 * runs and, when a header id was given, inflates the header into the top container. Finally the
 * subclass's operator is created and initialised with the paging container.
 */
package com.evvalio.unlock.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.evvalio.unlock.R;

@SuppressWarnings({ "rawtypes" })
public abstract class BasePagingOfListGridActivity <T, CVH>  extends Activity {
	
	private BasePagingOfListGridOperator<T, CVH> pagingOperator = null;
	
	private RelativeLayout layoutTop;
	private RelativeLayout padingView;

	private int layoutTopId = 0;
	  
	public BasePagingOfListGridActivity() {
		super();
	}
	
	public BasePagingOfListGridActivity(int layoutTopId) {
		super();
		this.layoutTopId = layoutTopId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_base_paging);
		initData();
		findViews();
		
		pagingOperator = setPagingOperator();
		pagingOperator.init(padingView);
	}

	private void findViews() {
		layoutTop = (RelativeLayout) findViewById(R.id.layoutTop);
		padingView = (RelativeLayout) findViewById(R.id.padingView);

		if(layoutTopId!= 0){
			View v = getLayoutInflater().inflate(layoutTopId, null);
			// Here initView receives the header before it is attached to layoutTop. The plain
			// paging activity does these two steps in the reverse order.
			initView(v);
			layoutTop.addView(v);
		}
	}
	
	public BasePagingOfListGridOperator<T, CVH> getPagingOperator(){
		return pagingOperator;
	}
	
	public abstract void initData();
	
	public abstract void initView(View view);

	public abstract BasePagingOfListGridOperator<T, CVH> setPagingOperator();
	
}
