/*
 * Routes GET and POST requests through one of two shared loopj clients, chosen on each call by
 * whether the calling thread has a Looper.
 */
package com.evvalio.utils;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

public class AsyncHttpResponseUtils {
	private static final String TAG = AsyncHttpResponseUtils.class.getSimpleName(); 
	private static AsyncHttpClient client = new AsyncHttpClient();
	private static AsyncHttpClient SyncHttpClient = new SyncHttpClient();
	
	static {
		int index = 1;
		int connectTimeout = 10 * 1000;
		
		// Both clients allow 1 retry and receive 10,000 ms as the timeout argument.
		client.setMaxRetriesAndTimeout(index, connectTimeout);
		
		SyncHttpClient.setMaxRetriesAndTimeout(index, connectTimeout);
		
	}


	private static AsyncHttpClient getClient() {  
		// Threads without a Looper get the synchronous client, which runs the request on the
		// calling thread; the main thread, for example, gets the async client.
		return  Looper.myLooper()==null?SyncHttpClient:client;	
	}  
	
	
	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		getClient().post(url, params, responseHandler);

	}

	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		getClient().get(url, params, responseHandler);
	}



}
