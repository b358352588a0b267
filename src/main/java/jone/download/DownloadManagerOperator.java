/*
 * Wraps the system DownloadManager behind one shared instance. download builds a request from a
 * DownloadRecord through setRequestConfig, enqueues it, and stores the record with its new id
 * through DownloadRecordLogic, which goes through the content provider. Status lookups map stored
 * records back to DownloadManager rows by that id, treating pending, running and paused as still
 * downloading. Progress reporting needs registerDownloadsChangeObserver first: the observer is
 * given the handler, and the handler turns DownloadInfo status messages into calls on the single
 * registered DownloadListener, removing downloads it reports as failed.
 */
package jone.download;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jone.download.bean.DownloadInfo;
import jone.download.bean.DownloadRecord;
import jone.download.interfaces.DownloadListener;
import jone.download.util.DownloadUtil;
import jone.download.util.FileUtil;

/**
 * DownloadManager封装类
 * 
 */
public class DownloadManagerOperator {

    private static final String TAG = DownloadManagerOperator.class.getSimpleName();
    /**
     * Downloads provider URI on which the change observer is registered, with descendant URIs
     * included.
     */
    protected static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");

    private static DownloadManagerOperator instance = null;
    private DownloadManager downloadManager = null;
    private Context context = null;
    /**
     * Extra HTTP headers copied onto every later request; null after useDefaultRequestHeader until
     * a header is added again.
     */
    private Map<String, String> headerMap = new HashMap<String, String>();
    /**
     * Created on the first registration and reused afterwards, even after unregistering.
     */
    private DownloadsChangeObserver downloadsChangeObserver;
    /**
     * Only one listener is held, so each registration replaces the previous one; the handler skips
     * every callback while it is null.
     */
    private DownloadListener downloadListener;
    private DownloadRecordLogic downloadRecordLogic;

    private DownloadManagerOperator() {
    }

    private DownloadManagerOperator(Context context) {
        this.context = context;
        this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        this.downloadRecordLogic = DownloadRecordLogic.getInstance(context);
    }

    /**
     * Not synchronized; the first caller's context is kept, and later calls return the same
     * instance whatever context they pass.
     */
    public static DownloadManagerOperator getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManagerOperator(context);
        }
        return instance;
    }
    
    /**
     * True when any record of the type maps to a pending, running or paused download.
     */
    public boolean isDownloadingByDownloadType(String downloadType) {
        DownloadInfo downloadInfo = getDownloadingInfoByDownloadType(downloadType);
        return downloadInfo != null;
    }

    /**
     * 下载
     * 
     * @param downloadRecord
     * @return
     * @throws DownloadException
     */
    public long download(DownloadRecord downloadRecord) throws DownloadException {
        // Any exception while building, enqueuing or saving is rethrown as DownloadException with
        // only the cause's message, so the returned id is the one enqueue produced.
        long downloadId = -1l;
        if (downloadRecord == null || downloadRecord.getUrl() == null) {
            throw new DownloadException("请输入正确的下载地址");
        }
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadRecord.getUrl()));
            
            setRequestConfig(request, downloadRecord);
            
            downloadId = downloadManager.enqueue(request);
            
            // The id is set on the record before saving so that later lookups by download id or
            // type can reach the DownloadManager row.
            downloadRecord.setDownloadId(downloadId);
            downloadRecordLogic.saveDownloadRecord(downloadRecord);
        } catch (Exception e) {
            throw new DownloadException(e.getMessage());
        }
        return downloadId;
    }

    /**
     * 根据类型判断用户是否在下载
     *
     * @param downloadType
     * @return
     */
    public DownloadInfo getDownloadingInfoByDownloadType(String downloadType) {
        DownloadInfo downloadInfo = null;
        // The provider returns at most 100 records of the type; records still holding id -1 are
        // skipped, and the first whose system status counts as downloading is returned.
        List<DownloadRecord> downloadRecords = downloadRecordLogic.findDownloadRecordsByDownloadType(downloadType);
        if (downloadRecords != null && downloadRecords.size() > 0) {
            for (DownloadRecord downloadRecord : downloadRecords) {
                if (downloadRecord.getDownloadId() > -1) {
                    downloadInfo = getDownloadInfoById(downloadRecord.getDownloadId());
                    if (isDownloading(downloadInfo)) {
                        return downloadInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 根据downloadId获取下载信息
     * 
     * @param downloadId
     *            downloadId
     * @return 下载信息
     */
    public DownloadInfo getDownloadInfoById(long downloadId) {
        DownloadInfo downInfo = null;
        // Negative ids, such as the -1 of a record never enqueued, return null without querying
        // DownloadManager.
        if (downloadId > -1) {
            downInfo = DownloadUtil.getDownloadInfo(downloadManager, downloadId);
        }
        return downInfo;
    }

    /**
     * 根据下载url获取下载信息
     * 
     * @param url
     *            下载地址
     * @param type
     *            下载类型
     * @return 下载信息
     */
    public DownloadInfo getDownloadInfoByUrl(String url, String type) {
        DownloadInfo downInfo = null;
        // Returns null when no record matches or its stored id is still -1, without touching
        // DownloadManager.
        DownloadRecord downloadRecord = downloadRecordLogic.findDownloadRecordByUrl(url, type);
        if (downloadRecord != null) {
            long id = downloadRecord.getDownloadId();
            if (id > -1) {
                downInfo = getDownloadInfoById(id);
            }
        }
        return downInfo;
    }

    /**
     * 判断是否正在下载
     * 
     * @param downInfo
     * @return
     */
    public boolean isDownloading(DownloadInfo downInfo) {
        if (downInfo != null) {
            int status = downInfo.getStatus();
            // Paused and pending count as downloading; successful, failed and a null info do not.
            if (status == DownloadManager.STATUS_PAUSED || status == DownloadManager.STATUS_PENDING
                    || status == DownloadManager.STATUS_RUNNING) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断 DownloadProvider 是否可用
     *
     * @return true - 可用 / false - 不可用
     */
    public boolean isDownloadManagerAvailable() {
        boolean isAvailable = false;
        Cursor cursor = null;
        try {
            // A provider exception or a null cursor yields false; the cursor is closed in either
            // case.
            cursor = context.getContentResolver().query(Uri.parse("content://downloads/my_downloads"), null, null, null, null);
            isAvailable = cursor != null;
        } catch (Exception e) {
            Log.e(TAG, "isDownloadManagerAvailable", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isAvailable;
    }

    public void registerDownloadsChangeObserver(long downloadId, DownloadListener downloadListener) {
        // One observer serves every registration; each call only passes the new download id to it,
        // replacing the id from an earlier call.
        if (downloadsChangeObserver == null) {
            downloadsChangeObserver = new DownloadsChangeObserver(downloadManager, handler);
        }
        this.downloadListener = downloadListener;
        downloadsChangeObserver.setDownloadId(downloadId);
        // notifyForDescendants is true so changes to individual download rows under CONTENT_URI
        // are delivered as well.
        context.getContentResolver().registerContentObserver(CONTENT_URI, true, downloadsChangeObserver);
    }

    public void unregisterDownloadsChangeObserver() {
        // Unregister errors are ignored, and the observer object is kept for reuse by the next
        // registration.
        try {
            if (downloadsChangeObserver != null) {
                context.getContentResolver().unregisterContentObserver(downloadsChangeObserver);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 删除下载
     * 
     * @param downloadIds
     */
    public void removeDownload(long ... downloadIds) {
        // DownloadManager.remove runs first; if it throws, the catch skips every record deletion.
        // Null or empty arguments do nothing.
        try {
            if (downloadIds != null && downloadIds.length > 0) {
                downloadManager.remove(downloadIds);
                for (long id : downloadIds) {
                    downloadRecordLogic.deleteDownloadRecordByDownloadId(id);
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 给HTTP请求添加一个header头
     * 
     * @param headerKey
     *            header头key值
     * @param headerValue
     *            header头value值
     */
    public void addRequestHeader(String headerKey, String headerValue) {
        // Recreates the map after useDefaultRequestHeader set it to null; putting an existing key
        // overwrites its value.
        if (headerMap == null) {
            headerMap = new HashMap<String, String>();
        }
        headerMap.put(headerKey, headerValue);
    }

    /**
     * 使用默认HTTP请求header头
     */
    public void useDefaultRequestHeader() {
        // Affects only requests built afterwards; headers already attached to enqueued downloads
        // stay.
        if (headerMap != null) {
            headerMap.clear();
            headerMap = null;
        }
    }

    public DownloadRecord findDownloadRecordByDownloadId(long downloadId) {
        DownloadRecord downloadRecord = downloadRecordLogic.findDownloadRecordByDownloadId(downloadId);
        return downloadRecord;
    }

    /**
     * The handler is created on the thread that first builds the singleton, so that thread needs a
     * Looper and the listener callbacks run on it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DownloadsChangeObserver.MSG_DOWNLOAD_CHANGED:
                    if (msg.obj != null) {
                        DownloadInfo downloadInfo = (DownloadInfo) msg.obj;
                        int status = downloadInfo.getStatus();
                        switch (status) {
                            case DownloadManager.STATUS_PENDING: // 0x00000001
                                break;
                            case DownloadManager.STATUS_RUNNING: // 0x00000002
                                // Sizes are compared in whole kilobytes, so a total under 1024
                                // bytes reads as 0: with 5000 bytes done and a total of 500,
                                // bytesSoFar is 4 and bytesTotal 0, and since the raw total is not
                                // -1 the download is reported failed and removed.
                                int bytesSoFar = downloadInfo.getBytes_so_far() / 1024;
                                int bytesTotal = downloadInfo.getTotal_size() / 1024;
                                if (bytesSoFar > 0 && bytesTotal == 0 && downloadInfo.getTotal_size() != -1) {
                                    //已下载大于0而总大小为0，则假设下载失败
                                    if (downloadListener != null) {
                                        // Failure is reported and the download removed only when a
                                        // listener is registered; without one the download is left
                                        // in place.
                                        downloadListener.onFailed(downloadInfo);
                                        removeDownload(downloadInfo.get_id());
                                    }
                                } else {
                                    if (downloadListener != null) {
                                        downloadListener.onDownloading(downloadInfo);
                                    }
                                }
                                break;
                            case DownloadManager.STATUS_PAUSED: // 0x00000004
                                if (downloadListener != null) {
                                    downloadListener.onPause(downloadInfo);
                                }
                                break;
                            case DownloadManager.STATUS_SUCCESSFUL: // 0x00000008
                                break;
                            case DownloadManager.STATUS_FAILED: // 0x00000010
                                if (downloadListener != null) {
                                    downloadListener.onFailed(downloadInfo);
                                    // removeDownload also deletes the stored record, so the failed
                                    // download can no longer be found by id or type.
                                    removeDownload(downloadInfo.get_id());
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 设置下载相关的属性
     *
     * @param downloadConfig
     */
    @SuppressLint({"SdCardPath", "NewApi"})
    private void setRequestConfig(DownloadManager.Request request, DownloadRecord downloadConfig) throws DownloadException {
        // Sets destination, allowed networks, notification visibility, MIME type and headers,
        // throwing DownloadException when no destination can be set.
        String savePath = null;
        if (downloadConfig.getSavePath() != null) {
            savePath = downloadConfig.getSavePath();
        }
        String saveName = null;
        if (downloadConfig.getSaveName() == null) {
            // Without a save name, the text after the last '/' of the URL is used, so a URL ending
            // in /files/app.apk?v=2 gives app.apk?v=2 and one ending in '/' gives an empty name.
            saveName = downloadConfig.getUrl().substring(downloadConfig.getUrl().lastIndexOf('/') + 1);//获取文件名
        } else {
            saveName = downloadConfig.getSaveName();
        }
        // Throws when the system root directory is missing, before any destination is chosen.
        if (!Environment.getRootDirectory().exists()) {
            throw new DownloadException("SD卡不可用");
        }
        // 用户没有定义文件存储路径
        if (savePath == null) {
            // The default destination is the public Downloads directory; an existing file with the
            // same name there is deleted first.
            try {
                File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                directory.mkdir();
                Log.e(TAG, "savePath: " + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
                FileUtil.deleteFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + saveName);
                savePath = Environment.DIRECTORY_DOWNLOADS;
                request.setDestinationInExternalPublicDir(savePath, saveName);
            } catch (Exception e) {
                Log.e(TAG, "", e);
                // If setting the public destination threw, the file goes to the root of the app's
                // external files directory instead; only a failure there is rethrown.
                try {
                    request.setDestinationInExternalFilesDir(this.context, null, saveName);
                } catch (Exception ex) {
                    throw new DownloadException(ex.getMessage());
                }
            }
        } else {
            // The external storage root is stripped from savePath below, because
            // setDestinationInExternalPublicDir takes a directory relative to that root.
            String ALBUM_PATH = Environment.getExternalStorageDirectory().toString();
            try {
                Log.e("savePath", savePath);
                File file = new File(savePath);
                // A missing path, or one that is not a directory, is created with mkdirs; a
                // failure is rethrown through the catch below with the same message.
                if (!file.exists()
                        || !file.isDirectory()) {
                    if (!file.mkdirs()) {
                        throw new DownloadException("请填写正确的保存路径");
                    }
                }
                // The trailing separator is removed before joining and stripping: if the root is
                // /sdcard, /sdcard/apps/ becomes /sdcard/apps, then /apps as the public directory
                // argument.
                if (savePath.lastIndexOf(File.separator) == savePath.length() - 1) {
                    savePath = savePath.substring(0, savePath.lastIndexOf(File.separator));
                }
                // Any older file at the exact target path is deleted before the request is
                // enqueued.
                FileUtil.deleteFile(savePath + File.separator + saveName);
                savePath = savePath.replace(ALBUM_PATH, "");
                request.setDestinationInExternalPublicDir(savePath, saveName);
            } catch (Exception e) {
                throw new DownloadException(e.getMessage());
            }
        }

        // Only an explicit false limits the download to Wi-Fi; null allows mobile data too.
        if (downloadConfig.getIsCanMobile() != null
                && downloadConfig.getIsCanMobile() == false) {
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        } else {
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        }
        // The notification is hidden only when explicitly disabled and the API level is at least
        // 11; on older versions the request is left unchanged and a log line is written.
        if (downloadConfig.getShowInNotification() != null
                && downloadConfig.getShowInNotification() == false) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Android 3.0以下setNotificationVisibility不可用.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            } else {
                Log.e("DownloadManagerUtil", "setNotificationVisibility此方法最低支持API 11.");
            }
        }

        if (downloadConfig.getMimeType() != null) {
            request.setMimeType(downloadConfig.getMimeType());
        }
        // 添加header
        if (headerMap != null && headerMap.size() > 0) {
            // Headers are added in HashMap iteration order, which is not fixed.
            Iterator<Map.Entry<String, String>> iterator = headerMap.entrySet().iterator();
            Map.Entry<String, String> headerEntry = null;
            while (iterator.hasNext()) {
                headerEntry = iterator.next();
                request.addRequestHeader(headerEntry.getKey(), headerEntry.getValue());
            }
        }
    }

}
