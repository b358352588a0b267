/*
 * Turns the day's CPA task data into the ordered list getMidPageCPA returns, and records which CPA
 * packages have been executed. getMidPageCPA reads the cached CPA list, or builds it from the
 * current day's type "004" tasks and caches it. getAllDownedCPA and getDownloadedTaskDatas then
 * sort tasks into installed-but-unopened, downloaded-but-uninstalled and downloading groups, while
 * handleDailyTasks keeps the rest. Shared state lives in the content-provider store and SQLite:
 * the cached list, per-task JSON records keyed by task name, and an underscore-joined string of
 * executed package names that updateAlreadyExecCpaTaskData writes and the sorting methods read.
 */
package com.evvalio.unlock.logic;

import android.content.Context;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.Constant;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.contentProvider.TTContentProvider;
import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.obj.Broadcast;
import com.evvalio.unlock.obj.SerialOpenCPABean;
import com.evvalio.unlock.obj.Task;
import com.evvalio.unlock.obj.TaskData;
import com.evvalio.utils.AnyscParamsUtils;
import com.evvalio.utils.CtrAsyncHttpResponse;
import com.evvalio.utils.JsonUtils;
import com.evvalio.utils.LogUtils;
import com.evvalio.utils.TimeUtils;
import com.evvalio.utils.UserUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.callevel.lockview.makemoneytask.LockScreenGetCurrDayTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jone.download.DownloadManagerOperator;
import jone.download.bean.DownloadInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskLogic {

	private static final String TAG = TaskLogic.class.getSimpleName();
	/**
	 * Broadcast map keys that getSerialOpenCPABeanofFirst checks, in this order.
	 */
	public static final String BC_INST = "inst";
	public static final String BC_REGISTER = "reg";

	/**
	 * Looks up the price of the broadcast stored under key in the task's exec data. Returns 0 when
	 * task is null, the map is null or the key is absent; task.getTaskExec() must be non-null
	 * whenever task is.
	 */
	public static int getSoonPriceByBcKey(Task task, String key)
	{
		int result = 0;
		if (task != null) {
			Map<String, Broadcast> bcList = new HashMap<String, Broadcast>();
			bcList = task.getTaskExec().getBroadcastMap();
			if (bcList != null) {
				if (bcList.containsKey(key)) {
					result = bcList.get(key).getPrice();
				}
			}
		}
		if (Config.__DEBUG_3_5_0__) {
			Log.e(TAG, "獲取當前即將獲得的收入 ： " + result);
		}

		return result;
	}
	
	/**
	 * Same lookup as the Task overload, but reads the broadcast map straight from the TaskData.
	 */
	public static int getSoonPriceByBcKey(TaskData taskdata, String key)
	{
		int result = 0;
		if (taskdata != null) {
			Map<String, Broadcast> bcList = new HashMap<String, Broadcast>();
			bcList = taskdata.getBroadcastMap();
			if (bcList != null) {
				if (bcList.containsKey(key)) {
					result = bcList.get(key).getPrice();
				}
			}
		}
		if (Config.__DEBUG_3_5_0__) {
			Log.e(TAG, "獲取當前即將獲得的收入 ： " + result);
		}

		return result;
	}
	
	/**
	 * Builds the key as "serial_open_" plus the index, so index 2 reads the entry "serial_open_2";
	 * returns 0 if that entry is missing or taskdata is null.
	 */
	public static int getSoonPriceOfSerialOpenIndex(TaskData taskdata, int index) {
		int result = 0;
		if (taskdata != null) {
			Map<String, Broadcast> bcList = new HashMap<String, Broadcast>();
			bcList = taskdata.getBroadcastMap();
			if (bcList != null) {
				if (bcList.containsKey("serial_open_" + index)) {
					result = bcList.get("serial_open_" + index).getPrice();
				}
			}
		}
		return result;
	}

	/**
	 * 更新一個已經執行的CPA任務到本地已完成CPAJson串列表,
	 *
	 * @param CurrMonitorPkname
	 *        需要更新的CPA包名
	 */
	@SuppressWarnings("static-access")
	public static void updateAlreadyExecCpaTaskData(Task task, String CurrMonitorPkname, String MonitorBcType, String reslutCode) {
		// 非深度任务处理
		LogUtils.getInstance().printf("log_file_depth_task", TAG, "更新执行的CPA——需要更新的CPA包名",
				LogType.INFO, CurrMonitorPkname);
		// Records CurrMonitorPkname in the executed-package string by prepending it with an
		// underscore, so stored "a.b_c.d" plus "e.f" gives "e.f_a.b_c.d". The contains test is a
		// substring match, so a name already inside the stored string is not added again. A null
		// stored value skips this step entirely.
		String pkname = TTApplication.getDataBaseInfoManager().getValueByKeyFromSqlite("sqlite_task_already_exec_cpa_pkname", "");
		if (pkname != null)
		{
			if ((CurrMonitorPkname != null) && (!pkname.contains(CurrMonitorPkname)))
			{
				pkname = CurrMonitorPkname + "_" + pkname;
				LogUtils.getInstance().printf("log_file_depth_task", TAG, "更新执行的CPA——更新后已安装的CPA包名", LogType.INFO, pkname);
				TTApplication.getDataBaseInfoManager().updateValueByKeyToSqlite("sqlite_task_already_exec_cpa_pkname", pkname);
			}
		}
		// Deletes the task's downloaded apk and its per-task DB record, so getOpenType and
		// getDownloadedTaskDatas no longer treat the task as downloaded. task and its exec data
		// must be non-null here.
		String localApkName = task.getTaskExec().getName();
		String path = Constant.FILE_UXLOCK_DOWNLOAD_CPA + File.separator + localApkName + ".apk";
		File f = new File(path);
		if (f.exists()) {
			f.delete();
		}
		delKeyToDB(TTApplication.getTTApplication(), localApkName);

		// 深度任务的处理
		if (MonitorBcType.contains("serial_open_")) {
			// Broadcast types containing "serial_open_" also prepend the package, in the same
			// format, to a separate deep-task string. A null stored value starts from empty, so
			// the first name stored is "e.f_". MonitorBcType must be non-null.
			String serialPkNames = TTContentProvider.getStringFromDb(TTApplication.getTTApplication(),
					"db_serial_task_already_exec_cpa_pkname", "");
			if (serialPkNames == null) {
				serialPkNames = "";
			}
			if ((CurrMonitorPkname != null) && (!serialPkNames.contains(CurrMonitorPkname))) {
				serialPkNames = CurrMonitorPkname + "_" + serialPkNames;
				TTContentProvider.putDB(TTApplication.getTTApplication(), "db_serial_task_already_exec_cpa_pkname", serialPkNames);
				if (LogUtils.isLogSwitch()) {
					LogUtils.getInstance().printf("log_file_depth_task", TAG, "更新今天已签到的CPA包名", LogType.INFO, serialPkNames);
				}
			}

		}
	}

	/**
	 * 获取深度任务的所有列表
	 * 
	 * @param context
	 * @param onSerialOpenCpaListener
	 */
	public static void getSerialOpenCPABeanList(Context context, final onSerialOpenCpaListener onSerialOpenCpaListener) {

		// Sends a POST_ENCRYPTION request and reports the result through the listener. On failure
		// it passes null; on success it passes a list, which is empty if the body is not valid
		// JSON or lacks "data". Callers can therefore tell a failed request from an empty result.
		CtrAsyncHttpResponse.ExecuteHttpRequest(context, "/task/data/deepTasks", RequestType.POST_ENCRYPTION, new HttpResponseCallback() {

			@Override
			public void onSuccess(String jsondata) {
				List<SerialOpenCPABean> serialOpenCPABeanList = new ArrayList<SerialOpenCPABean>();
				if (LogUtils.isLogSwitch())
					LogUtils.getInstance().printf("log_file_depth_task", TAG, "服务器给出的深度任务数据", LogType.INFO, jsondata + "");
				 Log.e(TAG,"服务器给出的深度任务数据: "+ jsondata);
				if (JsonUtils.isGoodJson(jsondata)) {
					try {
						JSONObject jsonObject = new JSONObject(jsondata);
						if (jsonObject.has("data")) {
							String data = jsonObject.getString("data");
							JSONArray jsonArray = new JSONArray(data);
							if (jsonArray.length() > 0) {
								// Each array element becomes a TaskData paired with one broadcast
								// from its map; the broadcast is null when the map is missing or
								// empty.
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject json = jsonArray.getJSONObject(i);
									TaskData taskData = TaskLogic.convertTaskData(json);
									Broadcast broadcast = TaskLogic.getBroadcastByBroadcastMap(taskData.getBroadcastMap());
									serialOpenCPABeanList.add(new SerialOpenCPABean(broadcast, taskData));
									Log.e("test", "json: " + json.toString());
								}
								Log.e("test", JsonUtils.toJson(serialOpenCPABeanList));
							} else {
								Log.e("test", "jsonArray lenght == 0");
							}
						}
					} catch (Exception e) {
						// A parse error stops the loop but keeps the beans already added, so the
						// listener may receive a partial list.
						Log.e("test", "解析错误: " + e.getMessage());
					}
				}
				if (onSerialOpenCpaListener != null) {
					onSerialOpenCpaListener.onComplete(serialOpenCPABeanList);
				}
			}

			@Override
			public void onFailure(String error) {
				if (onSerialOpenCpaListener != null) {
					onSerialOpenCpaListener.onComplete(null);
				}
			}

			@Override
			public JSONObject onCreate() {
				// Supplies the request body parameters.
				return AnyscParamsUtils.pramsNromal();
			}
		});
	}

	/**
	 * 获取今日CPA任务量
	 * 
	 * @param context
	 * @return
	 */
	public static int getCPATaskDataCount(Context context) {
		// Counts the list getMidPageCPA builds; any exception during that build yields 0.
		int size = 0;
		try {
			List<TaskData> listTaskData = getMidPageCPA(context);
			size = listTaskData.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * Maps one server JSON object to a TaskData. The fields pkg, id, name, detail, cv, version,
	 * download and icon are required: getString throws JSONException if any is missing, which
	 * aborts the whole conversion. Numeric fields fall back to 0 when present but unparsable.
	 */
	private static TaskData convertTaskData(JSONObject taskMap) throws JSONException {
		TaskData tempdata = new TaskData();
		String pkName = taskMap.getString("pkg");
		tempdata.setId(taskMap.getString("id"));
		tempdata.setName(taskMap.getString("name"));
		// limitOfShow, price and dtype stay unset when their key is absent, unlike size and status
		// below, which default to 0.
		if (taskMap.has("limitOfShow")) {
			try {
				tempdata.setLimitOfShow(taskMap.getInt("limitOfShow"));
			} catch (Exception e1) {
				tempdata.setLimitOfShow(0);
			}
		}
		tempdata.setDetail(taskMap.getString("detail"));
		if (taskMap.has("price")) {
			try {
				tempdata.setPrice(taskMap.getInt("price"));
			} catch (Exception e1) {
				tempdata.setPrice(0);
			}
		}
		if (taskMap.has("dtype")) {
			try {
				tempdata.setDtype(taskMap.getInt("dtype"));
			} catch (Exception e1) {
				tempdata.setDtype(0);
			}
		}
		tempdata.setCv(taskMap.getString("cv"));
		tempdata.setVersion(taskMap.getString("version"));
		tempdata.setPkg(pkName);
		tempdata.setDownload(taskMap.getString("download"));
		tempdata.setId(taskMap.getString("id"));
		tempdata.setIconUrl(taskMap.getString("icon"));
		// A broadcast value that Gson cannot parse is printed and ignored, leaving the broadcast
		// map unset.
		if (taskMap.has("broadcast")) {
			String bcJson = taskMap.getString("broadcast");
			Map<String, Broadcast> tempmap;
			try {
				tempmap = new Gson().fromJson(bcJson, new TypeToken<Map<String, Broadcast>>() {
				}.getType());
				tempdata.setBroadcastMap(tempmap);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}
		if (taskMap.has("size")) {
			try {
				// size is read as a string and parsed, so "12.5" becomes 12.5f and a non-numeric
				// value becomes 0.
				tempdata.setSize(Float.parseFloat(taskMap.getString("size")));
			} catch (Exception e1) {
				tempdata.setSize(0);
			}
		} else {
			tempdata.setSize(0);
		}
		if (taskMap.has("thumbnails"))// 截图地址
		{
			String thumbnailsStr = taskMap.getString("thumbnails");
			// A thumbnails parse error is not caught here and propagates to the caller.
			List<String> thumbnails = new Gson().fromJson(thumbnailsStr, new TypeToken<List<String>>() {
			}.getType());
			tempdata.setThumbnails(thumbnails);
		}
		// For uid 7 and task id 42 this gives "7_42_" followed by the current date string.
		tempdata.setCheckid(UserUtil.getUid() + "_" + tempdata.getId() + "_" + TimeUtils.getDateForCurrent()); // 用户id_任务id_当前日期
		// 判斷是否已完成
		if (taskMap.has("status")) {
			try {
				tempdata.setStatus(taskMap.getInt("status"));
			} catch (Exception e1) {
				tempdata.setStatus(0);
			}
		} else {
			tempdata.setStatus(0);
		}
		return tempdata;
	}

	/**
	 * Returns the value of whichever entry the map's iterator yields last, since each pass
	 * overwrites the earlier one; returns null for a null or empty map.
	 */
	private static Broadcast getBroadcastByBroadcastMap(Map<String, Broadcast> broadcastMap) {
		Broadcast broadcast = null;
		if (broadcastMap != null && broadcastMap.size() > 0) {
			Iterator<Map.Entry<String, Broadcast>> entries = broadcastMap.entrySet().iterator();
			while (entries.hasNext()) {
				Map.Entry<String, Broadcast> entry = entries.next();
				broadcast = entry.getValue();
			}
		}
		return broadcast;
	}

	/**
	 * Status codes returned by getOpenType, which returns -1 for a null task.
	 */
	public static final int UNOPEN = 1; // 未打开
	public static final int UNINSTALL = 2; // 未安装
	public static final int DOWNLOADING = 3; // 正在下载
	public static final int UNDOWNED = 4;// 未下载
	public static final int AUTODOWN = 5;// 想被自动下载的任务

	/**
	 * 所有的CPA列表
	 * 
	 * @param context
	 * @return
	 */
	public static List<TaskData> getAllCpaList(Context context)
	{
		// Prefers the cached list. Only when the cache is null or empty does it rebuild from the
		// current day's type "004" tasks, caching the result if it is non-empty. A non-empty cache
		// that fails the JSON check yields an empty list.
		List<TaskData> taskCpaList = new ArrayList<TaskData>();
		String taskCpasJson = getCacheCpaList(context);
		if ((taskCpasJson == null) || (taskCpasJson.equals("")))
		{
			List<Task> taskList = LockScreenGetCurrDayTask.getInstance().GetCurrDayTaskList();
			if (taskList != null)
			{
				taskCpaList = new ArrayList<TaskData>();
				for (Task task : taskList)
				{
					if (task.getType().equals("004"))
					{
						List<TaskData> taskDatas = task.getTaskdata();
						if ((taskDatas != null) && (taskDatas.size() > 0))
						{
							for (TaskData taskData : taskDatas)
							{
								taskCpaList.add(taskData);
							}
						}
					}
				}
				if ((taskCpaList != null) && (!taskCpaList.isEmpty()))
				{
					putCacheCpaList(context, JsonUtils.toJson(taskCpaList));
				}
			}
		}
		else if (JsonUtils.isGoodJson(taskCpasJson))
		{
			taskCpaList = JsonUtils.getGson().fromJson(taskCpasJson, new TypeToken<List<TaskData>>()
			{
			}.getType());
			LogUtils.getInstance().printf("log_file_depth_task", TAG, "缓存的总的CPA列表", LogType.INFO,
					getNameFromTaskDatas(taskCpaList));
		}
		return taskCpaList;
	}

	/**
	 * Finds the task whose CPA download is in progress. The download title, with ".apk" and ".tmp"
	 * removed, is the DB key of the stored task JSON, so title "Foo.apk.tmp" reads key "Foo".
	 * Returns null when nothing is downloading, no record exists or the record fails to parse.
	 */
	@SuppressWarnings("static-access")
	public static TaskData getDownloadingTaskData(Context context) {

		TaskData taskDownloadingCPA = null;
		// 获取正在下载的CPA信息,只有一个
		DownloadInfo downloadInfo;
		downloadInfo = DownloadManagerOperator.getInstance(context).getDownloadingInfoByDownloadType(
				"downloadTypeCpa");
		if (downloadInfo != null) {
			String taskJson = getValueFromDB(context, downloadInfo.getTitle().replace(".apk", "").replace(".tmp", ""));
			LogUtils.getInstance().printf("log_file_depth_task", TAG + "downloadTypeCpa", "正在下载列表",
					LogType.INFO, taskJson);
			if (JsonUtils.isGoodJson(taskJson)) {
				try {
					taskDownloadingCPA = (TaskData) JsonUtils.loadAs(taskJson, TaskData.class);
				} catch (Exception e) {
					// 特殊情况不做处理
				}
			}
		}
		return taskDownloadingCPA;
	}

	/**
	 * 生成已下载任务列表
	 * 
	 * @param taskCpaList
	 * @return
	 */
	public static List<TaskData> getDownloadedTaskDatas(Context context, List<TaskData> taskCpaList)
	{
		// A task counts as downloaded when it has a DB record and either its package is installed
		// or its apk file exists. Otherwise it counts when a file in the CPA download folder
		// matches the task name after ".apk" is removed and whitespace is trimmed. The folder is
		// scanned once, before the loop.
		List<TaskData> taskDownloadedCPAs = new ArrayList<TaskData>();
		LogUtils.getInstance().printf("log_file_depth_task", TAG, "开始生成已下载列表", LogType.INFO, "=================");
		if ((taskCpaList != null) && (taskCpaList.size() > 0))
		{
			ArrayList<String> cpaApks = TTApplication.getPhoneUtils().getFileNamesFromTcard(
					Constant.FILE_UXLOCK_DOWNLOAD_CPA);
			LogUtils.getInstance()
					.printf("log_file_depth_task", TAG, "扫描已下载——T卡中CPA包", LogType.INFO, JsonUtils.toJson(cpaApks));
			for (TaskData taskData : taskCpaList)
			{
				if ((getValueFromDB(context, taskData.getName()) != null)
						&& (TTApplication.getPhoneUtils().isExistsAppByPkgName(taskData.getPkg()) || new File(
								Constant.FILE_UXLOCK_DOWNLOAD_CPA + File.separator + taskData.getName() + ".apk")
								.exists()))
				{
					taskDownloadedCPAs.add(taskData);
				}
				else if ((cpaApks != null) && (cpaApks.size() > 0))
				{
					for (String name : cpaApks)
					{
						if (taskData.getName().equals(name.replace(".apk", "").trim()))
						{
							taskDownloadedCPAs.add(taskData);
						}
					}
				}
			}
			LogUtils.getInstance().printf("log_file_depth_task", TAG, "扫描已下载——已下载的CPA", LogType.INFO,
					getNameFromTaskDatas(taskDownloadedCPAs));
		}
		return taskDownloadedCPAs;
	}

	/**
	 * 所有已下载完成或者正在下载的CPA列表
	 * 
	 * @return
	 */
	public static List<TaskData> getAllDownedCPA(Context context, List<TaskData> taskCpaList)
	{
		// Returns downloaded tasks in three groups, in this order. First come installed tasks that
		// have a valid JSON record and are not in the executed-package string. Next come
		// uninstalled tasks that have not been executed, with those lacking a DB record placed
		// after those that have one. Last come uninstalled tasks that match a running download.
		List<TaskData> taskAllDownedCPAs = new ArrayList<TaskData>(); // 所有已下载完成的列表
		List<TaskData> taskUnOpenCPAs = new ArrayList<TaskData>(); // 安装未打开的CPA列表
		List<TaskData> taskUninstallCPAs = new ArrayList<TaskData>(); // 未安装的列表
		List<TaskData> autoDownUninstallCPAs = new ArrayList<TaskData>(); // 自动下载的但未安装的列表
		List<TaskData> downloadedTaskDatas = TaskLogic.getDownloadedTaskDatas(context, taskCpaList); // 所有已下载完成的列表
		LogUtils.getInstance().printf("log_file_midpage", TAG, "中间页的CPA列表——所有已下载完成的CPA", LogType.INFO,
				getNameFromTaskDatas(downloadedTaskDatas));
		// 从本地获取已经执行过的CPA任务的包名
		String localAlreadyExecCpaPkName = "";
		String[] localAlreadyExecCpaPkNames = null;
		localAlreadyExecCpaPkName = TTApplication.getDataBaseInfoManager().getValueByKeyFromSqlite(
				"sqlite_task_already_exec_cpa_pkname", "");
		// The executed string is split on "_", so "e.f_a.b_" gives ["e.f", "a.b"], because split
		// drops trailing empty strings.
		if (localAlreadyExecCpaPkName != null)
		{
			localAlreadyExecCpaPkNames = localAlreadyExecCpaPkName.split("_");
		}
		if ((downloadedTaskDatas != null) && (downloadedTaskDatas.size() > 0))
		{
			for (TaskData taskData : downloadedTaskDatas)
			{
				if (TTApplication.getPhoneUtils().isExistsAppByPkgName(taskData.getPkg()))
				{
					if (JsonUtils.isGoodJson(getValueFromDB(context, taskData.getName())))
					{
						taskUnOpenCPAs.add(taskData);
						// Installed tasks whose package exactly equals an executed name are taken
						// back out.
						if (localAlreadyExecCpaPkNames != null && localAlreadyExecCpaPkNames.length > 0)
						{
							for (String name : localAlreadyExecCpaPkNames)
							{
								if (taskData.getPkg().equals(name))
								{
									taskUnOpenCPAs.remove(taskData);
								}
							}
						}
					}
				}
				else
				{
					// Uninstalled tasks are tested against the raw executed string by substring
					// instead, and none are kept when that string is null.
					if ((localAlreadyExecCpaPkName != null) && (!localAlreadyExecCpaPkName.contains(taskData.getPkg())))
					{
						if (getValueFromDB(context, taskData.getName()) != null)
						{
							taskUninstallCPAs.add(taskData);
						}
						else
						{
							autoDownUninstallCPAs.add(taskData);
						}
					}
				}
			}
		}
		taskUninstallCPAs.addAll(autoDownUninstallCPAs);
		TaskData taskDownloadingCPA = getDownloadingTaskData(context); // 正在下载的CPA
		DownloadInfo downloadInfo = DownloadManagerOperator.getInstance(context)
				.getDownloadingInfoByDownloadType("saveTypeOfApk"); // 正在自动下载的CPA
		List<TaskData> tmpTaskDownloadingCPA = new ArrayList<TaskData>();

		for (TaskData taskData : taskUninstallCPAs)
		{
			// A task counts as downloading when its download URL matches either the stored task of
			// the manual CPA download or the URI of the automatic download.
			if (((taskDownloadingCPA != null) && (taskData.getDownload().equals(taskDownloadingCPA.getDownload())))
					|| ((downloadInfo != null) && (taskData.getDownload().equals(downloadInfo.getUri()))))
			{
				tmpTaskDownloadingCPA.add(taskData);
			}
		}

		if (tmpTaskDownloadingCPA.size() > 0)
		{
			// Moving the matches out of the uninstalled group and appending them after it puts
			// downloading tasks at the end of the result.
			taskUninstallCPAs.removeAll(tmpTaskDownloadingCPA);
		}
		if (taskUnOpenCPAs != null)
		{
			taskAllDownedCPAs.addAll(taskUnOpenCPAs);
		}
		if (taskUninstallCPAs != null)
		{
			taskAllDownedCPAs.addAll(taskUninstallCPAs);
		}
		if (tmpTaskDownloadingCPA.size() > 0)
		{
			taskAllDownedCPAs.addAll(tmpTaskDownloadingCPA);
		}
		LogUtils.getInstance().printf("log_file_midpage", TAG, "中间页的CPA列表——安装未打开的CPA", LogType.INFO,
				getNameFromTaskDatas(taskUnOpenCPAs));
		LogUtils.getInstance().printf("log_file_midpage", TAG, "中间页的CPA列表——下载未安装的CPA", LogType.INFO,
				getNameFromTaskDatas(taskUninstallCPAs));
		LogUtils.getInstance().printf("log_file_midpage", TAG, "中间页的CPA列表——正在下载的CPA", LogType.INFO,
				getNameFromTaskDatas(tmpTaskDownloadingCPA));
		return taskAllDownedCPAs;
	}

	/**
	 * 每日已更新的任务列表去除调已下载的任务或者正在下载的任务，剩下的没有下载的任务
	 * 
	 * @param allCpaData
	 * @return
	 */
	@SuppressWarnings("static-access")
	public static List<TaskData> handleDailyTasks(Context context, List<TaskData> allCpaData) {
		// Returns the tasks still to be downloaded. allCpaData itself is modified: removeAll
		// strips every dropped task from the caller's list, which is why getMidPageCPA calls
		// getAllDownedCPA first. Null or empty input returns an empty list.
		List<TaskData> taskUnDownloadCPAs = new ArrayList<TaskData>(); // 首次没有下载那的列表
		List<TaskData> deleteList = new ArrayList<TaskData>(); // 需要删除的列表
		String localAlreadyExecCpaPkName;
		String[] localAlreadyExecCpaPkNames = null;
		if (allCpaData != null && allCpaData.size() > 0) {
			// 从本地获取已经执行过的CPA任务的包名
			localAlreadyExecCpaPkName = "";
			localAlreadyExecCpaPkName = TTApplication.getDataBaseInfoManager().getValueByKeyFromSqlite(
					"sqlite_task_already_exec_cpa_pkname", "");
			if (localAlreadyExecCpaPkName != null) {
				localAlreadyExecCpaPkNames = localAlreadyExecCpaPkName.split("_");
			}
			for (TaskData taskData : allCpaData) {
				// Tasks with no package or an installed package are dropped; other tasks are
				// dropped when their package exactly equals an executed name.
				if (taskData.getPkg() == null || TTApplication.getPhoneUtils().isExistsAppByPkgName(taskData.getPkg())) {
					deleteList.add(taskData);
				} else {
					if (localAlreadyExecCpaPkNames != null && localAlreadyExecCpaPkNames.length > 0) {
						for (String name : localAlreadyExecCpaPkNames) {
							if (TTApplication.getPhoneUtils().isExistsAppByPkgName(taskData.getPkg()))// 如果已经安装了
							{

							} else {
								if (name.equals(taskData.getPkg())) {
									deleteList.add(taskData);
								}
							}
						}
					}
				}
			}

			List<TaskData> downloadTaskDatas = new ArrayList<TaskData>();
			TaskData downloadingTaskData = getDownloadingTaskData(context); // 正在下载的CPA
			DownloadInfo autoDownloadingInfo = DownloadManagerOperator.getInstance(context)
					.getDownloadingInfoByDownloadType("saveTypeOfApk"); // 正在自动下载的CPA
			
			downloadTaskDatas = TaskLogic.getDownloadedTaskDatas(context, allCpaData); // 已下载列表
			
			for (TaskData taskData : allCpaData) {
				// A task is added to deleteList once per downloaded entry that shares its download
				// URL, or once per entry if its own URL is null. Repeated entries in deleteList
				// change nothing in removeAll.
				for (TaskData t: downloadTaskDatas) {//已下载列表删除
					if ((taskData.getDownload() == null || taskData.getDownload().equals(t.getDownload()))) {
						deleteList.add(taskData);
					}
				}
				// Tasks being downloaded, manually or automatically, are dropped too, matched by
				// URL as in getAllDownedCPA.
				if ((autoDownloadingInfo != null && (taskData.getDownload().equals(autoDownloadingInfo.getUri())))
						|| (downloadingTaskData != null && (taskData.getDownload().equals(downloadingTaskData.getDownload())))) {
					deleteList.add(taskData);//正在下载列表删除
				}
			}

			allCpaData.removeAll(deleteList);
			taskUnDownloadCPAs.addAll(allCpaData);
		}
		return taskUnDownloadCPAs;

	}

	/**
	 * 返回中间页的CPA列表
	 * 
	 * @param context
	 * @return
	 */
	@SuppressWarnings("static-access")
	public static List<TaskData> getMidPageCPA(Context context) {
		// Builds the returned list as all downloaded and downloading tasks followed by the tasks
		// not yet downloaded. The source is the cached list or, with no cache, the current day's
		// type "004" tasks, which are then cached.
		LogUtils.getInstance().printf("log_file_midpage", TAG, "中间页的CPA列表——开始生成列表", LogType.INFO,
				"===============================");

		List<TaskData> taskMidPageCPAs = new ArrayList<TaskData>(); // 本次首次匹配的CPA列表
		List<TaskData> taskUnDownloadCPAs = new ArrayList<TaskData>(); // 首次没有下载那的列表
		List<TaskData> taskAllDownedCPAs = new ArrayList<TaskData>(); // 所有已下载完成的列表
		List<TaskData> taskCpaList = new ArrayList<TaskData>(); // 本次获取的总CPA列表

		String taskCpasJson = getCacheCpaList(context); // 要下载的总CPA列表,来自缓存
		if ((taskCpasJson != null) && (!taskCpasJson.equals(""))) {
			// A non-empty cache that fails the JSON check leaves both groups empty, so the result
			// is empty.
			if (JsonUtils.isGoodJson(taskCpasJson)) {
				taskCpaList = JsonUtils.getGson().fromJson(taskCpasJson, new TypeToken<List<TaskData>>() {
				}.getType());
				LogUtils.getInstance().printf("log_file_midpage", TAG, "中间页的CPA列表——有缓存文件", LogType.INFO,
						"从缓存文件中生成所有CPA列表");

				// Order matters: handleDailyTasks removes entries from taskCpaList, so
				// getAllDownedCPA must see the full list first.
				taskAllDownedCPAs = getAllDownedCPA(context, taskCpaList); // 所有已下载完成的列表
				taskUnDownloadCPAs = handleDailyTasks(context, taskCpaList);
			}
		} else { // 说明没有缓存文件
			LogUtils.getInstance().printf("log_file_midpage", TAG, "中间页的CPA列表——无缓存文件", LogType.INFO,
					"从任务列表中获取CPA列表");

			List<Task> taskList = LockScreenGetCurrDayTask.getInstance().GetCurrDayTaskList();
			if (taskList != null) {
				taskCpaList = new ArrayList<TaskData>();
				for (Task task : taskList) {
					if (task.getType().equals("004"))// 表示CPA任务
					{
						List<TaskData> taskDatas = task.getTaskdata();
						if (taskDatas != null && taskDatas.size() > 0) {
							for (TaskData taskData : taskDatas) {
								taskCpaList.add(taskData);
							}
						}
					}
				}
				if (taskCpaList != null && !taskCpaList.isEmpty()) {
					putCacheCpaList(context, JsonUtils.toJson(taskCpaList));
					taskAllDownedCPAs = getAllDownedCPA(context, taskCpaList); // 所有已下载完成的列表
					taskUnDownloadCPAs = handleDailyTasks(context, taskCpaList);
				}
			}
		}

		if (taskAllDownedCPAs != null) {
			taskMidPageCPAs.addAll(taskAllDownedCPAs);
		}
		LogUtils.getInstance().printf("log_file_midpage", TAG, "中间页的CPA列表——所有下载完成的CPA及下载中的CPA", LogType.INFO,
				getNameFromTaskDatas(taskAllDownedCPAs));

		if (taskUnDownloadCPAs != null) {
			taskMidPageCPAs.addAll(taskUnDownloadCPAs);
		}
		LogUtils.getInstance().printf("log_file_midpage", TAG, "中间页的CPA列表——所有未下载的CPA", LogType.INFO,
				getNameFromTaskDatas(taskUnDownloadCPAs));
		LogUtils.getInstance().printf("log_file_midpage", TAG, "中间页的CPA列表——中间页CPA总列表", LogType.INFO,
				getNameFromTaskDatas(taskMidPageCPAs));
		LogUtils.getInstance().printf("log_file_midpage", TAG, "中间页的CPA列表——列表生成结束", LogType.INFO,
				"==========================");
		return taskMidPageCPAs;
	}

	/**
	 * Builds a log string with one "Name(type); " per bean, skipping beans without a broadcast. A
	 * bean with no task data contributes only "(type); ". Null or empty input gives a fixed
	 * placeholder.
	 */
	public static String getNameFromSerialOpenCPABeans(List<SerialOpenCPABean> serialOpenCPABeans) {
		String strData = "无数据";
		if (serialOpenCPABeans != null && !serialOpenCPABeans.isEmpty()) {
			StringBuffer sb = new StringBuffer();
			for (SerialOpenCPABean serialOpenCPABean : serialOpenCPABeans) {
				if (serialOpenCPABean != null && serialOpenCPABean.getBroadcast() != null) {
					Broadcast broadcast = serialOpenCPABean.getBroadcast();
					TaskData taskData = serialOpenCPABean.getTaskData();
					if (taskData != null) {
						sb.append(taskData.getName());
					}
					sb.append("(").append(broadcast.getType()).append(")").append("; ");
				}
			}
			strData = sb.toString();
		}
		return strData;
	}

	/**
	 * For tasks named A and B the result is "A; B; ". Null entries are skipped, and null or empty
	 * input gives the placeholder.
	 */
	public static String getNameFromTaskDatas(List<TaskData> taskDataList) {
		String strData = "无数据";
		if (taskDataList != null && !taskDataList.isEmpty()) {
			StringBuffer sb = new StringBuffer();
			for (TaskData taskData : taskDataList) {
				if (taskData != null) {
					sb.append(taskData.getName()).append("; ");
				}
			}
			strData = sb.toString();
		}
		return strData;
	}

	/**
	 * Only when the "sp_is_del_cache_file" flag is false does it reset the task update state to
	 * false and delete the current day's task list. When the flag is true nothing is cleared.
	 */
	@SuppressWarnings("static-access")
	public static void ClearTaskCache(Context context)
	{
		boolean isDel = TTContentProvider.getSp(context, "sp_is_del_cache_file", false);
		LogUtils.getInstance().printf("log_file_task", TAG, "是否可以删除本地缓存数据", LogType.INFO,
				"是否可以删除本地数据！！！！！！isDel " + isDel);
		if (!isDel)
		{
			TTContentProvider.putSp(context, "sp_local_lockscreen_task_update_state", Boolean.valueOf(false));
			LockScreenGetCurrDayTask.getInstance().DeleTaskListCurrDay();

		}
	}

	/**
	 * Checks states in a fixed order, so earlier ones win. A manual or automatic download of the
	 * task's URL gives DOWNLOADING even if the app is installed. Otherwise an installed package
	 * gives UNOPEN, a missing apk file gives UNDOWNED, an apk with a DB record gives UNINSTALL,
	 * and an apk without one gives AUTODOWN.
	 */
	@SuppressWarnings("static-access")
	public static int getOpenType(Context context, TaskData taskData)
	{
		if (taskData == null)
			return -1;
		String pkgString = taskData.getPkg();
		DownloadInfo downloadInfo = DownloadManagerOperator.getInstance(context).getDownloadingInfoByDownloadType(
				"downloadTypeCpa");
		// 正在下载的某CPA任务
		DownloadInfo autoDownloadingInfo = DownloadManagerOperator.getInstance(context)
				.getDownloadingInfoByDownloadType("saveTypeOfApk"); // 正在自动下载的CPA
		// && binds tighter than ||, so the second clause groups the null check and the URI match
		// of the automatic download together.
		if ((downloadInfo != null && downloadInfo.getUri().equals(taskData.getDownload()))
				|| (autoDownloadingInfo != null) && (autoDownloadingInfo.getUri().equals(taskData.getDownload())))
		{
			return DOWNLOADING;
		}

		if (TTApplication.getPhoneUtils().isExistsAppByPkgName(pkgString))
		{
			return UNOPEN;
		}
		String path = Constant.FILE_UXLOCK_DOWNLOAD_CPA + File.separator + taskData.getName() + ".apk";
		File f = new File(path);
		if (!f.exists())
		{
			return UNDOWNED;
		}
		else
		{
			if (getValueFromDB(context, taskData.getName()) != null)
			{
				return UNINSTALL;
			}
			else
			{
				return AUTODOWN; // 自动下载

			}
		}
	}

	public static String getCacheCpaList(Context context)
	{
		// The cached value is a JSON array of TaskData; getAllCpaList and getMidPageCPA treat null
		// or empty as no cache.
		return TTContentProvider.getStringFromDb(context, "sqlite_task_cap_list", null);
	}

	public static void putCacheCpaList(Context context, String value)
	{
		TTContentProvider.putDB(context, "sqlite_task_cap_list", value);
	}

	public static String getCacheDepthCpaList(Context context)
	{
		return TTContentProvider.getStringFromDb(context, "sqlite_task_depth_cap_list", null);
	}

	public static void putCacheDepthCpaList(Context context, String value)
	{
		TTContentProvider.putDB(context, "sqlite_task_depth_cap_list", value);

	}

	public static String getCurrTaskJson(Context context) {

		String currTask = TTContentProvider.getStringFromDb(context, "sqlite_curr_date_lockscreen_task_jsondata", null);
		if (currTask != null) {
			String[] task = currTask.split("@@");
			if (task.length == 2) {
				return task[1];
			}
		}
		return null;
	}

	/**
	 * Returns the date part of the same stored value, under the same two-part rule.
	 */
	public static String getCurrTaskChangeDate(Context context) {

		String currTask = TTContentProvider.getStringFromDb(context, "sqlite_curr_date_lockscreen_task_jsondata", null);
		if (currTask != null) {
			String[] task = currTask.split("@@");
			if (task.length == 2) {
				return task[0];
			}
		}
		return null;
	}

	@SuppressWarnings("static-access")
	public static void putCurrTaskJson(Context context, String value)
	{

		// A non-null value is prefixed with the current date and "@@". A null value is stored as
		// is, after which both getters return null.
		if (value != null) {
			TTContentProvider.putDB(
					context,
					"sqlite_curr_date_lockscreen_task_jsondata",
					TimeUtils.getDateForCurrent() + "@@" + value);
		} else {
			TTContentProvider.putDB(context, "sqlite_curr_date_lockscreen_task_jsondata", value);
		}
	}

	public static String getValueFromDB(Context context, String key) {
		// Passes null as the default, so null means the key has no stored value.
		return TTContentProvider.getStringFromDb(context, key, null);
	}

	public static void putValueToDB(Context context, String key, String value) {
		TTContentProvider.putDB(context, key, value);
	}

	public static void delKeyToDB(Context context, String key) {
		TTContentProvider.delFromDB(context, key);
	}

	/**
	 * 从taskData的broadcast中获取inst或register
	 * 
	 * @param taskData
	 * @return
	 */
	public static SerialOpenCPABean getSerialOpenCPABeanofFirst(TaskData taskData) {
		// Prefers the "inst" broadcast over "reg" and returns null when the map is null or holds
		// neither. taskData must be non-null.
		SerialOpenCPABean serialOpenCPABean = null;
		Map<String, Broadcast> broadcastMap = taskData.getBroadcastMap();
		if (broadcastMap != null) {
			if (broadcastMap.containsKey(BC_INST)) {
				serialOpenCPABean = new SerialOpenCPABean(broadcastMap.get(BC_INST), taskData);
			} else if (broadcastMap.containsKey(BC_REGISTER)) {
				serialOpenCPABean = new SerialOpenCPABean(broadcastMap.get(BC_REGISTER), taskData);
			}
		}
		return serialOpenCPABean;
	}

	/**
	 * Receives the deep-task result of getSerialOpenCPABeanList: null when the request fails,
	 * otherwise a list that may be empty.
	 */
	public static interface onSerialOpenCpaListener {
		public void onComplete(List<SerialOpenCPABean> serialOpenCPABeanList);
	}
}
