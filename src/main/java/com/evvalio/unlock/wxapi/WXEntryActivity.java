/*
 * Handles WeChat's reply to this app's shares: onCreate hands the launching intent to the WeChat
 * API, which calls back onReq or onResp on this activity. onResp sorts a successful share by the
 * suffix of its transaction string. A share from the task flow credits the lock-screen share task
 * and closes without a toast; a share from the novice flow is reported before the success toast.
 * Other result codes only choose the toast text, and every onResp path ends in finish.
 */
package com.evvalio.unlock.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.evvalio.unlock.NoviceGiftPackageActivity;
import com.evvalio.unlock.R;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.callevel.lockview.makemoneytask.LockScreenTaskResultExec;

/**
 * 微信回调页面，只要是使用微信的都要
 */
public class WXEntryActivity extends Activity implements
		IWXAPIEventHandler
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

		// 接收到分享以及登录的intent传递handleIntent方法
		api.handleIntent(getIntent(), this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onReq(BaseReq req)
	{
	}

	@Override
	public void onResp(BaseResp resp)
	{
		String result = null;

		switch (resp.errCode)
		{

		case BaseResp.ErrCode.ERR_OK:

			String recode = resp.transaction;
			// The suffix tells which flow started the share; a transaction ending in neither falls
			// through to the plain success toast.
			if (recode.endsWith("task"))
			{
				LockScreenTaskResultExec.getInstance(this).InitTask(null);
				LockScreenTaskResultExec.getInstance(this).ExecWXShareSuccess();
				finish();
				return;
			}else if (recode.endsWith("novice"))
			{
				NoviceGiftPackageActivity.commitNoviceTaskToServer(this, "KEY_NOVICE_TASK_DONE_SHARED");
			}
			result = getString(R.string.sharetowechat_callback_succ);
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:// 分享拒绝
			result = getString(R.string.sharetowechat_callback_fail);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:// 分享取消
			result = getString(R.string.sharetowechat_callback_cancel);
			break;
		default:
			result = getString(R.string.sharetowechat_callback_nonet);
			break;
		}

		Toast.makeText(this, result, Toast.LENGTH_LONG).show();

		finish();
	}
}
