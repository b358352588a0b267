/*
 * Listens for package add, install and replace broadcasts and turns the broadcast's data string
 * into a package name through AutoDecode. This work runs only when the "enter_client" setting
 * exists and is not "false". The resulting name is only written to the debug log.
 */
package com.evvalio.unlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.autodecode.AutoDecode;
import com.evvalio.utils.FileSpUtils;
import com.evvalio.utils.PhoneUtils;

public class InstallReceiver extends BroadcastReceiver {

	private AutoDecode autodecode;

	private final String TAG = "InstallReceiver";

	public InstallReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String ACT = intent.getAction();
		autodecode = new AutoDecode(context);
		String data = intent.getDataString();

		if (FileSpUtils.getInstance(context).getKeyFromSetting(
				"enter_client") != null
				&& !FileSpUtils.getInstance(context)
						.getKeyFromSetting("enter_client")
						.equals("false")) {
			// All three actions take the same path; a null data string skips the decoding step.
			if ((ACT.equals(Intent.ACTION_PACKAGE_ADDED)
					|| ACT.equals(Intent.ACTION_PACKAGE_INSTALL) || ACT
						.equals(Intent.ACTION_PACKAGE_REPLACED))
					&& data != null) {
				String pkgnameString = autodecode.covDataStringToPkgName(data);
				PhoneUtils.Debug(TAG, 102, "pkgname is :" + pkgnameString);
			}
		}
	}

	/**
	 * Trims a trailing underscore suffix by keeping only the text before the first underscore. For
	 * example, "a_b_" gives "a", while "ab" comes back unchanged. A null input returns an empty
	 * string.
	 */
	public String converName(String pkgname) {
		String tempstring = "";
		if (pkgname != null) {
			if (pkgname.endsWith("_")) {
				String[] tempArr = pkgname.split("_");
				tempstring = tempArr[0];
			} else {
				tempstring = pkgname;
			}
			if (Config.__DEBUG_2_9_7__) {
				Log.e(TAG, "name is : " + tempstring);
			}
		}
		return tempstring;
	}
}
