/*
 * Broadcast receiver whose onReceive starts the two lock-screen services on every broadcast it
 * gets, the first with a "send" extra of false. It also starts NetWorkServer when the broadcast is
 * boot-completed.
 */
package com.evvalio.unlock;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvalio.unlock.service.NetWorkServer;
import com.callevel.lockview.LockScreenService;
import com.callevel.lockview.MyLockScreenService;

public class StartUpBroadcast extends DeviceAdminReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The services are started before the action is checked, so every delivered broadcast
		// restarts them.
		Intent myifnt = new Intent();
		myifnt.setClass(context, MyLockScreenService.class);
		myifnt.putExtra("send", false);
		myifnt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startService(myifnt);
		Intent it = new Intent(context, LockScreenService.class);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startService(it);

		if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
			// 开机启动服务
			context.startService(new Intent(context, NetWorkServer.class));
		}
	}

}
