/*
 * Sends usage statistics to a stats server. Builder methods assemble RequestParams from a common
 * device block (imei, imsi, version, resolution, model, channel package, network, operator), plus
 * event-specific origin, destination and info fields. That device block is read from one
 * ConnectNetMessage snapshot taken in the constructor, so the shared instance from getInstance
 * keeps the values from its first creation. The RecordByPost methods post these params through
 * AsyncHttpResponseUtils; most ignore the result, and the CPA ones only log it. The two switch-log
 * methods go through CtrAsyncHttpResponse with encrypted POST instead, and build a JSONObject from
 * AnyscParamsUtils in the callback's onCreate.
 */
package com.evvalio.utils;

import android.content.Context;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.ConnectNetMessage;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.upgrade.RecordLog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class RecordLogUtils {
	private static RecordLogUtils mRecordLogUtils;
	private RecordLog mRecordLog;
	private ConnectNetMessage mConnectNetMessage;
	private Context mContext;
	private static final String TAG = RecordLogUtils.class.getSimpleName();

	/**
	 * Lazily creates one shared instance; on later calls c is ignored, and the context from the
	 * first call is the one retained.
	 */
	public  static RecordLogUtils getInstance(Context c){
		if(mRecordLogUtils == null ){
			mRecordLogUtils = new RecordLogUtils(c);
		}

		return mRecordLogUtils;
	}
	/**
	 * Public, so a caller can also build a separate instance with a fresh device snapshot.
	 */
	public RecordLogUtils(Context c){
		this.mContext = c ;
		mRecordLog = new RecordLog(c);
		// Read once; later changes such as the network type are not seen by params this instance
		// builds.
		mConnectNetMessage = mRecordLog.getAllMessageConnectNet();
	}
	/**
	 * Install-log params; info1 carries the gender value.
	 */
	public RequestParams InitParams(){
		RequestParams params = new RequestParams ();
		params.put ("imei",mConnectNetMessage.getImei());
		params.put ("imsi",mConnectNetMessage.getImsi());
		params.put ("clientVersion",mConnectNetMessage.getVersion());
		params.put ("resolution",mConnectNetMessage.getDesty());
		params.put ("model",mConnectNetMessage.getPhoneModel());
		params.put ("fm",mConnectNetMessage.getFmPkgName()); // 首装渠道包名
		params.put ("netEnv",mConnectNetMessage.getNetworkType()); // 获取网络类型
		params.put ("operators", mConnectNetMessage.getMobileType()); // 运营商 移动 联通 电信

		// 性别区分
		params.put("info1",mConnectNetMessage.getGender());
		// Both operands are fixed literals that differ, so destination is taken from the string
		// resource on every call.
		if (!"com.obvelia.change.unlock.content.dao4mu4bi3ji4".equals("com.evvalio.unlock")){
			params.put ("destination", TTApplication.getTTApplication().getString(R.string.destination));
		}
		return params ;
	}
	/**
	 * Download-count params: destination is the lock id and no origin is sent.
	 */
	public RequestParams InitParamsDownloadLock(String LockID){
		RequestParams params = new RequestParams ();
		params.put ("imei",mConnectNetMessage.getImei());
		params.put ("imsi",mConnectNetMessage.getImsi());
		params.put ("clientVersion",mConnectNetMessage.getVersion());
		params.put ("resolution",mConnectNetMessage.getDesty());
		params.put ("model",mConnectNetMessage.getPhoneModel());
		params.put ("fm",mConnectNetMessage.getFmPkgName()); // 首装渠道包名
		params.put ("netEnv",mConnectNetMessage.getNetworkType()); // 获取网络类型
		params.put ("operators", mConnectNetMessage.getMobileType()); // 运营商 移动 联通 电信
		params.put("destination", LockID);
		return params ;
	}
	/**
	 * Activation params: info1 and info2 carry the auto and safety switch states.
	 */
	public RequestParams InitParamsForOpenClient(){
		RequestParams params = new RequestParams ();
		params.put ("imei",mConnectNetMessage.getImei());
		params.put ("imsi",mConnectNetMessage.getImsi());
		params.put ("clientVersion",mConnectNetMessage.getVersion());
		params.put ("resolution",mConnectNetMessage.getDesty());
		params.put ("model",mConnectNetMessage.getPhoneModel());
		params.put ("fm",mConnectNetMessage.getFmPkgName()); // 首装渠道包名
		params.put ("netEnv",mConnectNetMessage.getNetworkType()); // 获取网络类型
		params.put ("operators", mConnectNetMessage.getMobileType()); // 运营商 移动 联通 电信

		params.put("info1",mConnectNetMessage.getAutoSwitch());
		params.put("info2",mConnectNetMessage.getSafetySwitch());
		return params ;
	}
	/**
	 * Visitor params: destination is the store item id and origin is the current user id from
	 * UserUtil.
	 */
	public RequestParams InitParamsForVirstorNums(String Mid){
		RequestParams params = new RequestParams ();
		params.put ("imei",mConnectNetMessage.getImei());
		params.put ("imsi",mConnectNetMessage.getImsi());
		params.put ("clientVersion",mConnectNetMessage.getVersion());
		params.put ("resolution",mConnectNetMessage.getDesty());
		params.put ("model",mConnectNetMessage.getPhoneModel());
		params.put ("fm",mConnectNetMessage.getFmPkgName()); // 首装渠道包名
		params.put ("netEnv",mConnectNetMessage.getNetworkType()); // 获取网络类型
		params.put ("operators", mConnectNetMessage.getMobileType()); // 运营商 移动 联通 电信
		params.put ("destination", Mid);
		params.put ("origin", UserUtil.getUid());
		return params ;
	}
	/**
	 * The first argument goes to origin and the second to destination, e.g. InitParams("u1", "w9")
	 * sends origin=u1, destination=w9.
	 */
	public RequestParams InitParams(String Mid, String WorkId){
		RequestParams params = new RequestParams ();
		params.put ("imei",mConnectNetMessage.getImei());
		params.put ("imsi",mConnectNetMessage.getImsi());
		params.put ("clientVersion",mConnectNetMessage.getVersion());
		params.put ("resolution",mConnectNetMessage.getDesty());
		params.put ("model",mConnectNetMessage.getPhoneModel());
		params.put ("fm",mConnectNetMessage.getFmPkgName()); // 首装渠道包名
		params.put ("netEnv",mConnectNetMessage.getNetworkType()); // 获取网络类型
		params.put ("operators", mConnectNetMessage.getMobileType()); // 运营商 移动 联通 电信
		params.put ("origin", Mid);
		params.put ("destination", WorkId);
		return params ;
	}
	/**
	 * cpa下载日志参数
	 */
	public RequestParams InitParamsMakeMoneyMode(String uid,String taskid) {
		// Sends origin uid, destination taskid and info1 as the auto switch; callers append info2.
		// The full params, imei included, are logged at error level on every call.
		RequestParams params = new RequestParams ();
		params.put ("imei",mConnectNetMessage.getImei());
		params.put ("imsi",mConnectNetMessage.getImsi());
		params.put ("clientVersion",mConnectNetMessage.getVersion());
		params.put ("resolution",mConnectNetMessage.getDesty());
		params.put ("model",mConnectNetMessage.getPhoneModel());
		params.put ("fm",mConnectNetMessage.getFmPkgName()); // 首装渠道包名
		params.put ("netEnv",mConnectNetMessage.getNetworkType()); // 获取网络类型
		params.put ("operators", mConnectNetMessage.getMobileType()); // 运营商 移动 联通 电信
		params.put("info1",mConnectNetMessage.getAutoSwitch());
		params.put ("origin",uid);
		params.put("destination",taskid);
		Log.e(TAG, "当前cpa下载的日志提交参数 " + params.toString());
		return params;
	}
	public void RecordByPostFirInstall(){

		// Both handlers are empty, so the result is ignored and nothing is retried; the other
		// RecordByPost methods without CPA in their names follow the same pattern.
		AsyncHttpResponseUtils.post("http://stats.example/ums3-log/client/install", InitParams(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
	}

	// 上传首次打开客户端
	public void RecordByPostOPenClient(){
		AsyncHttpResponseUtils.post("http://stats.example/ums3-log/client/activate", InitParamsForOpenClient(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}
		});
	}

	// 上传商店独立访问量
	public void RecordByPostVirstorNums(String Mid){
		AsyncHttpResponseUtils.post("http://stats.example/ums3-log/store/uservisitor", InitParamsForVirstorNums(Mid), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}
		});
	}




	// 上传商店详情访问
	public void RecordByPostOPenOnlineInfo(String Mid){
		// Uses the same params builder as the unique-visitor log; only the endpoint differs.
		AsyncHttpResponseUtils.post("http://stats.example/ums3-log/store/detail", InitParamsForVirstorNums(Mid), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}
		});
	}

	// 上传作品独立访问量
	public void RecordByPostProductOPenNums(String Mid, String WorkId){
		AsyncHttpResponseUtils.post("http://stats.example/ums3-log/store/workvisitor", InitParams(Mid, WorkId), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}
		});
	}
	// 上传作品独立下载量
	public void RecordByPostLockContentDownload(String ID){

		// Built with InitParamsDownloadLock, so the lock id is the destination and no origin is
		// sent.
		AsyncHttpResponseUtils.post("http://stats.example/ums3-log/store/detaildown", InitParamsDownloadLock(ID), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}
		});
	}

	/**
	 * cpa下载日志
	 * @param uid
	 * @param taskid
	 * @param lockId
	 */
	public void RecordByPostCPADownload(String uid,String taskid,String lockId){
		RequestParams params = InitParamsMakeMoneyMode(uid,taskid);
		// add appends a further info2 value to the params built above.
		params.add("info2", lockId);
		AsyncHttpResponseUtils.post("http://stats.example/ums3-log/store/cpataskdown?", params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Success is logged only under the debug flag, whereas the failure at 315 is
                // always logged.
                if(Config.__DEBUG_3_5_0__) Log.e(TAG, "cpa 下載日誌記錄成功 " + responseString);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {
                Log.e(TAG, "cpa 下載日誌記錄失敗 " + responseString);
			}
		});
	}
	/**
	 * 上传CPA访问页面手机特征数
	 */
	public void RecordByPostCPAAccess(String uid,String taskid,String lockId) {
		RequestParams params = InitParamsMakeMoneyMode(uid,taskid);
		params.add("info2", lockId);
		AsyncHttpResponseUtils.post("http://stats.example/ums3-log/store/cpataskvisitor?", params,new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if(Config.__DEBUG_3_5_0__) Log.e(TAG, "cpa 界面访问  成功 " + responseString);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if(Config.__DEBUG_3_5_0__) Log.e(TAG, "cpa 界面访问 失敗 " + responseString);
			}
		});
	}


	/**
	 * 点击CPA任务后点击下载
	 * uid:登陆用户ID或者游客ID
	 * taskid：用户点击的任务ID
	 * CPAID：CPAID
	 */
	public void RecordByPostMidPageCPAClick(String uid,String taskid,String CPAID) {
		// Through the two-argument InitParams, uid becomes origin and taskid destination.
		RequestParams params = InitParams(uid,taskid);
		params.add("info1", CPAID);
		params.add("info2",null);
		// A fresh UUID per call, so repeated clicks send distinct checkCode values.
		params.add("checkCode", Utils.getUUID());
		if(Config.__DEBUG_3_5_5__) Log.e(TAG, params.toString());
		AsyncHttpResponseUtils.post("http://stats.example/ums3-log/client/middleboardearn?", params,new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				if(Config.__DEBUG_3_5_5__) Log.e(TAG, "中间页cpa 界面访问  成功 " + responseString);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				if(Config.__DEBUG_3_5_5__) Log.e(TAG, "中间页 界面访问 失敗 " + responseString);
			}
		});
	}

	/**
	 * 上传赚钱开关
	 */
	public void makeMoneySwitchLog(final int mode){
		// The request body is built lazily in onCreate rather than passed in, and is sent as an
		// encrypted POST.
		CtrAsyncHttpResponse.ExecuteHttpRequest(
				TTApplication.getTTApplication(),
				"http://www.stats.example/ums3-client2/account/info/mode.json",
				RequestType.POST_ENCRYPTION,
				new HttpResponseCallback() {
					@Override
					public void onSuccess(String jsondata) {
						Log.e(TAG, "日志记录成功" + jsondata);
					}

					@Override
					public void onFailure(String error) {
						Log.e(TAG, "日志记录失败" + error);
					}

					@Override
					public JSONObject onCreate() {
						// The JSON content is decided by AnyscParamsUtils from mode alone.
						JSONObject JO = AnyscParamsUtils.pramsClientMakeMoneyMode(mode);
						Log.e(TAG, "賺錢開關參數：" + JO.toString());
						return JO;
					}
				});
	}


	/**
	 * 上传中间页赚钱开关
	 * @param mode
	 */
	public static void unlockMakeMoneySwitchLog(final int mode){
		// Static, so it needs no instance; same endpoint as makeMoneySwitchLog but with JSON from
		// pramsClientMakeMoneyMode2.
		CtrAsyncHttpResponse.ExecuteHttpRequest(
				TTApplication.getTTApplication(),
				"http://www.stats.example/ums3-client2/account/info/mode.json",
				RequestType.POST_ENCRYPTION,
				new HttpResponseCallback() {
					@Override
					public void onSuccess(String jsondata) {
						Log.e(TAG, "日志记录成功" + jsondata);
					}

					@Override
					public void onFailure(String error) {
                        Log.e(TAG, "日志记录失败" + error);
					}

					@Override
					public JSONObject onCreate() {
						JSONObject JO = AnyscParamsUtils.pramsClientMakeMoneyMode2(mode);
                        Log.e(TAG, "中间页賺錢開關參數：" + JO.toString());
						return JO;
					}
				});
	}
}
