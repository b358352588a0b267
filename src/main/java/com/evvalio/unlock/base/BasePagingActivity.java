/*
 * Runs a paging list screen inside an Activity. onCreate sets the shared activity_base_paging
 * layout and calls initData. It then finds the top and paging containers, and may inflate a header
 * into the top container and pass it to initView. Last, it asks the subclass for a
 * BasePagingOperator and gives it the paging container.
 */
package com.evvalio.unlock.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.evvalio.unlock.R;

public abstract class BasePagingActivity<T> extends Activity {

	private BasePagingOperator<T> pagingOperator = null;

	private RelativeLayout layoutTop;
	private RelativeLayout padingView;

	private int layoutTopId = 0;

	public BasePagingActivity() {
		super();
	}

	/**
	 * A zero id means no header is inflated and initView is never called.
	 */
	public BasePagingActivity(int layoutTopId) {
		super();
		this.layoutTopId = layoutTopId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_base_paging);
		initData();
		findViews();

		// The operator is created only after findViews, because init needs padingView to be looked
		// up already.
		pagingOperator = setPagingOperator();
		pagingOperator.init(padingView);
	}

	private void findViews() {
		layoutTop = (RelativeLayout) findViewById(R.id.layoutTop);
		padingView = (RelativeLayout) findViewById(R.id.padingView);

		if (layoutTopId != 0) {
			View v = getLayoutInflater().inflate(layoutTopId, null);
			layoutTop.addView(v);
			initView(v);
		}
	}

	public BasePagingOperator<T> getPagingOperator() {
		return pagingOperator;
	}

	public abstract void initData();

	public abstract void initView(View view);

	public abstract BasePagingOperator<T> setPagingOperator();

}
