/*
 * Plain stand-in of Umeng online configuration's listener (a configuration service that can't be
 * had here).
 */
package com.umeng.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {
	void onDataReceived(JSONObject data);
}
