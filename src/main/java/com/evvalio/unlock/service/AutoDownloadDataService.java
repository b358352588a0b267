/*
 * Service that downloads queued records over Wi-Fi in three stages: images, then CPA web pages,
 * then APKs. onCreate first checks the preference flags, Wi-Fi and the cached CPA list. initData
 * then reads each stage's queue from the download-record content provider and starts at the first
 * non-empty one. Each stage's success callback starts the next stage and any failure stops the
 * service; finishing the APK stage records the completion time. onDestroy stops the APK download
 * and then kills the app process.
 */
package com.evvalio.unlock.service;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.contentProvider.TTContentProvider;
import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.unlock.interfaces.ResponseListener;
import com.evvalio.unlock.logic.TaskLogic;
import com.evvalio.utils.AutoDownloadUtil;
import com.evvalio.utils.JsonUtils;
import com.evvalio.utils.LogUtils;
import com.evvalio.utils.TimeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import jone.download.DownloadRecordContentProvider;
import jone.download.bean.DownloadRecord;

/**
 * 自动下载CPA和icon任务的的服务类
 *
 */
public class AutoDownloadDataService extends Service {

    private static final String TAG = AutoDownloadDataService.class.getSimpleName();
    /**
     * Set on the start intent by startDownloadTaskService and used by stopDownloadTaskService to
     * build its stop intent.
     */
    public static final String ACTION_AUTO_DOWNLOAD_CPA = "action.service.AUTO_DOWNLOAD_CPA";
    private AutoDownloadUtil autoDownloadImageUtil;
    /**
     * Resolver for the download-record provider; assigned in onCreate before initData, because
     * getAutoDownloadBeans queries it.
     */
    private ContentResolver contentProvider;
    private AutoDownloadUtil autoDownloadHtmlUtil;
    /**
     * One util per stage, each built over its own queue of DownloadRecord.
     */
    private AutoDownloadUtil autoDownloadApkUtil;

    @Override
    public void onCreate() {
        super.onCreate();
        if (Config.__DEBUG_3_5_2__)
            Log.e(TAG, "服务启动");
        LogUtils.getInstance().printf("log_file_wifi_auto", TAG, "自动下载服务开启", LogType.INFO);
        // When a precondition fails or initData throws, the service stops itself at once, which
        // leads to onDestroy and the process kill.
        if (isCanAutoDownload()) {
            contentProvider = getContentResolver();
            try {
                initData();
            } catch (Exception e) {
                stopSelf();
            }
        } else
            stopSelf();
    }

    /**
     * 判断是否可以自动下载
     *
     * @return true: 可以自动下载
     */
    private boolean isCanAutoDownload() {
        // Defaults: a never-written Wi-Fi switch counts as on and a never-written ready flag as
        // off. Example: switch unset, ready true, Wi-Fi on and a valid cached list give true.
        boolean isCanAutoDownload = true;
        // Needs all four: the settings' Wi-Fi download switch, the ready flag, Wi-Fi on, and a cached
        // CPA list that is valid JSON.
        if (!(TTContentProvider.getSp(this, "is_using_wifi_auto_download", true)
                && TTContentProvider.getSp(this,
                "auto_download_ready", false)
                && TTApplication.getPhoneUtils().isPhoneCurrWifiOpen() && JsonUtils
                .isGoodJson(TaskLogic.getCacheCpaList(this)))) {
            isCanAutoDownload = false;
            if (Config.__DEBUG_3_5_2__)
                Log.e(TAG, "当前未取到下载队列.关闭服务");
            // The reason log, listing the ready flag, Wi-Fi state and CPA check, is written only
            // when the LogUtils switch is on; the settings switch itself is not listed.
            if (LogUtils.isLogSwitch()) {
                LogUtils.getInstance().printf(
                        "log_file_wifi_auto",
                        TAG,
                        "关闭自动下载",
                        LogType.INFO,
                        "原因:",
                        "当前未取到下载队列",
                        "SP_KEY_IS_AUTO_DOWNLOAD_READY: "
                                + TTContentProvider.getSp(
                                this,
                                "auto_download_ready",
                                false),
                        "WIFI是否打开: "
                                + TTApplication.getPhoneUtils()
                                .isPhoneCurrWifiOpen(),
                        "是否获取到CPA任务: "
                                + JsonUtils.isGoodJson(TaskLogic
                                .getCacheCpaList(this)));
            }
        }

        return isCanAutoDownload;
    }

    /**
     * 初始化所需要的变量
     */
    private void initData() {

        // All three queues are read up front and passed to the utils as read, including empty
        // lists.
        List<DownloadRecord> autoDownloadImageBeans = getAutoDownloadBeans("saveTypeOfImage"), autoDownloadHtmlBeans = getAutoDownloadBeans("saveTypeOfHtml"), autoDownloadApkBeans = getAutoDownloadBeans("saveTypeOfApk");

        autoDownloadImageUtil = new AutoDownloadUtil(this, contentProvider, autoDownloadImageBeans);
        autoDownloadHtmlUtil = new AutoDownloadUtil(this, contentProvider, autoDownloadHtmlBeans);
        autoDownloadApkUtil = new AutoDownloadUtil(this, contentProvider, autoDownloadApkBeans);

        // Starting at the first non-empty queue skips earlier empty stages, but the later stages
        // are still started in order after it. Example: images empty, HTML 2 records and APK 0
        // lead to startDownloadHtmls, and then startDownloadApks when that succeeds.
        if (autoDownloadImageBeans != null
                && autoDownloadImageBeans.size() > 0) {
            startDownloadIcons();
        } else if (autoDownloadHtmlBeans != null
                && autoDownloadHtmlBeans.size() > 0) {
            startDownloadHtmls();
        } else if (autoDownloadApkBeans != null
                && autoDownloadApkBeans.size() > 0) {
            startDownloadApks();
        } else {
            // With nothing queued the ready flag is cleared, so isCanAutoDownload refuses later
            // starts until the flag is set again.
            TTContentProvider.putSp(this,
                    "auto_download_ready", false);
            LogUtils.getInstance().printf("log_file_wifi_auto", TAG, "关闭自动下载",
                    LogType.INFO, "原因:", "无待下载队列");
            stopSelf();
        }
    }



    /**
     * 下载应用icon和应用帮助图片
     */
    private void startDownloadIcons() {
        autoDownloadImageUtil.startDownload(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                if (Config.__DEBUG_3_5_2__)
                    Log.e(TAG, "图片下载完成");
                // Success chains into the HTML stage; failure logs the error and stops without
                // trying later stages.
                startDownloadHtmls();
            }

            @Override
            public void onFailure(String error) {
                if (Config.__DEBUG_3_5_2__)
                    Log.e(TAG, "图片下载失败: " + error);
                LogUtils.getInstance().printf("log_file_wifi_auto", TAG, "关闭自动下载",
                        LogType.ERROR, "原因:", error);
                stopSelf();
            }
        });
    }

    /**
     * 下载cap网页
     */
    private void startDownloadHtmls() {
        autoDownloadHtmlUtil.startDownload(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                if (Config.__DEBUG_3_5_2__)
                    Log.e(TAG, "CAP网页下载完成");
                // Success chains into the final APK stage.
                startDownloadApks();
            }

            @Override
            public void onFailure(String error) {
                if (Config.__DEBUG_3_5_2__)
                    Log.e(TAG, "CAP网页下载失败: " + error);
                LogUtils.getInstance().printf("log_file_wifi_auto", TAG, "关闭自动下载",
                        LogType.ERROR, "原因:", error);
                stopSelf();
            }
        });
    }

    /**
     * 下载CAP apk
     */
    private void startDownloadApks() {
        autoDownloadApkUtil.startDownload(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                if (Config.__DEBUG_3_5_2__)
                    Log.e(TAG, "CAP apk下载完成");
                // The APK stage is last, so its success stores the current date under
                // WIFI_AUTO_DOWNLOAD_APK_DONE_TIME before stopping.
                TTContentProvider.putSp(AutoDownloadDataService.this, "WIFI_AUTO_DOWNLOAD_APK_DONE_TIME", TimeUtils.getDateForCurrent());
                LogUtils.getInstance().printf("log_file_wifi_auto", TAG, "关闭自动下载",
                        LogType.INFO, "原因:", "自动下载完成");
                stopSelf();
            }

            @Override
            public void onFailure(String error) {
                if (Config.__DEBUG_3_5_2__)
                    Log.e(TAG, "CAP apk下载失败: " + error);
                LogUtils.getInstance().printf("log_file_wifi_auto", TAG, "关闭自动下载",
                        LogType.ERROR, "原因:", error);

                stopSelf();
            }
        });
    }


    private List<DownloadRecord> getAutoDownloadBeans(String downloadType) {
        List<DownloadRecord> autoDownloadBeans = new ArrayList<DownloadRecord>();
        // Queries with selection downloadType and the type as its argument; column 0 of the first
        // row is read as a JSON array of DownloadRecord.
        Cursor cursor = contentProvider.query(
                Uri.parse(DownloadRecordContentProvider.DOWNLOAD_RECORDS_URI),
                null, "downloadType", new String[]{downloadType}, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            String resultJson = cursor.getString(0);
            // No row or invalid JSON leaves the empty list; the null checks below cover a null
            // result from Gson.
            if (JsonUtils.isGoodJson(resultJson)) {
                autoDownloadBeans = new Gson().fromJson(resultJson,
                        new TypeToken<List<DownloadRecord>>() {
                        }.getType());
            }
            cursor.close();
        }
        if (Config.__DEBUG_3_5_2__ && autoDownloadBeans != null)
            Log.e(TAG, "取出autoDownloadBeans的数量: " + autoDownloadBeans.size());
        if (autoDownloadBeans != null)
            LogUtils.getInstance().printf("log_file_wifi_auto", TAG,
                    "取出自动下载队列", LogType.INFO,
                    downloadType + ": " + autoDownloadBeans.size());
        return autoDownloadBeans;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the APK util is told to stop downloading; the image and HTML utils are just
        // dropped.
        if (autoDownloadImageUtil != null)
            autoDownloadImageUtil = null;
        if (autoDownloadHtmlUtil != null)
            autoDownloadHtmlUtil = null;
        if (autoDownloadApkUtil != null) {
            autoDownloadApkUtil.stopDownload();
            autoDownloadApkUtil = null;
        }
        if (Config.__DEBUG_3_5_2__) {
            Log.e(TAG, "******自动下载服务已关闭******");
        }
        LogUtils.getInstance().printf("log_file_wifi_auto", TAG, "自动下载服务已关闭",
                LogType.INFO);
        // Kills the current process, so everything else running in it ends along with this
        // service.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 启动下载CAP任务
     *
     * @param context
     */
    public static void startDownloadTaskService(Context context) {

        // Explicit class plus action, so the service is started by component.
        Intent intent = new Intent(context, AutoDownloadDataService.class);
        intent.setAction(ACTION_AUTO_DOWNLOAD_CPA);
        context.startService(intent);
    }

    /**
     * 停止CAP下载服务
     */
    public static void stopDownloadTaskService(Context context, String cause) {
        // Stops by action alone rather than by class. An exception from stopService is logged and
        // not rethrown, and the cause is logged only when stopService returns normally.
        try {
            Intent intent = new Intent(ACTION_AUTO_DOWNLOAD_CPA);
            context.stopService(intent);
            LogUtils.getInstance().printf("log_file_wifi_auto", TAG,
                    "关闭下载服务", LogType.INFO, "原因: " + cause);
        } catch (Exception e) {
            Log.e(TAG, "关闭服务异常", e);
        }
    }
}
