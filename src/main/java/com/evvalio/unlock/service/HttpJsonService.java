package com.evvalio.unlock.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.utils.CtrAsyncHttpResponse;

/**
 * Http请求JSON数据的Service
 * 
 */
public class HttpJsonService extends Service {
	/**
	 * A bound-only service. Clients reach getNetworkJsonData through getService() on this binder.
	 */
	private HttpJsonServiceBind httpJsonServiceBind = new HttpJsonServiceBind();

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return httpJsonServiceBind;
	}

	public class HttpJsonServiceBind extends Binder {
		// 返回具体的Service
		public HttpJsonService getService() {
			return HttpJsonService.this;
		}
	}

	/**
	 * 获取服务器端JSON数据
	 * 
	 * @param context
	 *            上下文环境变量
	 * @param serviceUrl
	 *            服务器Url
	 * @param requestType
	 *            请求类型 包括Get 和 Post
	 * @param httpResponseCallback
	 *            数据请求回调接口
	 */
	public void getNetworkJsonData(Context context, String serviceUrl,
			RequestType requestType,
			HttpResponseCallback httpResponseCallback) {
		// All of the work is delegated, and the service keeps no state about requests.
		CtrAsyncHttpResponse.ExecuteHttpRequest(context, serviceUrl,
				requestType, httpResponseCallback);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
