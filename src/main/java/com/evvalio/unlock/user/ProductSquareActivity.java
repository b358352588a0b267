/*
 * Hosts a ProductSquareFragment in this screen and closes itself with a left-to-right slide,
 * either on Back or when a BC_ACTION_CLOSE_PRODUCT_SQUARE broadcast arrives. onCreate adds the
 * fragment on a fresh start and registers the receiver. onDestroy unregisters it.
 */
package com.evvalio.unlock.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.evvalio.unlock.R;
import com.evvalio.unlock.slidingmenu.fragment.ProductSquareFragment;

/**
 * 作品广场
 * 
 */
public class ProductSquareActivity extends FragmentActivity {

	private PullClientReceiver mPullClientReceiver;
	
	public static final String BC_ACTION_CLOSE_PRODUCT_SQUARE = "bc_action_close_product_square";
	
	/**
	 * Set to true once the receiver is registered. It keeps registerReceived from registering
	 * twice and lets unregisterReceived act only after a registration.
	 */
	private boolean unRegisterFlag=false;
	
	private ProductSquareFragment rightFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_square);
		
		// The fragment is skipped when saved state exists, because the fragment manager re-creates
		// it on restore and adding it again would stack a second copy.
		if (findViewById(R.id.fragment_container) != null && savedInstanceState == null) {
			rightFragment = new ProductSquareFragment();
			Bundle data = new Bundle();					
			// Passes the open_by_not_homepage flag as true to the fragment through its arguments
			// bundle.
			data.putBoolean("open_by_not_homepage",true);
			rightFragment.setArguments(data);
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,rightFragment).commit();
		}
		
		registerReceived();
	}
	
	/**
	 * Back finishes the activity with the slide animation, and the event still goes on to the
	 * superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	void registerReceived(){
		if(!unRegisterFlag){
			if (mPullClientReceiver == null){
				mPullClientReceiver = new PullClientReceiver();
			}
			IntentFilter filter = new IntentFilter();
			filter.addAction(BC_ACTION_CLOSE_PRODUCT_SQUARE);
			registerReceiver(mPullClientReceiver, filter);
			unRegisterFlag = true;
		}
	}
	
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceived();
	};	
	
	void unregisterReceived(){
		// Any exception from unregistering is caught and printed, so teardown in onDestroy goes
		// on.
		if(unRegisterFlag&&mPullClientReceiver!=null){
			try {
				unregisterReceiver(mPullClientReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
    /**
     * Any sender of BC_ACTION_CLOSE_PRODUCT_SQUARE closes this activity the same way Back does.
     */
    class PullClientReceiver extends BroadcastReceiver {
    	private final String TAG = PullClientReceiver.class.getSimpleName();

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(BC_ACTION_CLOSE_PRODUCT_SQUARE)) {				
				finish();
				overridePendingTransition(
						R.anim.in_from_left, R.anim.out_to_right);
			}
		}
    }
	
}
