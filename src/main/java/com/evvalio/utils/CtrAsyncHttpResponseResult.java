/*
 * Turns numeric result codes from server responses into what the user sees. Most codes show a
 * fixed toast through TTApplication. Codes 106, 107 and 109 share one branch that chooses between
 * login and registration from the stored bound mobile number. Codes 108, 110 and 500 also clear
 * data or change screens, and unknown codes are only logged.
 */
package com.evvalio.utils;

import android.content.Context;
import android.util.Log;

import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.logic.TaskLogic;

public class CtrAsyncHttpResponseResult {
	private static final String TAG = CtrAsyncHttpResponseResult.class
			.getSimpleName();

	/***
	 * 通用服务器错误
	 * 
	 * @param context
	 * @param result
	 */
	public static void HandleResult(Context context, int result) {
		Log.e("", "HandleResult result is : " + result);
		switch (result) {
		case 100:
			TTApplication.showToast("手机号码已经被注册");
			break;
		case 101:
			TTApplication.showToast("登录账号或密码不正确");
			break;
		case 102:
			TTApplication.showToast("验证码不正确");
			break;
		case 103:// 第三方验证失败
			TTApplication.showToast("第三方账号系统不兼容");
			break;
		case 104:// 登陆账号不存在
			TTApplication.showToast("登陆账号不存在");
			break;
		case 105:
			TTApplication.showToast("小主，您还没有绑定手机号哪~");
			break;
		case 106:// 已绑定手机号则去登录，否则去注册
			{
				String m = UserUtil.getBindMobile();
				// A null or empty bound mobile counts as unbound, so for example "" goes to
				// HandleHandyRegister instead of the login screen.
				if (m != null && !m.equals("")) {
					UserUtil.startUserLoginActivity(context);
				} else {
					UserUtil.HandleHandyRegister(context);
				}
			}
			break;
		case 107:
			{
				String m = UserUtil.getBindMobile();
				if (m != null && !m.equals("")) {
					UserUtil.startUserLoginActivity(context);
				} else {
					UserUtil.HandleHandyRegister(context);
				}
			}
			break;
		case 108:// 清除用户数据并弹出下线提示
			// User data is cleared before the offline dialog is shown, so by the time the dialog
			// appears the stored account data is already gone.
			UserUtil.clearAllUserData(context);
			TTApplication.showUnLineDialog(context);
			break;
		case 109:
		{
			String m = UserUtil.getBindMobile();
			if (m != null && !m.equals("")) {
				UserUtil.startUserLoginActivity(context);
			} else {
				UserUtil.HandleHandyRegister(context);
			}
		}
			break;
		case 110:
			TTApplication.showToast("token失效");
			// After the expired-token toast, the login screen opens whether or not a bound mobile
			// exists, unlike 106, 107 and 109.
			UserUtil.startUserLoginActivity(context);
			break;
		case 111:
			TTApplication.showToast("旧密码输入错误，请重新输入");
			break;
		case 200:
			TTApplication.showToast("服务器君抽风中，还请耐心等待一会儿~");
			break;
		case 201:
			TTApplication.showToast("服务器君抽风中，还请耐心等待一会儿~");
			break;
		case 301:
			TTApplication.showToast("提交的参数不能为空");
			break;
		case 302:
			TTApplication.showToast("参数解析错误");
			break;
		case 303:
			TTApplication.showToast("找不到该内容");
			break;
		case 304:
			TTApplication.showToast("上传的内容出错，请重新发布哦");
			break;
		case 400:
			TTApplication.showToast("账号出现异常");
			break;
		case 401:
			TTApplication.showToast("余额不够哦，先赶快赚钱再来抢红包吧~");
			break;
		case 402:
			TTApplication.showToast("亲，今天货没有了~明天再来兑换吧~");
			break;
		case 500:
			TTApplication.showToast("介个任务已经过期啦~");
			// Besides the toast, the task cache kept by TaskLogic is cleared for this context.
			TaskLogic.ClearTaskCache(context);
			break;
		case 501:
			TTApplication.showToast("亲，介个任务已经做过了哦~");
			break;
		case 502:
			TTApplication.showToast("check字段重复提交");
			break;
		case 503:
			TTApplication.showToast("任务提交失败，请重试");
			break;
		case 505:
			TTApplication.showToast("今天的任务已经完成啦~");
			break;

		// Any code not listed, such as 504 or 0, writes a log line and shows the user nothing.
		default:
			Log.e(TAG, "参数处理 ： " + result);
			break;
		}
	}
}
