/*
 * Builds a fixed set of named lock-screen actions. Each HandlerFunc carries a tag (deblock,
 * message, calllog, phonebook, camera, idle, shake, constantApps) and an action that mostly starts
 * an activity through EngineUtils, then sends the "ki.tpad.broadcast.unlock_event" broadcast from
 * the parent. The constructor puts all eight in one array that getHandlerRets returns, so a caller
 * can pick one by getRet() and invoke handlerMethod. The handlers read eu and mParent only when
 * called, which is why assigning both in the constructor, after the field initializers have run,
 * works.
 */
package com.callevel.lockview;

import android.content.Intent;
import android.provider.Contacts;

import com.evvalio.unlock.mysqlite.DataBaseInfoManager;
import com.evvalio.utils.EngineUtils;
import com.evvalio.utils.PhoneUtils;

public class Dodetials {
	private final String TAG = "Dodetials";
	private HandlerFunc[] handlerEngineRets;
	private UXLock mParent;
	private PhoneUtils pu;
	private HandlerFunc deblock = new HandlerFunc("deblock") {
		@Override
		public void handlerMethod(String trueRet) {
			if (mParent != null) {
				mParent.sendBroadcast(new Intent(
						"ki.tpad.broadcast.unlock_event"));
			}

		}
	};
	private HandlerFunc message = new HandlerFunc("message") {
		@Override
		public void handlerMethod(String trueRet) {
			eu.startWithACT_DATA("android.intent.action.MAIN",
					"content://mms-sms/");
			mParent.sendBroadcast(new Intent("ki.tpad.broadcast.unlock_event"));

		}
	};
	private HandlerFunc calllog = new HandlerFunc("calllog") {
		@Override
		public void handlerMethod(String trueRet) {
			if (mParent != null) {
				eu.startWithACT_TYPE("android.intent.action.VIEW",
						"vnd.android.cursor.dir/calls");
				mParent.sendBroadcast(new Intent(
						"ki.tpad.broadcast.unlock_event"));
			}

		}
	};
	private HandlerFunc phonebook = new HandlerFunc("phonebook") {
		@Override
		public void handlerMethod(String trueRet) {
			if (mParent != null) {
				eu.startWithACT_DATA("android.intent.action.VIEW",
						Contacts.People.CONTENT_URI);
				mParent.sendBroadcast(new Intent(
						"ki.tpad.broadcast.unlock_event"));
			}

		}
	};
	private HandlerFunc camera = new HandlerFunc("camera") {
		@Override
		public void handlerMethod(String trueRet) {
			if (mParent != null) {
				eu.startWithACT("android.media.action.IMAGE_CAPTURE");
				mParent.sendBroadcast(new Intent(
						"ki.tpad.broadcast.unlock_event"));
			}

		}
	};
	private HandlerFunc shake = new HandlerFunc("shake") {
		@Override
		public void handlerMethod(String trueRet) {
			if (mParent != null) {
				// Vibrates only when the "vibrate" lookup in the settings store returns true; this
				// handler sends no unlock broadcast.
				if (DataBaseInfoManager.getInstance(mParent)
						.getBoolValueByKeyFromSqlite(
								"vibrate", "false")) {
					eu.shakePhone();
				}
			}
		}
	};
	private HandlerFunc idle = new HandlerFunc("idle") {
		@Override
		public void handlerMethod(String trueRet) {

		}
	};
	HandlerFunc startConstantApp = new HandlerFunc("constantApps") {
		@Override
		public void handlerMethod(String trueRet) {
			if (mParent != null) {
				// trueRet is the value passed to handlerMethod; a null or empty resolved name
				// skips the launch, yet the unlock broadcast still goes out.
				String name = eu.getAppNamebyret(trueRet);
				if (name == null || name.equals("")) {

				} else {
					eu.launchApp(name);
				}
				mParent.sendBroadcast(new Intent(
						"ki.tpad.broadcast.unlock_event"));
			}

		}
	};
	public String[] constantApps = { "musicplayer", "browser", "calendar",
			"picture", "application", "filemanager", "setting", "tianping",
			"thirdapp" };

	private EngineUtils eu;

	public HandlerFunc[] getHandlerRets() {
		return handlerEngineRets;
	}

	public Dodetials(UXLock context) {
		// This order fixes the array positions a caller of getHandlerRets sees.
		handlerEngineRets = new HandlerFunc[] { deblock, message, calllog,
				phonebook, camera, idle, shake, startConstantApp };
		this.mParent = context;
		pu = new PhoneUtils(context);
		eu = new EngineUtils(context);
	}
}
