/*
 * Reports a finished task to the server and reacts to the server's answer. One shared instance
 * holds the task being executed, set by InitTask, and the broadcast type recorded at commit time.
 * InitParams and getDataToJson read both to build the POST body for "/task/commit".
 * CommitLogForCompleteTask starts the flow and commitTaskToServer sends the request. On result
 * "000", HandleCommitToServerSuccessResult notifies the user, adjusts local coin values and
 * broadcasts the finished task id, while error codes 501 and 505 also broadcast the id so the task
 * leaves the list. Type "004" and "005" commits read the current task's exec data, so a task with
 * exec data must be set first.
 */
package com.callevel.lockview.makemoneytask;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.Constant;
import com.evvalio.unlock.NoviceGiftPackageActivity;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.broadcast.BcNotifiManager;
import com.evvalio.unlock.contentProvider.TTContentProvider;
import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.logic.TaskLogic;
import com.evvalio.unlock.mysqlite.DataBaseInfoManager;
import com.evvalio.unlock.obj.Task;
import com.evvalio.unlock.service.TaskService;
import com.evvalio.utils.AnyscParamsUtils;
import com.evvalio.utils.CtrAsyncHttpResponse;
import com.evvalio.utils.FileHelper;
import com.evvalio.utils.JsonUtils;
import com.evvalio.utils.LogUtils;
import com.evvalio.utils.Md5Utils;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.UserUtil;
import com.evvalio.utils.Utils;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LockScreenTaskResultExec {
	private static final String TAG = LockScreenTaskResultExec.class.getSimpleName();
	/**
	 * Created lazily by getInstance and reused by every caller afterwards.
	 */
	private static LockScreenTaskResultExec mLockScreenTaskResultExec;
	private Context mContext;
	/**
	 * Task whose completion is being reported. When it is null, the id stored under
	 * "sqlite_key_weixin_task_id" is sent and broadcast instead.
	 */
	private Task CurrExecTask = null ;
	private PhoneUtils mPhoneUtils;
	private DataBaseInfoManager  mDataBaseInfoManager ;
	private BcNotifiManager bc_notice ;
	/**
	 * Bound to the looper of the thread that constructs the instance; it delays the CPA reward
	 * notification.
	 */
	private Handler handle = new Handler();
	/**
	 * Set only when a task is current. It is sent as "broadcast" and used as the price lookup key
	 * for type "004".
	 */
	private String MonitorBcType = "";

	public LockScreenTaskResultExec(Context c){
		this.mContext = c;
		mPhoneUtils = TTApplication.getPhoneUtils();
		mDataBaseInfoManager = TTApplication.getDataBaseInfoManager();
	}
	
	/**
	 * Only the Context from the first call is kept; contexts passed on later calls are ignored.
	 */
	public static LockScreenTaskResultExec getInstance(Context c){
		if(mLockScreenTaskResultExec == null){
			mLockScreenTaskResultExec = new LockScreenTaskResultExec(c);
		}
		return mLockScreenTaskResultExec;
	}
	

	/**
	 * 初始化任务
	 */
	public void InitTask(Task task) {
		// Whatever this block does, the next assignment overwrites it, so the given task, even
		// null, becomes the current one.
		if (CurrExecTask != null) {
			CurrExecTask = null;
			CurrExecTask = new Task();
		}
		CurrExecTask = task;
	}
	
	/**
	 * 发送任务完成广播已告知局锁页面执行更新执行完成的广告列表
	 */
	public void sendBcToUpdateExecFlag(String taskid){
		// Receivers of this action refresh the lock screen's list of shown ads; the finished id
		// goes under "task_id".
		Intent intent = new Intent("ki.tp.action.broadcast.UPDATE_ALREADY_SHOWS");
		intent.putExtra("task_id", taskid);
		mContext.sendBroadcast(intent);
	}
	
	/**
	 * 记录任务完成日志
	 */
	public void CommitLogForCompleteTask(final String type ,String bc_type){
		// With no current task, MonitorBcType keeps its previous value and the commit still goes
		// out, using the stored weixin task id.
		if(CurrExecTask != null){
			MonitorBcType = bc_type;
			if(Config.__DEBUG_3_5_7__) Log.e(TAG, "监听广播类型 MonitorBcType is : " + MonitorBcType);
			LogUtils.getInstance().printf("log_file_task", TAG, "任务完成提交——类型：" + MonitorBcType, LogType.INFO, JsonUtils.toJson(CurrExecTask)+"\nMonitorBcType is : " + MonitorBcType);
		}
		// The body comes from InitParams when the request is created, so the task state at that
		// moment is what gets sent.
		commitTaskToServer(type, new HttpResponseCallback() {
			
			@Override
			public JSONObject onCreate() {
				return InitParams();
			}
			
			@Override
			public void onSuccess(String jsondata) {
				// For CPA commits only, the stored CPA record is updated and TaskService stopped
				// after any server reply, whatever its result code.
				if(type!= null && type.equals("004")){
					/*提交成功，清除上次的CPA任务*/
					if(null != CurrExecTask){
						TaskLogic.updateAlreadyExecCpaTaskData(CurrExecTask, CurrExecTask.getTaskExec().getPkg(), MonitorBcType,"");
						TaskService.stopService(mContext);
						// the novice task of three apps, at the third app rewarded (their packages, "c_b_a_")
						if ("000".equals(JsonUtils.getResult(jsondata)) && mDataBaseInfoManager.getValueByKeyFromSqlite(
								Constant.SQLITE_TASK_ALREADY_EXEC_CPA_PKNAME, "").split("_").length >= 3
								&& !TTContentProvider.getBooleanFromDb(mContext, Constant.KEY_NOVICE_TASK_DO_DOWNLOAD_THREE_CPA, false)) {
							// Runs when the result is "000", the stored package string splits into
							// at least three parts, and the novice flag is still false. For
							// example, "c_b_a_" gives c, b, a, because split drops trailing empty
							// strings.
							NoviceGiftPackageActivity.commitNoviceTaskToServer(mContext, Constant.KEY_NOVICE_TASK_DO_DOWNLOAD_THREE_CPA);
						}
					}
				}
			}
			
			// Error codes were already handled inside commitTaskToServer, so nothing more is
			// needed here.
			@Override
			public void onFailure(String error) {
			}
		});
	}
	

	/**
	 * Wraps the caller's callback: it logs, handles the server result, then forwards to the
	 * caller. type is a code string such as "004", and it must not be null on the failure path.
	 */
	public void commitTaskToServer(final String type , final HttpResponseCallback httpResponseCallback ){
		CtrAsyncHttpResponse.ExecuteHttpRequest(mContext, "/task/commit", RequestType.POST_ENCRYPTION,  new HttpResponseCallback() {
			
			@Override
			public void onSuccess(String jsondata) {
				LogUtils.getInstance().printf("log_file_task", TAG, "提交完成服务器返回成功 ： ", LogType.INFO, jsondata);
				// Only "000" counts as success, and the reward is read from the "gain" field.
				// Other results still reach the caller's onSuccess.
				if(JsonUtils.getResult(jsondata).equals("000")){
					HandleCommitToServerSuccessResult(type, JsonUtils.getResult(jsondata, "gain"));
				}
				httpResponseCallback.onSuccess(jsondata);
			}
			
			@Override
			public void onFailure(String error) {
				LogUtils.getInstance().printf("log_file_task", TAG, "提交完成服务器返回失败 ： ", LogType.INFO, error);
				// 501 and 505 are treated as the task being done, so it is still removed from the
				// lock screen list. For "004" the CPA record is also updated with the error, and
				// 501 adds a toast.
				if(error != null && (error.equals("501") || error.equals("505"))){
					if(type.equals("003")){
						sendBcToUpdateExecFlag(mDataBaseInfoManager.getValueByKeyFromSqlite("sqlite_key_weixin_task_id", ""));
					}else if(type.equals("004") || type.equals("005")){
						if(null != CurrExecTask && null != CurrExecTask.getTaskExec()){
							sendBcToUpdateExecFlag(CurrExecTask.getTaskExec().getId());
						}
						if(type.equals("004")){
							if(null != CurrExecTask){
								TaskLogic.updateAlreadyExecCpaTaskData(CurrExecTask, CurrExecTask.getTaskExec().getPkg(), MonitorBcType ,error);
								if(error.equals("501")){
									TTApplication.showToast("亲，介个任务已经做过了哦~", 1);
								}
								TaskService.stopService(mContext);
							}
						}
						
					}else if(type.equals("007")){
						// A failed "007" commit turns off the flag that allows that day's commit.
						TTContentProvider.putSp(mContext, "unlock_make_money_of_day_can_commit", false);
					}else if(type.equals("0")){
						TTApplication.showToast("亲，介个任务已经做过了哦~", 1);
					}else if(null != CurrExecTask){
						/*当前任务已经执行完成*/
						sendBcToUpdateExecFlag(CurrExecTask.getId());
					}
					
				}
				//503 错误
				if (error != null && error.equals("503")&& !type.equals("007")) {
					TTApplication.showToast("任务提交失败，请重试");
				}
				
				httpResponseCallback.onFailure(error);
			}
			
			@Override
			public JSONObject onCreate() {
				// The caller builds the body; it is logged and then returned unchanged.
				JSONObject mJSONObject = httpResponseCallback.onCreate();
				LogUtils.getInstance().LogDebug(TAG,"提交完成任务参数 ： " +  mJSONObject.toString());
				return mJSONObject;
			}
		});
		
	}
	
	/**
	 * 微信分享回调
	 */
	public void ExecWXShareSuccess() {
		CommitLogForCompleteTask("003", "");
	}

	public void HandleCommitToServerSuccessResult(final String typeOfStr , final String gain){
		if(Config.__DEBUG_3_5_0__) Log.e(TAG, "服务器返回用户可以获得金额是 ： " +gain);
		// Created once and reused for every later notification.
		if (bc_notice == null) {
			bc_notice = new BcNotifiManager(mContext, "");
		}
		bc_notice.initNotification(false);
		// "004" parses to 4, and any non-numeric type throws NumberFormatException. An empty or
		// null gain counts as 0 for the messages.
		int type = Integer.parseInt(typeOfStr);
		int gainValue = (gain == null || gain.equals("")) ? 0 : Integer.parseInt(gain);
		switch (type) {
		// Type 0 reuses the CPA reward text.
		case 0: {
			String noviceTaskContent = mContext.getString(R.string.taskresult_cpaTaskContent) + UserUtil.formatPrice(gainValue) + mContext.getString(R.string.yuan);
			bc_notice.startNotifi(mContext.getResources().getString(R.string.app_name), noviceTaskContent);
			TTApplication.getPhoneUtils().DisplayToast(noviceTaskContent);
			break;
		}
		case 1: {
			String qiandaoContent = mContext.getString(R.string.taskresult_qiandaoContent) + UserUtil.formatPrice(gainValue) + mContext.getString(R.string.yuan);
			bc_notice.startNotifi(mContext.getResources().getString(R.string.app_name), qiandaoContent);
			mPhoneUtils.DisplayToast(qiandaoContent);
			break;
		}
		case 2: {
			String shareQQContent = mContext.getString(R.string.taskresult_shareQQContent) + UserUtil.formatPrice(gainValue) + mContext.getString(R.string.yuan);
			bc_notice.startNotifi(mContext.getResources().getString(R.string.app_name), shareQQContent);
			mPhoneUtils.DisplayToast(shareQQContent);
			// Both share types set the novice share flag.
			NoviceGiftPackageActivity.setHaveShared();
			break;
		}
		case 3: {
			if(Config.__DEBUG_3_5_0__) Log.e(TAG, "微信分享成功錢數 ： " +gain);
			String result  = mContext.getString(R.string.taskresult_shareweixinContent1) + UserUtil.formatPrice(gainValue) + mContext.getString(R.string.taskresult_shareweixinContent2);
			bc_notice.startNotifi(mContext.getResources().getString(R.string.app_name),
					result);
			TTApplication.getPhoneUtils().DisplayToast(result);
			
			NoviceGiftPackageActivity.setHaveShared();
			break;
		}
		case 4: {
			// Takes the pending price for the "inst" key off the local pending coin, then tells
			// listeners to refresh.
			UserUtil.subtractSoonCoinFromLocal(TaskLogic.getSoonPriceByBcKey(CurrExecTask, "inst"));
			
			Intent intent = new Intent();
			intent.setAction("action.sub.avail.coin");
			mContext.sendBroadcast(intent);
			
			/*延迟一秒发出cpa的通知*/
			handle.postDelayed(new Runnable() {
				@Override
				public void run() {
					String cpaTaskContent = mContext.getString(R.string.taskresult_cpaTaskContent) + UserUtil.formatPrice(gainValue) + mContext.getString(R.string.yuan);
					bc_notice.startNotifi(mContext.getResources().getString(R.string.app_name), cpaTaskContent);
					mPhoneUtils.DisplayToast(cpaTaskContent);
				}
			}, 1000);
			
			// The APK and the HTML folder are both named after the exec name, and after a reward
			// they are deleted.
			String apkPath = Constant.FILE_UXLOCK_DOWNLOAD_CPA + File.separator + CurrExecTask.getTaskExec().getName() + ".apk";
			String pathParent = Constant.FILE_DOWNLOAD_TASK_HTML + File.separator + CurrExecTask.getTaskExec().getName() + File.separator;
			String middlePageImagePath = getMiddlePageImagePath();
			if(Config.__DEBUG_3_5_5__)	{
				Log.e(TAG, "删除本地CPAapk: " + apkPath);
				Log.e(TAG, "删除本地CPA网页: " + pathParent);
				Log.e(TAG, "删除本地CPA中间页: " + middlePageImagePath);
			}
			if(FileHelper.deleteDir(pathParent)){
				if(Config.__DEBUG_3_5_5__)	Log.e(TAG, "删除本地CPA网页: " + pathParent + "成功");
			}
			File file = new File(apkPath);
			if(file.exists()){
				if(file.delete()){
					if(Config.__DEBUG_3_5_5__)	Log.e(TAG, "删除本地的apk: " + apkPath +"成功");
				}
			}
			// The path is null when there is no first thumbnail or it does not end in .png or
			// .jpg.
			if (null != middlePageImagePath) {
				File middlePageImageFile = new File(getMiddlePageImagePath());
				if(middlePageImageFile.exists()){
					if(middlePageImageFile.delete()){
						if(Config.__DEBUG_3_5_5__)	Log.e(TAG, "删除本地CPA中间页: " + middlePageImageFile +"成功");
					}
				}
			}
			if(LogUtils.isLogSwitch()){
				LogUtils.getInstance().printf("log_file_depth_task", TAG, "CPA提交成功弹框", LogType.INFO, "");
			}
			break;
		}
		case 5: {
			String cpcTaskContent = mContext.getString(R.string.taskresult_cpaTaskContent) + UserUtil.formatPrice(gainValue) + mContext.getString(R.string.yuan);
			bc_notice.startNotifi(mContext.getResources().getString(R.string.app_name), cpcTaskContent);
			mPhoneUtils.DisplayToast(cpcTaskContent);
			break;
		}
		case 7: {
			String open_middle_page_get_money = mContext.getString(R.string.open_middle_page) + UserUtil.formatPrice(gainValue) + mContext.getString(R.string.yuan);
			bc_notice.startNotifi(mContext.getResources().getString(R.string.app_name), open_middle_page_get_money);
			mPhoneUtils.DisplayToast(open_middle_page_get_money);
			break;
		}
		default:
			break;
		}
		
		// Type 7 never changes the available coin. For types other than 1 and 2, the gain is added
		// locally before the broadcast, so receivers see the updated value.
		if(gain != null && !gain.equals("") && type != 7 ){
			Intent intent = new Intent();
			intent.setAction("action.add.avail.coin");
			if(type == 1 || type == 2){
				/* 签到和QQ分享不直接更新本地金额，而是把金额随广播带出 */
				intent.putExtra("gain", gain);
			}else{
				UserUtil.addAvailCoinToLocal(Integer.parseInt(gain));
			}
			mContext.sendBroadcast(intent);
		}
		
		// Types 7 and 11 do not refresh the list. Types 4 and 5 broadcast the exec id, other types
		// broadcast the task id, and with no task the stored weixin id is used.
		if(type != 7 && type != 11){
			if(Config.__DEBUG_3_5_0__) Log.e(TAG, "微信分享后 ： " +CurrExecTask);
			if(Config.__DEBUG_3_5_0__) Log.e(TAG, "微信分享后 ： " + mDataBaseInfoManager.getValueByKeyFromSqlite("sqlite_key_weixin_task_id", ""));
			if (null == CurrExecTask) {
				String id = mDataBaseInfoManager.getValueByKeyFromSqlite("sqlite_key_weixin_task_id", "");
				sendBcToUpdateExecFlag(id);
			} else if ((type == 4) || (type == 5)) {
				sendBcToUpdateExecFlag(CurrExecTask.getTaskExec().getId());
			} else {
				//通知局锁更新已经执行完毕的list
				sendBcToUpdateExecFlag(CurrExecTask.getId());
			}	
		}
	}
	
	private String getMiddlePageImagePath(){
		String imagePath = null;
		String saveName = null;
		List<String> thumbnails = CurrExecTask.getTaskExec().getThumbnails();
		if(null != thumbnails && 0 < thumbnails.size()){
			String thumbnail = thumbnails.get(0);
			if(null != thumbnail){
				if(thumbnail.endsWith(".png")){
					saveName = "cpa_" + Md5Utils.getMD5String(thumbnail) + ".png";
				}else if(thumbnail.endsWith(".jpg")){
					saveName = "cpa_" + Md5Utils.getMD5String(thumbnail) + ".jpg";
				}
				if(saveName != null)
					imagePath = Constant.FILE_DOWNLOAD_TASK_IMAGE + File.separator + saveName;
			}
		}
		return imagePath;
	}
	
	/**
	 * Adds "data", "tid", "check" and "cv" to the base params. "data" stays an empty string unless
	 * the task type is "004" or "005", when it becomes a JSON object.
	 */
	public JSONObject InitParams(){
		JSONObject params = AnyscParamsUtils.pramsNromal();
		try {
			if (CurrExecTask == null) {
				params.put("data", "");
				params.put("tid", mDataBaseInfoManager.getValueByKeyFromSqlite("sqlite_key_weixin_task_id", ""));
			} else {
				params.put("data", "");
				params.put("tid", CurrExecTask.getId());
				String type = CurrExecTask.getType();
				if (null != type && (type.equals("004") || type.equals("005"))) {
					params.put("data", new JSONObject(getDataToJson(type)));
				} 
			}
			// A new UUID is generated for each request.
			params.put("check", Utils.getUUID());
			params.put("cv", TTApplication.getPhoneUtils().getAndroidManifestInfo().versionName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(Config.__DEBUG_3_5_0__)	Log.e(TAG, "任务提交参数 ： " +params.toString());
		return  params;
	}
	
	/**
	 * 获取提交服务器的cpa任务提交的实际有价格的时候的广播
	 */
	public String getDataToJson(String typeOfStr) {
		// Returns "" for other types. For "004" the result is {"broadcast", "app", "price" looked
		// up by MonitorBcType}, and for "005" it is {"app", "price" taken from the exec data}.
		JSONObject jo = new JSONObject();
		try {
			if (!typeOfStr.equals("004")
					&& !typeOfStr.equals("005"))
				return "";
			if (typeOfStr.equals("004")) {
				jo.put("broadcast", MonitorBcType);
			}
			jo.put("app", CurrExecTask.getTaskExec().getId());
			if (typeOfStr.equals("005"))
				jo.put("price", CurrExecTask.getTaskExec().getPrice());
			else if (typeOfStr.equals("004"))
				jo.put("price",
						TaskLogic.getSoonPriceByBcKey(CurrExecTask, MonitorBcType));
		} catch (JSONException e) {
			// Whatever was put before the exception is still returned as JSON.
			if (Config.__DEBUG_CATCH__) Log.e(TAG, "getCpaData JSONException");
		}
		return jo.toString();
	}
}
