/*
 * Shows one modal loading dialog at a time with a message, held in a static field so any caller
 * can dismiss it later. Showing a new dialog always dismisses the previous one first.
 */
package com.evvalio.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;

public class AnyscHttpLoadingShow {
	private static Dialog mDialog;
	
	public static void showLoadingDialog(final Activity mActivity, String msg){
		View v = LayoutInflater.from(mActivity).inflate(R.layout.anysc_http_loading, null);
	    TextView tipTextView = (TextView) v.findViewById(R.id.text_show);
	    tipTextView.setText(msg);
	    dismissLoadingDialog();
	    mDialog = new Dialog(mActivity, R.style.CustomProgressDialog);
	    mDialog.setCancelable(false);
	    mDialog.setContentView(v);
	    mDialog.show();
	    // Touching the content dismisses the dialog and shows a toast; returning false leaves the
	    // touch unconsumed.
	    v.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismissLoadingDialog();
				TTApplication.getPhoneUtils().DisplayToast(mActivity.getString(R.string.AnyscHttpLoading_dialog_show));
				return false;
			}
		});
	    
	}
	
	 public static void dismissLoadingDialog(){
			if (mDialog != null && mDialog.isShowing()) {  
		         // The field is cleared only after a dialog that is showing is dismissed.
		         mDialog.dismiss();
		         mDialog = null;
		    }  
	 }
}
