package com.evvalio.unlock.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * 收到广播时提示其action的Receiver
 */
public class BootReceiver extends BroadcastReceiver {

	/**
	 * Shows the received action as a short toast and does nothing else with the intent.
	 */
	public void onReceive(final Context context, Intent intent) {
		Toast.makeText(context, "BootReceiver action is : " + intent.getAction(), Toast.LENGTH_SHORT).show();
	}
}
