/*
 * Client side of DownloadRecordContentProvider: each method puts its key name in the selection and
 * its values in selectionArgs, sends the call through the ContentResolver, and turns the JSON in
 * the result column back into records. It is a lazily created singleton holding only the resolver
 * of the first context passed in.
 */
package jone.download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import jone.download.bean.DownloadRecord;
import com.evvalio.utils.JsonUtils;

class DownloadRecordLogic {

    private static DownloadRecordLogic instance = null;
    private ContentResolver contentResolver;

    public static DownloadRecordLogic getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadRecordLogic(context);
        }
        return instance;
    }

    private DownloadRecordLogic(Context context) {
        contentResolver = context.getContentResolver();
    }

    private DownloadRecordLogic() {

    }

    /**
     * Returns true when the provider gives back a URI, which it does only after the record was
     * parsed and saved.
     */
    public boolean saveDownloadRecord(DownloadRecord downloadRecord) {
        ContentValues values = new ContentValues();
        String downloadRecordJson = JsonUtils.toJson(downloadRecord);
        values.put("downloadRecord", downloadRecordJson);
        Uri uri = contentResolver.insert(Uri.parse(DownloadRecordContentProvider.DOWNLOAD_RECORD_URI), values);
        return uri != null;
    }

    public DownloadRecord findDownloadRecordByUrl(String url, String fileNameWithoutExtension) {
        DownloadRecord downloadRecord = null;
        // Reads every row but keeps the last one parsed; a row that fails to parse keeps the
        // previous value, and no rows give null.
        Cursor cursor = contentResolver.query(Uri.parse(DownloadRecordContentProvider.DOWNLOAD_RECORD_URI), null, "url", new String[]{url, fileNameWithoutExtension}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String downloadRecordJson = cursor.getString(cursor.getColumnIndex("result"));
                try {
                    downloadRecord = JsonUtils.loadAs(downloadRecordJson, DownloadRecord.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }
        return downloadRecord;
    }

    public DownloadRecord findDownloadRecordByDownloadId(long downloadId) {
        DownloadRecord downloadRecord = null;
        Cursor cursor = contentResolver.query(Uri.parse(DownloadRecordContentProvider.DOWNLOAD_RECORD_URI), null, "downloadId", new String[]{String.valueOf(downloadId)}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String downloadRecordJson = cursor.getString(cursor.getColumnIndex("result"));
                try {
                    downloadRecord = JsonUtils.loadAs(downloadRecordJson, DownloadRecord.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }
        return downloadRecord;
    }

    public List<DownloadRecord> findDownloadRecordsByDownloadType(String downloadType) {
        // Starts empty so that a null cursor or non-JSON content yields an empty list rather than
        // null.
        List<DownloadRecord> downloadRecords = new ArrayList<>();
        Cursor cursor = contentResolver.query(Uri.parse(DownloadRecordContentProvider.DOWNLOAD_RECORDS_URI), null, "downloadType", new String[]{downloadType}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String downloadRecordsJson = cursor.getString(cursor.getColumnIndex("result"));
                if (JsonUtils.isGoodJson(downloadRecordsJson)) {
                    Gson gson = JsonUtils.getGson();
                    downloadRecords = gson.fromJson(downloadRecordsJson, new TypeToken<List<DownloadRecord>>() {
                    }.getType());
                }
            }
            cursor.close();
        }
        return downloadRecords;
    }

    public boolean deleteDownloadRecordByDownloadId(long downloadId) {
        // The provider returns 0 when no record has the id, which still counts as success here;
        // only -1 gives false.
        int result = contentResolver.delete(Uri.parse(DownloadRecordContentProvider.DOWNLOAD_RECORD_URI), "downloadId", new String[]{String.valueOf(downloadId)});
        return result > -1;
    }
}
