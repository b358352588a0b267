/*
 * Fetches the day's lock-screen task list from a server, caches the raw JSON, parses it into Task
 * objects held in a static list, and filters each task's item entries by installed packages and
 * version rules. ExecDownTaskList guards the request with a persisted "is_exec_get_task" flag,
 * tries HTTP and falls back to a socket, and on success wipes the old local data, parses and
 * caches the new JSON, then asks the server for task data and hands both to SaveTaskDataService.
 * GetCurrDayTaskList rebuilds the list from the cached JSON when it is empty, while
 * getCurrTaskByCurrCpaID re-parses that cache to find one entry by id. WithinVerList,
 * WithoutVerList and cpaver are scratch state that convertMapToList resets and refills for each
 * entry.
 */
package com.callevel.lockview.makemoneytask;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.contentProvider.TTContentProvider;
import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.logic.TaskLogic;
import com.evvalio.unlock.mysqlite.DataBaseInfoManager;
import com.evvalio.unlock.obj.Broadcast;
import com.evvalio.unlock.obj.CpaAdaptVersion;
import com.evvalio.unlock.obj.Task;
import com.evvalio.unlock.obj.TaskData;
import com.evvalio.unlock.service.SaveTaskDataService;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.evvalio.utils.AnyscParamsUtils;
import com.evvalio.utils.CtrAsyncHttpResponse;
import com.evvalio.utils.CtrDateUtils;
import com.evvalio.utils.FileSpUtils;
import com.evvalio.utils.JsonUtils;
import com.evvalio.utils.LogUtils;
import com.evvalio.utils.NetUtils;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.SocketHttpResponseUtils;
import com.evvalio.utils.TimeUtils;
import com.evvalio.utils.UserUtil;
import com.evvalio.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离屏任务管理（获取、删除任务）
 */
public class LockScreenGetCurrDayTask {
    private final static String TAG = LockScreenGetCurrDayTask.class.getSimpleName();
    /**
     * Static, so every instance of this class shares one list; null and empty both count as "not
     * loaded", which makes GetCurrDayTaskList and DeleTaskListCurrDay reload it from the cached
     * JSON.
     */
    private static List<Task> TaskListCurrDay = null; // 从服务器上获取的所有计费任务类型数据
    private static LockScreenGetCurrDayTask mGetCurrDayTask = null;

    /**
     * Lazily creates one shared instance; the constructor is also public, but any instance works
     * on the same static TaskListCurrDay.
     */
    public static final LockScreenGetCurrDayTask getInstance() {
        if (mGetCurrDayTask == null) {
            mGetCurrDayTask = new LockScreenGetCurrDayTask();
        }
        return mGetCurrDayTask;
    }

    // 当前cpa版本约束关系
    private List<String> WithinVerList = null;
    /**
     * Version rules for the entry currently being filtered; ParseCpaVersionJson sets at most one
     * of the three, so at most one rule applies to an entry.
     */
    private List<String> WithoutVerList = null;
    private CpaAdaptVersion cpaver = null;
    private DataBaseInfoManager mDataBaseInfoManager = null;
    private FileSpUtils mFileSpUtils = null;
    private Context mContext = null;
    private PhoneUtils mPhoneUtils = null;

    /**
     * Takes the database, preference, context and phone helpers from TTApplication's static
     * accessors, so every method here uses the application context.
     */
    public LockScreenGetCurrDayTask() {
        mDataBaseInfoManager = TTApplication.getDataBaseInfoManager();
        mFileSpUtils = TTApplication.getFileSpUtils();
        mContext = TTApplication.getTTApplication();
        mPhoneUtils = TTApplication.getPhoneUtils();
    }

    /**
     * 初始化当天列表任务
     */
    public void InitTaskListCurrDay() {
        // Leaves an empty, non-null list; because GetCurrDayTaskList treats empty like null, a
        // later call still reloads from the cache until ParsedData replaces the list.
        if (TaskListCurrDay != null) {
            TaskListCurrDay.clear();
            TaskListCurrDay = null;
        }
        TaskListCurrDay = new ArrayList<Task>();
    }

    /**
     * 删除当天列表任务
     */
    public void DeleTaskListCurrDay() {
        // Reloads from the cached JSON when the list is empty, so the keys of a previously cached
        // download can still be found and deleted after the static list has been lost.
        if (TaskListCurrDay == null || TaskListCurrDay.size() == 0) {
            TaskListCurrDay = GetCurrDayTaskList();
        }

        if (TaskListCurrDay != null) {
            for (int i = 0; i < TaskListCurrDay.size(); i++) {
                Task task = TaskListCurrDay.get(i);
                // For types "004" and "005" a key is deleted for each converted item id as well as
                // the task id; getTaskdata is only filled for these types by
                // AddAndConverTaskListCurrDay, which ParsedData runs.
                if (task.getType().equals("004") || task.getType().equals("005")) {
                    for (int j = 0; j < task.getTaskdata().size(); j++) {
                        TaskData data = task.getTaskdata().get(j);
                        mDataBaseInfoManager.deleteValueByKeyToSqlite(data.getId());
                    }
                }
                mDataBaseInfoManager.deleteValueByKeyToSqlite(task.getId());
            }
            if (TaskListCurrDay != null) {
                TaskListCurrDay.clear();
                TaskListCurrDay = null;
            }
        }

        // 清除缓存数据
        TaskLogic.putCurrTaskJson(mContext, null);
        // Clears the cached task JSON and the two cached lists kept by TaskLogic, so the next
        // reload in GetCurrDayTaskList has no old data to parse.
        TaskLogic.putCacheDepthCpaList(mContext, null);
        TaskLogic.putCacheCpaList(mContext, null);

        // 本地删除离屏任务展示任务
        mDataBaseInfoManager.updateValueByKeyToSqlite("curr_exec_index", "0");
        mDataBaseInfoManager.updateValueByKeyToSqlite("curr_exec_index_cpc", "0");
        mDataBaseInfoManager.updateValueByKeyToSqlite("curr_exec_index_cpa", "0");

        // 删除本地缓存文件
        TTContentProvider.putSp(mContext, "sp_is_del_cache_file", true);
        LogUtils.getInstance().printf("log_file_task", TAG, "本地任务数据清除完毕！！！！！！！！！！！！", LogType.INFO, "");
    }

    /**
     * 获取当天任务列表
     */
    public List<Task> GetCurrDayTaskList() {
        // Returns the in-memory list if it has entries; otherwise parses the cached JSON into it.
        // The result can be null (never loaded and no cache), empty, or whatever a failed parse
        // left behind.
        if (TaskListCurrDay == null || TaskListCurrDay.size() == 0) {
            String cacheJson = TaskLogic.getCurrTaskJson(mContext);
            if (Config.__DEBUG_3_5_0__) {
                Log.e(TAG, "缓存数据是 ： " + cacheJson);
            }
            // With no cached JSON the current value is returned unchanged, so callers must handle
            // both null and an empty list.
            if (cacheJson == null || cacheJson.equals("")) {
                return TaskListCurrDay;
            } else {
                ParsedData(cacheJson);
            }
        }
        return TaskListCurrDay;
    }

    /**
     * 重置获取标志后重新执行当天任务列表下载
     */
    public void reExecDownTaskList() {
        // Clears the persisted in-progress flag first so a stale true value cannot make
        // ExecDownTaskList skip the request.
        mFileSpUtils.commitSp("is_exec_get_task", false);
        ExecDownTaskList();
    }

    /**
     * 执行当天任务列表下载
     */
    public void ExecDownTaskList() {
        // The flag lives in FileSpUtils, not in memory, so it is shared across instances; it is
        // set true before the request and set false again in both callbacks below.
        final boolean isExec = mFileSpUtils.getSpForBool("is_exec_get_task", false);
        LogUtils.getInstance().LogDebug(TAG, "ExecDownTaskList() 当前是否已经正在获取数据 ： " + isExec);
        LogUtils.getInstance().printf("log_file_task", TAG, "当前是否已经正在获取数据", LogType.INFO, isExec + "");
        if (!isExec) {
            mFileSpUtils.commitSp("is_exec_get_task", true);
            // Encrypted POST to "/task/view"; execDownLoadTaskList tries HTTP first and retries
            // over a socket on failure, and both paths report to this callback.
            execDownLoadTaskList("/task/view", RequestType.POST_ENCRYPTION, new HttpResponseCallback() {

                @Override
                public void onSuccess(String jsondata) {

                    Log.e(TAG, "任务获取成功 is：" + jsondata);
                    LogUtils.getInstance().printf("log_file_task", TAG, "任务获取成功", LogType.INFO, jsondata);

                    if (Config.__DEBUG_3_5_2__) {
                        Log.e(TAG, "清除已经保存自动下载数据的标志");
                    }
                    // Resets the usage counters before new tasks are loaded; the hourly counter is
                    // stored as "0&" followed by the current date and hour in the yyyy-MM-dd HH
                    // pattern, so a count and its hour travel together.
                    TTContentProvider.putSp(mContext, "auto_download_ready", false);
                    TTContentProvider.putSp(mContext, "unlock_make_money_count_of_hour", "0&" + TimeUtils.getDateForCurrent("yyyy-MM-dd HH"));
                    TTContentProvider.putSp(mContext, "unlock_make_money_count_of_day", 0);
                    TTContentProvider.putSp(mContext, "sp_curr_is_already_exec_all_cpa_task", false);
                    // The order below matters: DeleTaskListCurrDay must run before
                    // HandleSuccessResult, because it may rebuild the old list from the
                    // still-cached old JSON to find which keys to delete and then clears that
                    // cache; HandleSuccessResult then parses and caches the new JSON.
                    TTContentProvider.delFromDB(TTApplication.getTTApplication(), "db_serial_task_already_exec_cpa_pkname");

                    // 删除本地数据
                    DeleTaskListCurrDay();

                    // 解析获取的所有离屏任务数据
                    HandleSuccessResult(jsondata);

                    // Undoes the deletion flag that DeleTaskListCurrDay just set, now that fresh
                    // data is in place.
                    TTContentProvider.putSp(mContext, "sp_is_del_cache_file", false);

                    // 上报离屏任务列表获取成功结果
                    YouMengLogUtils.getTaskListSuccess(mContext);

                    // 更改是否获取下载请求
                    mFileSpUtils.commitSp("is_exec_get_task", false);
                    // 清空红包任务数据
                    TTContentProvider.putDB(mContext, "hongBaoTask", "");

                    // 获取本地自动下载的离屏任务数据，上报服务器
                    saveAutoDownloadDatas();
                }

                // Clears the in-progress flag on failure too, so a later call can retry; the
                // report adds DNS details and getCurrNetState, which is 0 with no connection and 1
                // otherwise.
                @Override
                public void onFailure(String error) {
                    // 上报离屏任务列表获取失败结果
                    YouMengLogUtils.getTaskListFaile(mContext,
                            error + "+" + NetUtils.getCurrDnsInfo(mContext) + "网络状态 ： " + getCurrNetState());
                    Log.e(TAG, "任务获取失败 is：" + error);
                    LogUtils.getInstance().LogError(TAG, "任务获取失败" + error + NetUtils.getCurrDnsInfo(mContext));

                    // 更改是否获取下载请求
                    mFileSpUtils.commitSp("is_exec_get_task", false);
                }

                @Override
                public JSONObject onCreate() {
                    // Builds the request parameters; execDownLoadTaskList forwards this same
                    // callback so the HTTP attempt uses these parameters.
                    JSONObject mJSONObject = AnyscParamsUtils.pramsNromal();
                    LogUtils.getInstance().LogDebug(TAG, "任务获取需要提供参数==" + mJSONObject.toString());
                    return mJSONObject;
                }
            });
        }
    }

    /**
     * 下载列表，失败时改用Socket方式请求
     */
    private void execDownLoadTaskList(final String url, final RequestType type, final HttpResponseCallback callback) {
        // Wraps the caller's callback: HTTP success is passed straight through, while HTTP failure
        // is never passed on here and instead re-sends the same url and type through
        // SocketHttpResponseUtils with the original callback, so the caller hears only the socket
        // attempt's outcome.
        CtrAsyncHttpResponse.ExecuteHttpRequest(mContext, url, type, new HttpResponseCallback() {

            @Override
            public void onSuccess(String jsondata) {
                callback.onSuccess(jsondata);
            }

            @Override
            public void onFailure(String error) {
                SocketHttpResponseUtils.doPost(url, type, callback);
            }

            @Override
            public JSONObject onCreate() {
                return callback.onCreate();
            }
        });
    }

    /**
     * 获取当前的网络连接状态
     */
    public int getCurrNetState() {
        // Returns 0 only when both Wi-Fi and the mobile network are off; any one of them being on
        // gives 1.
        if (!mPhoneUtils.isPhoneCurrWifiOpen() && !mPhoneUtils.isPhoneCurrNetworkOpen(mContext)) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * 解析获取的所有离屏任务数据
     */
    public void HandleSuccessResult(String jsondata) {
        // Empties the list, marks the local task data as updated, parses, then caches the raw
        // JSON. The JSON is cached even if ParsedData catches a JSONException, so
        // GetCurrDayTaskList would parse the same text again later.
        InitTaskListCurrDay();
        TTContentProvider.putSp(mContext, "sp_local_lockscreen_task_update_state", true);
        LogUtils.getInstance().printf("log_file_task", TAG, "开始接续服务器最新任务数据", LogType.INFO, "ParsedData()");
        ParsedData(jsondata);
        TaskLogic.putCurrTaskJson(mContext, jsondata);
    }

    /**
     * 解析任务数据及开始显示和结束显示时间
     */
    public void ParsedData(String jsondata) {
        try {

            // getString throws JSONException when any of "tasks", "startTime" or "endTime" is
            // missing; the catch below then leaves the stored times and the list as they were.
            JSONObject jsonObj = new JSONObject(jsondata);
            String resultTask = jsonObj.getString("tasks");
            String starttime = jsonObj.getString("startTime");
            String endtime = jsonObj.getString("endTime");

            // A JSON null reads back as the text "null", hence that check; a missing time falls
            // back to the current time in milliseconds, so with both missing the show window
            // starts and ends now.
            if (starttime == null || starttime.equals("") || starttime.equals("null")) {
                starttime = String.valueOf(System.currentTimeMillis());
            }

            if (endtime == null || endtime.equals("") || endtime.equals("null")) {
                endtime = String.valueOf(System.currentTimeMillis());
            }
            // Both times are epoch-millisecond strings; they are logged in readable form and saved
            // as strings in sqlite.
            LogUtils.getInstance().printf("log_file_task", TAG, "服务器给予任务显示起始日期", LogType.INFO, starttime + ";" + CtrDateUtils.ConverLongToString(Long.parseLong(starttime)), endtime + ";" + CtrDateUtils.ConverLongToString(Long.parseLong(endtime)));
            mDataBaseInfoManager.updateValueByKeyToSqlite("sqlite_task_show_start_time", starttime);
            mDataBaseInfoManager.updateValueByKeyToSqlite("sqlite_task_show_end_time", endtime);

            // When "tasks" is JSON null the list is not replaced and no conversion runs, so the
            // list stays as it was before this call.
            if (resultTask != null && !resultTask.equals("null")) {
                Type type = new TypeToken<List<Task>>() {
                }.getType();
                // Gson builds the Task objects straight from the array; each task's item entries
                // stay as raw string maps in getData until AddAndConverTaskListCurrDay converts
                // them.
                TaskListCurrDay = new Gson().fromJson(resultTask, type);
                LogUtils.getInstance().printf("log_file_task", TAG, "开始转换任务数据", LogType.INFO, "AddAndConverTaskListCurrDay");
                AddAndConverTaskListCurrDay();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.getInstance().printf("log_file_task", TAG, "网络任务数据解析失败！！！", LogType.INFO, "");
        }
    }

    /**
     * 转换任务数据（CPA类任务转换数据列表）并设置图标地址
     */
    public void AddAndConverTaskListCurrDay() {
        LogUtils.getInstance().printf("log_file_task", TAG, "开始转换任务数据", LogType.INFO, "当前任务队列" + TaskListCurrDay);
        // Every task gets an icon address made of a fixed base path, the task id and ".png", for
        // example id "12" ends in "/12.png"; only types "004" and "005" also get a filtered
        // TaskData list.
        if (TaskListCurrDay != null && TaskListCurrDay.size() > 0) {
            for (Task task : TaskListCurrDay) {
                if (task.getType().equals("004") || task.getType().equals("005")) {
                    task.setTaskdata(convertMapToList(task.getData()));
                }
                task.setIconUrl("http://www.appvendor.example/public/ctc/task/icon/" + task.getId() + ".png");
            }
        }
    }

    /**
     * Turns raw maps into TaskData and keeps an entry only if it passes, in order: no package name
     * (kept at once, skipping every other check), status not 0, installed apps need a value under
     * the entry name in TaskLogic, package not in the recorded string, then the version rule from
     * "cv". A null input gives an empty list.
     */
    private List<TaskData> convertMapToList(List<Map<String, String>> data) {
        List<TaskData> taskData = new ArrayList<TaskData>();
        if (data != null) {
            String currVer = mPhoneUtils.getPhoneAppVersion(); // 获取当前手机的版本号
            // Read once for the whole list; the recorded packages are one string matched with
            // contains, so a recorded "com.a.bc" also matches the package "com.a.b".
            String localAlreadyExecCpaPkName = TTApplication.getDataBaseInfoManager().getValueByKeyFromSqlite("sqlite_task_already_exec_cpa_pkname", "");
            LogUtils.getInstance().printf("log_file_depth_task", TAG, "获取深度任务——本地之前已经安装过的包名", LogType.INFO, localAlreadyExecCpaPkName);
            LogUtils.getInstance().printf("log_file_task", TAG, "本地之前已经安装过的包名", LogType.INFO, localAlreadyExecCpaPkName);

            if (Config.__DEBUG_3_5_8__) {
                Log.e(TAG, "总共的cpa列表个数 ： " + data.size());
            }
            for (Map<String, String> map : data) {
                TaskData tempdata = convertTaskData(map);
                String pkName = tempdata.getPkg();
                if (pkName == null || pkName.equals("")) {
                    taskData.add(tempdata);
                    continue;
                }

                // convertTaskData sets status 0 when it is missing or not a number, so only
                // entries with an explicit non-zero status get past this check.
                Integer status = tempdata.getStatus();

                if (status != null && status == 0) {
                    continue;
                }

                // 已经安装了的cpa列表不再显示
                if (TTApplication.getPhoneUtils().isExistsAppByPkgName(pkName)) {
                    // This block only logs; the keep-or-drop decision is made by the check below
                    // and by the recorded-package check after it.
                    if (localAlreadyExecCpaPkName != null && !localAlreadyExecCpaPkName.equals("") && localAlreadyExecCpaPkName.contains(pkName)) {
                        if (Config.__DEBUG_3_5_8__) {
                            Log.e(TAG, "当前任务列表中需要执行的任务包名 ： " + pkName);
                            Log.e(TAG, "之前已经安装过，不需要执行！！！");
                        }
                    }
                    // An entry whose package is already installed is kept only when TaskLogic
                    // holds a value stored under the entry's name.
                    if (TaskLogic.getValueFromDB(mContext, tempdata.getName()) == null) {
                        continue;
                    }
                }

                // 一台手机不能重复展示cpa。通过记录本地安装过的cpa程序包名处理
                if (localAlreadyExecCpaPkName != null && !localAlreadyExecCpaPkName.equals("") && localAlreadyExecCpaPkName.contains(pkName)) {
                    continue;
                }

                // 初始化解析对象
                initParseCpaVersionObj();
                ParseCpaVersionJson(tempdata.getCv());

                if (Config.__DEBUG_3_5_8__) {
                    Log.e(TAG, "currVer is : " + currVer);
                    Log.e(TAG, " tempdata.getVersion() is ： " + tempdata.getVersion());
                    Log.e(TAG, "最低支持的版本 ： " + tempdata.getCv());
                }

                // "within" rule: the current app version must be listed. For example cv
                // {"within":["1.0","1.1"]} with version "1.2" drops the entry; an empty list skips
                // the check.
                if (WithinVerList != null && WithinVerList.size() > 0) {
                    if (!WithinVerList.contains(currVer)) {
                        if (Config.__DEBUG_3_5_8__) {
                            Log.e(TAG, "包含关系 ： 不可以展示！");
                        }
                        continue;
                    } else {
                        if (Config.__DEBUG_3_5_8__) {
                            Log.e(TAG, "包含关系 ： 可以展示！");
                        }
                    }
                }

                // "without" rule: the entry is dropped when the current version is listed.
                if (WithoutVerList != null && WithoutVerList.size() > 0) {
                    if (WithoutVerList.contains(currVer)) {
                        if (Config.__DEBUG_3_5_8__) {
                            Log.e(TAG, "不包含关系 ： 不可以展示！");
                        }
                        continue;
                    } else {
                        if (Config.__DEBUG_3_5_8__) {
                            Log.e(TAG, "不包含关系 ： 可以展示！");
                        }
                    }
                }

                // Range rule: kept only when both Utils checks pass, judgeVersion against min and
                // judgeVersionless against max; with no cv, or cv that is not valid JSON, none of
                // the three rules applies and the entry is kept.
                if (cpaver != null) {
                    if (Utils.judgeVersion(currVer, cpaver.getMin()) && Utils.judgeVersionless(cpaver.getMax(), currVer)) {
                        if (Config.__DEBUG_3_5_8__) {
                            Log.e(TAG, "区间关系 ： 可以展示！");
                        }
                    } else {
                        if (Config.__DEBUG_3_5_8__) {
                            Log.e(TAG, "区间关系 ： 不可以展示！");
                        }
                        continue;
                    }
                }
                taskData.add(tempdata);

            }
        }
        return taskData;
    }

    /**
     * 初始化版本约束对象
     */
    public void initParseCpaVersionObj() {
        // 当前cpa版本约束关系
        if (WithinVerList != null) {
            WithinVerList.clear();
            WithinVerList = null;
        }
        if (WithoutVerList != null) {
            WithoutVerList.clear();
            WithoutVerList = null;
        }
        cpaver = null;
    }

    /**
     * 解析cpa版本约束数据
     */
    public void ParseCpaVersionJson(String verJson) {
        // Detects the rule kind by searching the raw text, not the parsed keys, in priority order:
        // "max" with "min", then "within", then "without"; if the text holds both "within" and
        // "without" only "within" is used.
        if (verJson == null || verJson.equals("")) {
            return;
        }

        // Text that isn't valid JSON sets no rule, which leaves the entry unconstrained.
        boolean goodJson = JsonUtils.isGoodJson(verJson);
        try {
            if (goodJson) {
                JSONObject newsObject = new JSONObject(verJson);
                if (verJson.contains("max") && verJson.contains("min")) {
                    if (Config.__DEBUG_3_5_8__) {
                        Log.e(TAG, "最高版本 ： " + newsObject.getString("max"));
                        Log.e(TAG, "最低版本 ： " + newsObject.getString("min"));
                    }
                    // If "max" and "min" occur in the text but not as keys, getString throws and
                    // the outer catch leaves cpaver null.
                    cpaver = new CpaAdaptVersion();
                    cpaver.setMax(newsObject.getString("max"));
                    cpaver.setMin(newsObject.getString("min"));
                } else if (verJson.contains("within")) {
                    try {
                        WithinVerList = new ArrayList<String>();
                        JSONArray withinlist = newsObject.getJSONArray("within");
                        for (int i = 0; i < withinlist.length(); i++) {
                            if (Config.__DEBUG_3_5_8__) {
                                Log.e(TAG, "包含： " + withinlist.getString(i));
                            }
                            // Repeated versions are added once, so the list holds each version one
                            // time.
                            if (!WithinVerList.contains(withinlist.getString(i))) {
                                WithinVerList.add(withinlist.getString(i));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (Config.__DEBUG_3_5_8__) {
                            Log.e(TAG, "数据解析失败！！！！");
                        }
                    }
                } else if (verJson.contains("without")) {
                    try {
                        WithoutVerList = new ArrayList<String>();
                        JSONArray withoutlist = newsObject.getJSONArray("without");
                        for (int i = 0; i < withoutlist.length(); i++) {
                            if (Config.__DEBUG_3_5_8__) {
                                Log.e(TAG, "不包含： " + withoutlist.getString(i));
                            }
                            if (!WithoutVerList.contains(withoutlist.getString(i))) {
                                WithoutVerList.add(withoutlist.getString(i));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (Config.__DEBUG_3_5_8__) {
                            Log.e(TAG, "数据解析失败！！！！");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据类型获取当前的CPA数据
     */
    public Task getCurrTaskByCurrCpaID(String type, String currCpaId) {

        // A non-empty cache with no matching id, or one that fails to parse, returns a new empty
        // Task rather than null; a type other than "004" or "005" never matches.
        Task matchedTask = null;
        Task task = new Task();
        List<Task> taskList = new ArrayList<Task>();
        String cacheJson = TaskLogic.getCurrTaskJson(mContext);
        // Re-parses the cached JSON on every call instead of using the in-memory list; an empty
        // cache or empty or null tasks string returns null.
        if (cacheJson != null && !cacheJson.equals("")) {
            try {
                JSONObject jsonObj = new JSONObject(cacheJson);
                String resultTask = jsonObj.getString("tasks");
                if (resultTask != null && !resultTask.equals("") && !resultTask.equals("null")) {
                    Type listType = new TypeToken<List<Task>>() {
                    }.getType();
                    taskList = new Gson().fromJson(resultTask, listType);
                } else {
                    return matchedTask;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            for (Task temptask : taskList) {
                if (type.equals("004")) {
                    if (temptask.getType().equals("004")) {
                        // Uses the unfiltered conversion, so ids removed from display by
                        // convertMapToList can still be found here; break leaves only the inner
                        // loop, so if the id occurs under several tasks the last one is returned.
                        List<TaskData> taskDatas = convertMapToListtemp(temptask.getData());
                        if (taskDatas != null && taskDatas.size() > 0) {
                            for (int i = 0; i < taskDatas.size(); i++) {
                                if (taskDatas.get(i).getId().equals(currCpaId)) {
                                    task = temptask;
                                    task.setTaskExec(taskDatas.get(i));
                                    break;
                                }
                            }
                        }
                    }

                } else if (type.equals("005")) {
                    if (temptask.getType().equals("005")) {
                        List<TaskData> taskDatas = convertMapToListtemp(temptask.getData());
                        if (taskDatas != null && taskDatas.size() > 0) {
                            for (int i = 0; i < taskDatas.size(); i++) {
                                if (taskDatas.get(i).getId().equals(currCpaId)) {
                                    task = temptask;
                                    task.setTaskExec(taskDatas.get(i));
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            if (task != null) {
                PrintfLog(task);
            }
            matchedTask = task;
        }
        return matchedTask;
    }

    /**
     * Converts every map with no filtering; a null input gives an empty list.
     */
    public List<TaskData> convertMapToListtemp(List<Map<String, String>> data) {
        List<TaskData> taskData = new ArrayList<TaskData>();
        if (data != null) {
            for (Map<String, String> map : data) {
                taskData.add(convertTaskData(map));
            }
        }
        return taskData;
    }

    /**
     * Copies string fields directly and parses price, dtype and limitOfShow only when present, so
     * absent ones keep TaskData's defaults; size defaults to 0, and status to 0 when missing or
     * not a number.
     */
    private TaskData convertTaskData(Map<String, String> taskMap) {
        TaskData tempdata = new TaskData();
        String pkName = taskMap.get("pkg");
        tempdata.setId(taskMap.get("id"));
        tempdata.setName(taskMap.get("name"));
        if (taskMap.get("limitOfShow") != null) {
            tempdata.setLimitOfShow(Integer.parseInt(taskMap.get("limitOfShow")));
        }
        tempdata.setDetail(taskMap.get("detail"));
        if (taskMap.get("price") != null) {
            tempdata.setPrice(Integer.parseInt(taskMap.get("price")));
        }
        if (taskMap.get("dtype") != null) {
            tempdata.setDtype(Integer.parseInt(taskMap.get("dtype")));
        }

        tempdata.setCv(taskMap.get("cv"));
        tempdata.setVersion(taskMap.get("version"));
        tempdata.setPkg(pkName);
        tempdata.setDownload(taskMap.get("download"));
        tempdata.setId(taskMap.get("id"));
        tempdata.setIconUrl(taskMap.get("icon"));
        String bcJson = taskMap.get("broadcast");
        if (taskMap.get("size") != null) {
            tempdata.setSize(Float.parseFloat(taskMap.get("size")));
        } else {
            tempdata.setSize(0f);
        }

        // The thumbnails value is a JSON string holding a list, parsed with Gson into a list of
        // strings.
        if (taskMap.containsKey("thumbnails")) {
            String thumbnailsStr = taskMap.get("thumbnails");
            Type type = new TypeToken<List<String>>() {
            }.getType();
            List<String> thumbnails = new Gson().fromJson(thumbnailsStr, type);
            tempdata.setThumbnails(thumbnails);
        }
        // A broadcast value that Gson cannot parse is caught here, leaving the broadcast map unset
        // while the rest of the entry is still built.
        try {
            Type type = new TypeToken<Map<String, Broadcast>>() {
            }.getType();
            Map<String, Broadcast> tempmap = new Gson().fromJson(bcJson, type);
            tempdata.setBroadcastMap(tempmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The check id joins uid, entry id and the current date with underscores, for example uid
        // "7" and id "42" give "7_42_" followed by the date from TimeUtils.
        tempdata.setCheckid(UserUtil.getUid() + "_" + tempdata.getId() + "_" + TimeUtils.getDateForCurrent());
        if (taskMap.get("status") != null) {
            try {
                tempdata.setStatus(Integer.parseInt(taskMap.get("status")));
            } catch (Exception e) {
                tempdata.setStatus(0);
            }
        } else {
            tempdata.setStatus(0);
        }
        return tempdata;
    }

    /**
     * 打印日志
     */
    private void PrintfLog(Task task) {
        // 打印配置信息
        if (Config.__DEBUG_3_5_2__) {
            if (task.getTaskExec() != null) {
                Log.e(TAG, "name" + task.getTaskExec().getName());
            }
            Log.e(TAG, "task.getId() is : " + task.getId());
            if (task.getTaskExec() != null) {
                Log.e(TAG, "task.getTaskExec().getId() is : " + task.getTaskExec().getId());
                Log.e(TAG, "task.getTaskExec().getName() is : " + task.getTaskExec().getName());
            }
            Log.e(TAG, "task.getName() is : " + task.getName());
            Log.e(TAG, "task.getDescr() is : " + task.getDescr());
            Log.e(TAG, "task.getComsume() is : " + task.getComsume());
            Log.e(TAG, "task.getDisplayTime() is : " + task.getDisplayTime());
            Log.e(TAG, "task.getEndTime() is : " + task.getEndTime());
            Log.e(TAG, "task.getGain() is : " + task.getGain());
            Log.e(TAG, "task.getIconUrl() is : " + task.getIconUrl());
            Log.e(TAG, "task.getLimitOfShow() is : " + task.getLimitOfShow());
            Log.e(TAG, "task.getRepeated() is : " + task.getRepeated());
            Log.e(TAG, "task.getStartTime() is : " + task.getStartTime());
            Log.e(TAG, "task.getTimes() is : " + task.getTimes());
            Log.e(TAG, "task.getType() is : " + task.getType());
            Log.e(TAG, "task.getPrize() is : " + task.getPrize());
        }

    }

    /**
     * 保存数据
     */
    private void saveAutoDownloadDatas() {
        // Called after the new list is parsed; it requests "/task/data/search" with no socket
        // fallback and starts SaveTaskDataService whatever the result, passing the list, plus the
        // reply only when it is valid JSON.
        LogUtils.getInstance().printf("log_file_task", TAG, "开始保存自动下载的数据", LogType.INFO, "saveAutoDownloadDatas()");
        CtrAsyncHttpResponse.ExecuteHttpRequest(mContext, "/task/data/search", RequestType.POST_ENCRYPTION, new HttpResponseCallback() {

            @Override
            public void onSuccess(String jsondata) {
                LogUtils.getInstance().printf("log_file_wifi_auto", TAG, "服务端获取用户做的CPA数据", LogType.INFO, jsondata);
                Intent intent = new Intent(mContext, SaveTaskDataService.class);
                if (TaskListCurrDay != null) {
                    // Gson's List result is an ArrayList, which the cast to Serializable requires
                    // for the Intent extra.
                    intent.putExtra("TaskListCurrDay", (Serializable) TaskListCurrDay);
                    if (JsonUtils.isGoodJson(jsondata)) {
                        intent.putExtra("taskDataInfoJson", jsondata);
                    }
                }
                mContext.startService(intent);
            }

            @Override
            public void onFailure(String error) {
                LogUtils.getInstance().printf("log_file_wifi_auto", TAG, "服务端获取用户做的CPA数据失败", LogType.ERROR, error);

                Intent intent = new Intent(mContext, SaveTaskDataService.class);
                // On failure the service still starts, with the list but without server data.
                if (TaskListCurrDay != null) {
                    intent.putExtra("TaskListCurrDay", (Serializable) TaskListCurrDay);
                }
                mContext.startService(intent);
            }

            @Override
            public JSONObject onCreate() {
                // 需要查询的cpa对应的tid
                String cpa_tid = null;
                // Sends the id of the first "004" task; with no such task, or no list, the id is
                // null.
                if (TaskListCurrDay != null) {
                    for (Task task : TaskListCurrDay) {
                        if (task.getType() != null && task.getType().equals("004")) {
                            cpa_tid = task.getId();
                            break;
                        }
                    }
                }
                return AnyscParamsUtils.pramsSerachTastData(cpa_tid);
            }
        });
    }
}
