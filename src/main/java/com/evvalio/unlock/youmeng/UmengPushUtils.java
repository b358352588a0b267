/*
 * Sets up Umeng push through a lazily created singleton. init turns on the push agent's debug
 * mode, logs the registration id when logging is switched on, and installs a handler for custom
 * messages. A custom payload of exactly "refreshTask" becomes the "action.brocase.REFRESH_TASK"
 * broadcast, and any other text is ignored.
 */
package com.evvalio.unlock.youmeng;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.utils.JsonUtils;
import com.evvalio.utils.LogUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;

/**
 * 友盟PUSH的工具
 *
 */
public class UmengPushUtils
{
	private static UmengPushUtils instance = null;

	public static UmengPushUtils getInstance()
	{
		if (instance == null)
		{
			instance = new UmengPushUtils();
		}
		return instance;
	}

	public void init(final Context context)
	{
		PushAgent mPushAgent = PushAgent.getInstance(context);
		mPushAgent.setDebugMode(true);
		if (LogUtils.isLogSwitch())
		{
			// Appending "" turns a null registration id into the text "null" for the log.
			LogUtils.getInstance().printf("log_file_task", "友盟push测试token",
					"友盟push测试token", LogType.INFO,
					UmengRegistrar.getRegistrationId(context) + "");
		}
		UmengMessageHandler messageHandler = new UmengMessageHandler()
		{

			/** 处理自定义消息 */
			@Override
			public void dealWithCustomMessage(final Context context,
					final UMessage msg)
			{
				String str = JsonUtils.toJson(msg);
				Log.e("收到消息", str);
				String json = msg.custom;
				// Null or empty payloads are skipped before the switch, since switching on a null
				// String throws.
				if (!TextUtils.isEmpty(json))
				{
					switch (json)
					{
					case "refreshTask":// 刷新任务

						Log.e("收到消息", "刷新任务");
						context.sendBroadcast(new Intent(
								"action.brocase.REFRESH_TASK"));
						if (LogUtils.isLogSwitch())
						{
							LogUtils.getInstance().printf("log_file_task",
									"UmengPushUtils", "收到消息", LogType.INFO,
									"刷新任务");
						}
						break;

					default:
						break;
					}

				}
			}
		};
		mPushAgent.setMessageHandler(messageHandler);

	}

}
