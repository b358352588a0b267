/*
 * Plain stand-in of the WeChat SDK (the WeChat app can't be had here). WeChat keeps each request
 * and answers it the way the app does: an Intent to <package>.wxapi.WXEntryActivity. The answer is
 * ERR_OK unless a test sets another code.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

	/** The code of WeChat's next answers; only a test changes it. */
	public static int answer = BaseResp.ErrCode.ERR_OK;

	/** The requests WeChat was sent, oldest first. */
	public static final List<BaseReq> REQUESTS = new ArrayList<BaseReq>();

	private static final String ERR_CODE = "_wxapi_baseresp_errcode";
	private static final String TRANSACTION = "_wxapi_baseresp_transaction";

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq request) {
				REQUESTS.add(request);
				Intent answerIntent = new Intent().setComponent(new ComponentName(context.getPackageName(),
						context.getPackageName() + ".wxapi.WXEntryActivity"));
				answerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				answerIntent.putExtra(ERR_CODE, answer).putExtra(TRANSACTION, request.transaction);
				context.startActivity(answerIntent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(ERR_CODE)) {
					return false;
				}
				SendMessageToWX.Resp response = new SendMessageToWX.Resp();
				response.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK);
				response.transaction = intent.getStringExtra(TRANSACTION);
				handler.onResp(response);
				return true;
			}
		};
	}
}
