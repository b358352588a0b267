/*
 * Wraps loopj async HTTP calls to the theme server. ExecuteHttpRequest checks connectivity,
 * normalises the URL with initUrl, asks the callback for a JSON body, encodes it into one "params"
 * value and sends GET or POST. The response handler passes the body to handleSuccessResult, which
 * decodes it for the encryption request types, checks the result code through JsonUtils and calls
 * onSuccess or onFailure. Failing codes other than 402, 502 and 503 are also handed to
 * CtrAsyncHttpResponseResult.HandleResult.
 */
package com.evvalio.utils;

import android.content.Context;
import android.util.Log;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

public class CtrAsyncHttpResponse {

	private static final String TAG = CtrAsyncHttpResponse.class.getSimpleName();

	/**
	 * 对数据DesedeBase64URLEncoder
	 * 
	 * @param value
	 * @return
	 */
	public static String DesedeBase64URLEncoder(String value) {
		try {
			// The order is DESCoder.encrypt, then Base64, then URL-encoding as UTF-8. Any
			// exception yields "".
			return URLEncoder.encode(Encodes.encodeBase64(DESCoder.encrypt(value.getBytes())),"UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 解析DesedeBase64URLDecoder
	 * 
	 * @param String
	 * @return
	 */
	public static String DesedeBase64URLDecoder(String String) {
		try {
			// Undoes the encoder in reverse order. The decrypted bytes become a String in the
			// platform default charset, and any failure is logged and gives "".
			return new String(DESCoder.decrypt(Encodes.decodeBase64(URLDecoder.decode(String,"UTF-8"))));
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return "";
		}
	}

	/**
	 * 对RequestParams封装字符串加密处理
	 * 
	 * @param jsonObject
	 * @return
	 */
	private static RequestParams InitRequestParams(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		} else {
			
			HashMap<String, String> temp = new HashMap<String, String>();
			// The whole JSON body travels as one encoded value under "params", even for the plain
			// request types.
			temp.put("params",DesedeBase64URLEncoder(jsonObject.toString()));
			RequestParams params = new RequestParams(temp);
			return params;
		}
	}

	/**
	 * @param context
	 * @param mUrl
	 * @param requestType
	 * @param callback
	 */
	public static void ExecuteHttpRequest(Context context, String mUrl,
			RequestType requestType, HttpResponseCallback callback) {

		/**
		 * 只判断无网络
		 */
		if(!TTApplication.getPhoneUtils().isPhoneCurrWifiOpen() && ! TTApplication.getPhoneUtils().isPhoneCurrNetworkOpen(TTApplication.getTTApplication())){
			// Reached only when both the Wi-Fi check and the general network check fail. The
			// callback gets onFailure, and no request is sent.
			TTApplication.getPhoneUtils().DisplayToast(R.string.message_unnet);
			callback.onFailure("无网络");
			return;
		}

		mUrl = initUrl(mUrl);

		// onCreate is called after the URL is normalised and supplies the request body, which may
		// be null.
		JSONObject jsonObject = callback.onCreate();
		
		LogUtils.getInstance().printf("log_file_task", TAG,"网址", LogType.INFO,mUrl);
		
		if (jsonObject != null) {
			Log.e(TAG , "callback" + jsonObject.toString());
			LogUtils.getInstance().LogDebugUrl(TAG, "网址：" + mUrl);
			LogUtils.getInstance().LogDebug(TAG, "参数：" + jsonObject.toString());
			LogUtils.getInstance().printf("log_file_task", TAG, "参数", LogType.INFO,
					jsonObject.toString());
		}
		Log.e(TAG, "url is : " + mUrl);

		// The encryption variants send the same params; their flag only makes the handler decode
		// the response. DELETE and any other type send nothing and never call the callback.
		if (RequestType.GET.equals(requestType)) {
			AsyncHttpResponseUtils.get(mUrl, InitRequestParams(jsonObject),
					getAsyncHttpResponseHandler(context, false, callback));
		} else if (RequestType.POST.equals(requestType)) {
			AsyncHttpResponseUtils.post(mUrl, InitRequestParams(jsonObject),
					getAsyncHttpResponseHandler(context, false, callback));
		} else if (RequestType.DELETE.equals(requestType)) {
			// DELETE 请求不做处理
		} else if (RequestType.GET_ENCRYPTION.equals(requestType)) {
			AsyncHttpResponseUtils.get(mUrl, InitRequestParams(jsonObject),
					getAsyncHttpResponseHandler(context, true, callback));
		} else if (RequestType.POST_ENCRYPTION.equals(requestType)) {
			AsyncHttpResponseUtils.post(mUrl, InitRequestParams(jsonObject),
					getAsyncHttpResponseHandler(context, true, callback));
		}
	}

	public static String initUrl(String mUrl) {
		// For example, "/app/list" becomes the server base plus "/app/list.json". A full http URL
		// ending in ".json?" is kept as it is, and a full URL without a suffix gets ".json"
		// appended.
		if (!mUrl.startsWith("http") && !mUrl.endsWith(".json")) {
			mUrl = "http://www.theme-server.example/ums3-client2" + mUrl + ".json";
		}
		// 不以http开头时补全服务器地址
		if (!mUrl.startsWith("http")) {
			mUrl = "http://www.theme-server.example/ums3-client2" + mUrl;
		}
		// 没有json后缀的时候补上
		if (!mUrl.endsWith(".json") && !mUrl.endsWith(".json?")) {
			mUrl += ".json";
		}
		return mUrl;
	}

	private static TextHttpResponseHandler getAsyncHttpResponseHandler(
			final Context context, final boolean isencryption,
			final HttpResponseCallback callback) {
		TextHttpResponseHandler mhandler = new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				handleSuccessResult(context, responseString, isencryption,
						callback);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				if (callback != null) {
					// The failure text joins the status code, response body and both throwable
					// messages with "="; for example, status 404, body "x" and message m give
					// "404=x=m=m" when the localized message is the default.
					if (throwable.getMessage() != null
							&& !throwable.getMessage().equals("")) {
						callback.onFailure(statusCode
								+ "="
								+ responseString
								+ "="
								+ throwable.getMessage()
								+ "="
								+ throwable.getLocalizedMessage());
					} else {
						callback.onFailure(statusCode + "=" + responseString);
					}
					// The throwable is reported to Umeng analytics only when a callback exists.
					MobclickAgent.reportError(context, throwable);// 定位网络问题

				}
				throwable.printStackTrace();
			}
		};
		return mhandler;

	}

	/**
	 * Http访问后返回统一处理
	 * 
	 * @param context
	 * @param responseResult
	 * @param isEncryption
	 * @param callback
	 */
	public static void handleSuccessResult(Context context,
			String responseResult, boolean isEncryption,
			HttpResponseCallback callback) {
		// A null or empty body goes to onFailure with a descriptive text.
		if (responseResult != null && !responseResult.equals("")) {
			if (isEncryption == true) {
				// 若为服务器未启动检测！
				if (responseResult.contains("服务器开小差了")) {
					callback.onFailure(responseResult);
				} else {
					String decodedResult = DesedeBase64URLDecoder(responseResult);
					String result = JsonUtils.getResult(decodedResult);
					// "000" is the success code, and the decoded body must also pass isGoodJson
					// before onSuccess.
					if (result.equals("000")) {
						if (JsonUtils.isGoodJson(decodedResult)) {
							if (callback != null)
								callback.onSuccess(decodedResult);
						} else {
							callback.onFailure("JSON 格式错误");
						}
					} else {
						if (LogUtils.isLogSwitch()) {

							LogUtils.getInstance().printf("log_file_task",
									TAG, "服務器返回状态码输出", LogType.ERROR,
									decodedResult);
						}
						// These three codes go straight to onFailure without HandleResult.
						if (result.equals("402") || result.equals("502")
								|| result.equals("503")) {
							callback.onFailure(result);
						} else {
							// An empty code in the decoded body falls back to the code read from
							// the raw response. Otherwise the code is parsed as an int for
							// HandleResult and then given to onFailure.
							if (JsonUtils.getResult(decodedResult).equals("")) {
								callback.onFailure(JsonUtils
										.getResult(responseResult));
							} else {
								CtrAsyncHttpResponseResult.HandleResult(
										context,
										Integer.parseInt(JsonUtils
												.getResult(decodedResult)));
								callback.onFailure(JsonUtils
										.getResult(decodedResult));
							}
						}
					}
				}
			} else {/**
			 * 拓展 来做json判定！
			 */
				if (JsonUtils.getResult(responseResult) != null
						&& JsonUtils.getResult(responseResult).equals("000")) {
					// For plain responses, code "000" succeeds here, and a body with an empty code
					// also succeeds in the next branch.
					callback.onSuccess(responseResult);
				} else if (JsonUtils.getResult(responseResult) != null
						&& JsonUtils.getResult(responseResult).equals("")) {
					callback.onSuccess(responseResult);
				} else {
					if (JsonUtils.getResult(responseResult) != null
							&& !JsonUtils.getResult(responseResult).equals("")) {
						// Any other non-empty code is handled app-wide as an int before the
						// callback's onFailure receives it.
						CtrAsyncHttpResponseResult.HandleResult(context,
								Integer.parseInt(JsonUtils
										.getResult(responseResult)));
					}
					callback.onFailure(JsonUtils.getResult(responseResult));
				}
			}

		} else {
			callback.onFailure("返回值为空 is : " + responseResult);
		}
	}
}
