/*
 * Sorts today's CPA tasks into buckets (installed but unopened, downloaded but not installed,
 * downloading, and daily) and totals the coins still to be earned. screenCPATaskData loads the
 * depth task list once through TaskLogic, then runs screen and fires the callback. screen drops
 * depth tasks already done today, rebuilds the four lists from cached or freshly fetched task
 * data, removes from three of the lists any entry that shares an id with a depth task, and stores
 * the total through UserUtil. Bound clients in the same process reach the service via ServiceBind
 * and read the resulting lists through the getters.
 */
package com.evvalio.unlock.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.contentProvider.TTContentProvider;
import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.unlock.logic.TaskLogic;
import com.evvalio.unlock.obj.Broadcast;
import com.evvalio.unlock.obj.SerialOpenCPABean;
import com.evvalio.unlock.obj.Task;
import com.evvalio.unlock.obj.TaskData;
import com.evvalio.utils.JsonUtils;
import com.evvalio.utils.LogUtils;
import com.evvalio.utils.UserUtil;
import com.google.gson.reflect.TypeToken;
import com.callevel.lockview.makemoneytask.LockScreenGetCurrDayTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jone.download.DownloadManagerOperator;
import jone.download.bean.DownloadInfo;
import jone.httpConn.download.DownloadEntityDao;

/**
 * 筛选服务
 */
public class ScreenSerialOpenCPAsService extends Service {
    private static final String TAG = ScreenSerialOpenCPAsService.class.getSimpleName();

    // 绑定服务
    private ServiceBind serviceBind = new ServiceBind();

    // 每日cpa列表
    List<SerialOpenCPABean> taskDailyCPAs = new ArrayList<SerialOpenCPABean>();
    // 安装未打开cpa列表
    List<SerialOpenCPABean> taskUnOpenCPAs = new ArrayList<SerialOpenCPABean>();
    // 已下载cpa列表
    List<SerialOpenCPABean> taskUninstallCPAs = new ArrayList<SerialOpenCPABean>();
    // 下载中cpa列表
    List<SerialOpenCPABean> taskDownloadingCPAs = new ArrayList<SerialOpenCPABean>();
    // 深度任务列表
    List<SerialOpenCPABean> taskDepthCPAs = null;

    /**
     * Running total of prices for unopened, uninstalled and downloading tasks plus depth broadcast
     * prices; daily tasks add nothing, and it is reset at the start of each screen.
     */
    private int soonGet = 0;

    public static interface Callback {
        public void onComplete();
    }

    /**
     * Only the first call fetches depth tasks, asynchronously, and the callback runs after screen
     * inside the listener; later calls reuse the cached list, which screen shrinks in place, so
     * depth tasks removed once stay removed for the service's lifetime.
     */
    public void screenCPATaskData(final Callback callback) {
        Log.e(TAG, "筛选CPA列表");
        if (taskDepthCPAs == null)
            TaskLogic.getSerialOpenCPABeanList(this, new TaskLogic.onSerialOpenCpaListener() {
                @Override
                public void onComplete(List<SerialOpenCPABean> serialOpenCpaList) {
                    taskDepthCPAs = serialOpenCpaList;
                    // A null result becomes an empty list so screen can iterate it without a null
                    // check.
                    if (taskDepthCPAs == null) {
                        taskDepthCPAs = new ArrayList<SerialOpenCPABean>();
                    }
                    screen();
                    if (callback != null)
                        callback.onComplete();
                }
            });
        else {
            screen();
            if (callback != null)
                callback.onComplete();
        }
    }

    /**
     * Must run only after taskDepthCPAs is non-null, which screenCPATaskData guarantees.
     */
    private void screen() {
        // 查看是否有今日已经下载完成任务，深度任务
        String serialPkNames = TTContentProvider.getStringFromDb(TTApplication.getTTApplication(),
                "db_serial_task_already_exec_cpa_pkname", "");
        // A depth task matches when its package name occurs anywhere inside the stored string, not
        // only as a whole entry.
        if (serialPkNames != null && serialPkNames.length() > 0) {
            // 已下载完成任务集合
            List<SerialOpenCPABean> tmpList = new ArrayList<SerialOpenCPABean>();
            for (SerialOpenCPABean serialOpenCPABean : taskDepthCPAs) {
                TaskData taskData = serialOpenCPABean.getTaskData();
                if (serialPkNames.contains(taskData.getPkg())) {
                    tmpList.add(serialOpenCPABean);
                }
            }
            taskDepthCPAs.removeAll(tmpList);
        }
        if (LogUtils.isLogSwitch()) {
            LogUtils.getInstance().printf("log_file_depth_task", TAG, "今天已经做过的签到任务", LogType.INFO, serialPkNames + "");
            LogUtils.getInstance().printf("log_file_depth_task", TAG, "可以签到的任务", LogType.INFO, JsonUtils.toJson(taskDepthCPAs));
        }


        // Clear all totals and buckets first because screen is rerun and would otherwise
        // accumulate duplicates.
        soonGet = 0;

        taskDailyCPAs.clear();
        taskUnOpenCPAs.clear();
        taskUninstallCPAs.clear();
        taskDownloadingCPAs.clear();

        // 接口中的任务数据
        List<TaskData> taskCpaList = new ArrayList<TaskData>();
        // Prefer the cached JSON; otherwise collect the task data of every type "004" task for
        // today and cache it only when non-empty, so an empty fetch is retried next time.
        String taskCpasJson = TaskLogic.getCacheCpaList(this);
        if (taskCpasJson == null || taskCpasJson.equals("")) {
            // 获取cpa任务
            List<com.evvalio.unlock.obj.Task> taskList = LockScreenGetCurrDayTask.getInstance().GetCurrDayTaskList();
            if (taskList != null) {
                for (com.evvalio.unlock.obj.Task task : taskList) {
                    if (task.getType().equals("004")) {
                        List<TaskData> taskDatas = task.getTaskdata();
                        if (taskDatas != null && taskDatas.size() > 0) {
                            // 收集cpa任务数据
                            for (TaskData taskData : taskDatas) {
                                taskCpaList.add(taskData);
                            }
                        }
                    }
                }

                // 保存数据到本地
                if (!taskCpaList.isEmpty()) {
                    TaskLogic.putCacheCpaList(this, JsonUtils.toJson(taskCpaList));
                }
            }
        } else {
            // Invalid JSON leaves taskCpaList empty, so no bucket is filled and only depth
            // broadcasts feed soonGet.
            if (JsonUtils.isGoodJson(taskCpasJson)) {
                taskCpaList = JsonUtils.getGson().fromJson(taskCpasJson, new TypeToken<List<TaskData>>() {
                }.getType());
            }
        }
        // 初始化cpa列表
        if (!taskCpaList.isEmpty()) {
            // 本地已执行完成的cpa
            String local = TTApplication.getDataBaseInfoManager().getValueByKeyFromSqlite("sqlite_task_already_exec_cpa_pkname", "");
            // Stored value is package names joined by underscores, e.g. "a.b_c.d" splits into
            // "a.b" and "c.d", and each is compared by exact equality, unlike the substring check
            // above.
            if (local != null) {
                String[] localAlreadyExecCpaPkNames = local.split("_");
                if (localAlreadyExecCpaPkNames.length > 0) {
                    List<TaskData> tmpDeleteList = new ArrayList<>();
                    for (TaskData taskData : taskCpaList) {
                        for (String packageName : localAlreadyExecCpaPkNames) {
                            if (packageName.equals(taskData.getPkg()))
                                tmpDeleteList.add(taskData);
                        }
                    }
                    taskCpaList.removeAll(tmpDeleteList);
                }
            }
            // Bucket order: installed goes to unopened; else a finished .apk means downloading if
            // the current CPA download has the same URI, otherwise uninstalled; else a partial
            // file with a download record means downloading; else a matching current download
            // means downloading; otherwise daily. For example, a task priced 30 whose .apk exists
            // and is not being downloaded lands in taskUninstallCPAs and adds 30 to soonGet.
            for (TaskData taskData : taskCpaList) {
                if (TTApplication.getPhoneUtils().isExistsAppByPkgName(taskData.getPkg())) {
                    taskUnOpenCPAs.add(TaskLogic.getSerialOpenCPABeanofFirst(taskData));
                    soonGet += taskData.getPrice().intValue();
                } else {
                    // Path is built from the task name, so two tasks with the same name share one
                    // file.
                    File file = new File(Constant.FILE_UXLOCK_DOWNLOAD_CPA + File.separator + taskData.getName() + ".apk");
                    if (file.exists()) {

                        // 如果当前下载的链接与任务一致则仍在下载中
                        DownloadInfo downloadInfo = DownloadManagerOperator.getInstance(this).getDownloadingInfoByDownloadType("downloadTypeCpa");

                        if (downloadInfo != null && downloadInfo.getUri().equals(taskData.getDownload())) {
                            taskDownloadingCPAs.add(TaskLogic.getSerialOpenCPABeanofFirst(taskData));
                        } else {
                            taskUninstallCPAs.add(TaskLogic.getSerialOpenCPABeanofFirst(taskData));
                        }
                        soonGet += taskData.getPrice().intValue();
                    } else if (new File(Constant.FILE_UXLOCK_DOWNLOAD_CPA + File.separator + taskData.getName() + ".apk.ttmp").exists() && DownloadEntityDao.getInstance(this).getData(taskData.getDownload()).size() > 0) {
                        taskDownloadingCPAs.add(TaskLogic.getSerialOpenCPABeanofFirst(taskData));
                        soonGet += taskData.getPrice().intValue();
                    } else {
                        DownloadInfo downloadInfo = DownloadManagerOperator.getInstance(this).getDownloadingInfoByDownloadType("downloadTypeCpa");
                        if (downloadInfo != null && downloadInfo.getUri().equals(taskData.getDownload())) {    // 当前正在下载此任务
                            taskDownloadingCPAs.add(TaskLogic.getSerialOpenCPABeanofFirst(taskData));
                            soonGet += taskData.getPrice().intValue();
                        } else {
                            taskDailyCPAs.add(TaskLogic.getSerialOpenCPABeanofFirst(taskData));
                        }
                    }
                }
                // Task JSON is stored by name only when absent, so later changes to a task never
                // overwrite the first stored copy.
                String value = TaskLogic.getValueFromDB(this, taskData.getName());
                // 如果数据库没有存储此任务，则缓存
                if (value == null) {
                    TaskLogic.putValueToDB(this, taskData.getName(), JsonUtils.toJson(taskData));
                }
            }
        }

        // 缓存
        List<SerialOpenCPABean> taskUnOpenCPAs_tmp = new ArrayList<SerialOpenCPABean>();
        taskUnOpenCPAs_tmp.addAll(taskUnOpenCPAs);
        List<SerialOpenCPABean> taskUninstallCPAs_tmp = new ArrayList<SerialOpenCPABean>();
        taskUninstallCPAs_tmp.addAll(taskUninstallCPAs);
        List<SerialOpenCPABean> taskDownloadingCPAs_tmp = new ArrayList<SerialOpenCPABean>();
        taskDownloadingCPAs_tmp.addAll(taskDownloadingCPAs);
        if (LogUtils.isLogSwitch()) {
            LogUtils.getInstance().printf("log_file_task", TAG, "深度任务", LogType.INFO, JsonUtils.toJson(taskDepthCPAs));
        }
        // Daily tasks are not compared against depth tasks here; only the other three buckets are.
        for (SerialOpenCPABean serialOpenCPABean : taskDepthCPAs) {
            Broadcast broadcast = serialOpenCPABean.getBroadcast();
            if (broadcast != null) {
                soonGet += broadcast.getPrice().intValue();
            }

            TaskData taskDepthCPAData = serialOpenCPABean.getTaskData();
            for (SerialOpenCPABean serialOpenCPABean_tmp : taskUnOpenCPAs_tmp) {
                if (serialOpenCPABean_tmp != null) {
                    TaskData tmpTaskData = serialOpenCPABean_tmp.getTaskData();
                    // Entries with no data or no id are also dropped, but only when at least one
                    // depth task exists to drive this loop.
                    if (isRemove(tmpTaskData, taskDepthCPAData))
                        taskUnOpenCPAs.remove(serialOpenCPABean_tmp);
                }
            }
            for (SerialOpenCPABean serialOpenCPABean_tmp : taskUninstallCPAs_tmp) {
                if (serialOpenCPABean_tmp != null) {
                    TaskData tmpTaskData = serialOpenCPABean_tmp.getTaskData();
                    if (isRemove(tmpTaskData, taskDepthCPAData))
                        taskUninstallCPAs.remove(serialOpenCPABean_tmp);
                }
            }
            for (SerialOpenCPABean serialOpenCPABean_tmp : taskDownloadingCPAs_tmp) {
                if (serialOpenCPABean_tmp != null) {
                    TaskData tmpTaskData = serialOpenCPABean_tmp.getTaskData();
                    if (isRemove(tmpTaskData, taskDepthCPAData))
                        taskDownloadingCPAs.remove(serialOpenCPABean_tmp);
                }
            }
        }
        // 设置即将可收的金钱
        UserUtil.setSoonCoinToLocal(soonGet);

        if (LogUtils.isLogSwitch()) {
            LogUtils.getInstance().printf("log_file_task", TAG,
                    "CPA列表",
                    LogType.INFO, "今日总任务数(" + taskCpaList.size(),
                    "安装未打开(" + taskUnOpenCPAs.size() + "): " + TaskLogic.getNameFromSerialOpenCPABeans(taskUnOpenCPAs),
                    "未安装:(" + taskUninstallCPAs.size() + "): " + TaskLogic.getNameFromSerialOpenCPABeans(taskUninstallCPAs),
                    "下载中(" + taskDownloadingCPAs.size() + "): " + TaskLogic.getNameFromSerialOpenCPABeans(taskDownloadingCPAs),
                    "每日任务(" + taskDailyCPAs.size() + "): " + TaskLogic.getNameFromSerialOpenCPABeans(taskDailyCPAs),
                    "签到任务(" + taskDepthCPAs.size() + "): " + TaskLogic.getNameFromSerialOpenCPABeans(taskDepthCPAs),
                    "即将收入: " + soonGet);

        }
    }

    // 无效任务或与深度任务重复的任务需要移除
    private boolean isRemove(TaskData tmpTaskData, TaskData taskDepthCPAData) {
        // A null depth task removes only invalid entries; otherwise ids are compared with equals.
        return tmpTaskData == null || tmpTaskData.getId() == null || (taskDepthCPAData != null && tmpTaskData.getId().equals(taskDepthCPAData.getId()));
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Clients cast the returned binder to ServiceBind and call getService, which works only
        // within the same process.
        return serviceBind;
    }

    public class ServiceBind extends Binder {
        public ScreenSerialOpenCPAsService getService() {
            return ScreenSerialOpenCPAsService.this;
        }
    }

    /**
     * Getters return the live lists, so a later screen call clears and refills what a caller
     * already holds.
     */
    public List<SerialOpenCPABean> getTaskDailyCPAs() {
        return taskDailyCPAs;
    }

    public List<SerialOpenCPABean> getTaskUnOpenCPAs() {
        return taskUnOpenCPAs;
    }

    public List<SerialOpenCPABean> getTaskUninstallCPAs() {
        return taskUninstallCPAs;
    }

    public List<SerialOpenCPABean> getTaskDownloadingCPAs() {
        return taskDownloadingCPAs;
    }

    public List<SerialOpenCPABean> getTaskDepthCPAs() {
        return taskDepthCPAs;
    }
}
