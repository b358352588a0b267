/*
 * Performs a blocking POST with Apache Commons HttpClient and routes the outcome to an
 * HttpResponseCallback. doPost first checks connectivity, then asks callback.onCreate for a JSON
 * body. It encodes that body with CtrAsyncHttpResponse.DesedeBase64URLEncoder into a single
 * "params" form field. A 200 response goes to CtrAsyncHttpResponse.handleSuccessResult, told
 * whether to decrypt according to the RequestType. Each attempt is marked with YouMengLogUtils
 * begin, success or error events, and the calling thread waits until a response arrives or a
 * timeout expires.
 */
package com.evvalio.utils;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.youmeng.YouMengLogUtils;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.json.JSONObject;

/**
 * HttpClient 同步 POST 请求
 */
public class SocketHttpResponseUtils {
    private static final String TAG = SocketHttpResponseUtils.class.getSimpleName();

    private static String getParams(JSONObject json){
        // A null JSON object gives a null field value.
        return json == null ? null : CtrAsyncHttpResponse.DesedeBase64URLEncoder(json.toString());
    }

    private static boolean isEncryption(RequestType mType){
        // Only the two _ENCRYPTION types return true; GET, POST and any other type return false.
        return mType.equals(RequestType.GET) ? false :
                mType.equals(RequestType.GET_ENCRYPTION) ? true :
                        mType.equals(RequestType.POST) ? false :
                                mType.equals(RequestType.POST_ENCRYPTION) ? true : false;
    }

    public static void doPost(String Url, RequestType mType, HttpResponseCallback callback){
        // Fails early only when both wifi and mobile network report closed; in that case no begin
        // event is logged.
        if (!TTApplication.getPhoneUtils().isPhoneCurrWifiOpen()
                && !TTApplication.getPhoneUtils().isPhoneCurrNetworkOpen(TTApplication.getTTApplication())){
            TTApplication.getPhoneUtils().DisplayToast(R.string.message_unnet);
            callback.onFailure("\u65E0\u7F51\u7EDC");
            return;
        }
        YouMengLogUtils.get_task_new_begin(TTApplication.getTTApplication());
        // The URL may be rewritten by initUrl before use.
        Url = CtrAsyncHttpResponse.initUrl(Url);

        HttpClient httpClient = new HttpClient();
        // The 20-second connect and read timeouts are set both on the client and on its connection
        // manager params.
        httpClient.setConnectionTimeout(20 * 1000);
        httpClient.setTimeout(20 * 1000);

        HttpConnectionManagerParams managerParams = httpClient.getHttpConnectionManager().getParams();
        managerParams.setConnectionTimeout(20 * 1000);
        managerParams.setSoTimeout(20 * 1000);

        PostMethod postMethod = new PostMethod(Url);

        // callback.onCreate runs here, on the calling thread, just before the request is sent.
        NameValuePair[] params = {new NameValuePair("params", getParams(callback.onCreate()))};
        postMethod.setRequestBody(params);
        try {
            httpClient.executeMethod(postMethod);
            // Only exactly 200 counts as success; any other code, including other 2xx codes, is
            // reported to onFailure with the status appended.
            if (postMethod.getStatusCode() == 200) {
                // \u8FD4\u56DE\u6210\u529F
                String ret = postMethod.getResponseBodyAsString();
                CtrAsyncHttpResponse.handleSuccessResult(TTApplication.getTTApplication(),ret, isEncryption(mType), callback);
                YouMengLogUtils.get_task_new_success(TTApplication.getTTApplication());
            } else {
                callback.onFailure("\u670D\u52A1\u7AEF\u8FD4\u56DE\u72B6\u6001: " + postMethod.getStatusCode());
                YouMengLogUtils.get_task_new_error(TTApplication.getTTApplication(), "\u670D\u52A1\u7AEF\u8FD4\u56DE\u72B6\u6001: " + postMethod.getStatusCode());
            }
        } catch (Exception e) {
            // Network errors, and any exception thrown from handleSuccessResult or the callback,
            // end up here; e.getMessage() may be null.
            callback.onFailure(e.getMessage());
            YouMengLogUtils.get_task_new_error(TTApplication.getTTApplication(), e.getMessage());
        } finally {
            // Runs on every path once the method is built, so the connection is released whether
            // the request succeeded or failed.
            postMethod.releaseConnection();
        }
    }
}
