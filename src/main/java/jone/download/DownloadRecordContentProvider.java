/*
 * Serves download records through a ContentResolver, storing them with DownloadRecordDao and
 * exchanging them as JSON strings. The operation is chosen by comparing the whole URI string with
 * the single-record and records URIs, and the selection string names the lookup key rather than
 * holding SQL, with selectionArgs carrying the key values. Query results come back as a one-column
 * cursor named result holding JSON, and insert reads JSON from the downloadRecord or
 * downloadRecords value. Only getType consults the UriMatcher.
 */
package jone.download;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import jone.download.bean.DownloadRecord;
import jone.download.ormlite.DownloadRecordDao;
import jone.download.util.DownloadUtil;
import com.evvalio.utils.JsonUtils;

public class DownloadRecordContentProvider extends ContentProvider {

    /**
     * Authority shared by both URI constants; resolver calls reach this class only if it matches
     * the provider's declared authority.
     */
    public static final String DOWNLOAD_RECORD_AUTHORITY = "com.obvelia.change.unlock.content.dao4mu4bi3ji4." + DownloadRecordContentProvider.class.getSimpleName();
    // 单条就用downloadRecord，多条用downloadRecords
    public static final String DOWNLOAD_RECORD_URI = "content://" + DOWNLOAD_RECORD_AUTHORITY + "/downloadRecord";
    public static final String DOWNLOAD_RECORDS_URI = "content://" + DOWNLOAD_RECORD_AUTHORITY + "/downloadRecords";
    /**
     * Matches an id appended to downloadRecord and the bare downloadRecords path; insert, query
     * and delete compare exact strings instead, so an appended id falls through to their unmatched
     * result.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(DOWNLOAD_RECORD_AUTHORITY, "downloadRecord/#", 1);
        URI_MATCHER.addURI(DOWNLOAD_RECORD_AUTHORITY, "downloadRecords", 2);
    }

    private DownloadRecordDao downloadRecordDao;

    public DownloadRecordContentProvider() {
    }

    @Override
    public boolean onCreate() {
        // No DAO is opened here; each operation fetches it with getContext() on entry.
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        downloadRecordDao = DownloadRecordDao.getInstance(getContext());
        // -1 means the URI or selection was not recognized, 0 that no record matched, otherwise
        // the DAO's delete result is returned.
        int result = -1;
        String uriString = uri.toString();
        if (DownloadUtil.isApkInDebug(getContext())) {
            Log.d("ContentProvider delete uri", "---->>" + uriString);
        }

        if (uriString.equals(DOWNLOAD_RECORD_URI)) {
            if (selection != null && selectionArgs != null) {
                // The url selection needs exactly two arguments: the URL and a file name without
                // extension.
                if (selection.equals("url") && selectionArgs.length == 2) {
                    String url = selectionArgs[0];
                    String fileNameWithoutExtension = selectionArgs[1];
                    DownloadRecord downloadRecord = downloadRecordDao.getDownloadRecordByUrl(url, fileNameWithoutExtension);
                    if (downloadRecord != null) {
                        result = downloadRecordDao.delete(downloadRecord);
                    } else {
                        result = 0;
                    }
                } else if (selection.equals("downloadId") && selectionArgs.length > 0) {
                    String id = selectionArgs[0];
                    // A non-numeric id throws NumberFormatException to the caller.
                    long downloadId = Long.parseLong(id);
                    DownloadRecord downloadRecord = downloadRecordDao.getDownloadRecordByDownloadId(downloadId);
                    if (downloadRecord != null) {
                        result = downloadRecordDao.delete(downloadRecord);
                    } else {
                        result = 0;
                    }
                }
            }
        } else if (uriString.equals(DOWNLOAD_RECORDS_URI)) {
            // The records URI deletes every stored record, whatever selection is given.
            result = downloadRecordDao.deleteAll();
        }
        return result;
    }

    @Override
    public String getType(Uri uri) {
        int match = URI_MATCHER.match(uri);
        String type = null;
        switch (match) {
            case 1:
                type = "vnd.android.cursor.item/downloadRecord";
                break;
            case 2:
                type = "vnd.android.cursor.dir/downloadRecords";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        downloadRecordDao = DownloadRecordDao.getInstance(getContext());
        String uriString = uri.toString();
        if (DownloadUtil.isApkInDebug(getContext())) {
            Log.d("ContentProvider insert uri", "---->>" + uriString);
        }
        Uri insertUri = null;
        if (uriString.equals(DOWNLOAD_RECORD_URI)) {
            // Expects one record's JSON under the downloadRecord key; invalid JSON or a failed
            // parse or save leaves the result null.
            String downloadRecordJson = values.getAsString("downloadRecord");
            if (JsonUtils.isGoodJson(downloadRecordJson)) {
                try {
                    DownloadRecord downloadRecord = JsonUtils.loadAs(downloadRecordJson, DownloadRecord.class);
                    downloadRecordDao.save(downloadRecord);
                    // The appended id is always 1 for a single insert, not the record's id;
                    // DownloadRecordLogic only checks the returned URI for null.
                    insertUri = ContentUris.withAppendedId(uri, 1);
                    getContext().getContentResolver().notifyChange(insertUri, null);
                    if (DownloadUtil.isApkInDebug(getContext())) {
                        Log.d("ContentProvider", "---->>" + insertUri.toString());
                    }
                } catch (Exception e) {
                }
            }
        } else if (uriString.equals(DOWNLOAD_RECORDS_URI)) {
            String downloadRecordsJson = values.getAsString("downloadRecords");
            if (JsonUtils.isGoodJson(downloadRecordsJson)) {
                Gson gson = JsonUtils.getGson();
                // The batch parse is outside any try, so a parse failure here propagates to the
                // caller.
                List<DownloadRecord> downloadRecords = gson.fromJson(downloadRecordsJson, new TypeToken<List<DownloadRecord>>() {
                }.getType());

                if (downloadRecords != null && downloadRecords.size() > 0) {
                    for (DownloadRecord downloadRecord : downloadRecords) {
                        downloadRecordDao.save(downloadRecord);
                    }
                    // For a batch the appended number is the count of saved records, for example 3
                    // for a list of three.
                    insertUri = ContentUris.withAppendedId(uri, downloadRecords.size());
                    getContext().getContentResolver().notifyChange(insertUri, null);
                    if (DownloadUtil.isApkInDebug(getContext())) {
                        Log.d("ContentProvider", "---->>" + insertUri.toString());
                    }
                }
            }
        }
        return insertUri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[]
            selectionArgs, String sortOrder) {
        downloadRecordDao = DownloadRecordDao.getInstance(getContext());
        String uriString = uri.toString();
        if (DownloadUtil.isApkInDebug(getContext())) {
            Log.d("ContentProvider query uri", "---->>" + uriString);
        }
        // Each result is one row in this single column, holding a JSON object or a JSON list.
        String columnNameResult = "result";
        MatrixCursor matrixCursor = null;
        // A null selection or args, or any unmatched case, returns a null cursor rather than an
        // empty one; projection and sortOrder are ignored.
        if (selection != null && selectionArgs != null) {
            if (uriString.equals(DOWNLOAD_RECORD_URI)) {
                if (selection.equals("url") && selectionArgs.length == 2) {
                    String url = selectionArgs[0];
                    String fileNameWithoutExtension = selectionArgs[1];
                    DownloadRecord downloadRecord = downloadRecordDao.getDownloadRecordByUrl(url, fileNameWithoutExtension);
                    if (downloadRecord != null) {
                        String downloadRecordJson = JsonUtils.toJson(downloadRecord);
                        String columnNames[] = {columnNameResult};
                        matrixCursor = new MatrixCursor(columnNames);
                        Object[] columnValues = {downloadRecordJson};
                        matrixCursor.addRow(columnValues);
                    }
                } else if (selection.equals("downloadId") && selectionArgs.length > 0) {
                    String id = selectionArgs[0];
                    long downloadId = Long.parseLong(id);
                    DownloadRecord downloadRecord = downloadRecordDao.getDownloadRecordByDownloadId(downloadId);
                    if (downloadRecord != null) {
                        String downloadRecordJson = JsonUtils.toJson(downloadRecord);
                        String columnNames[] = {columnNameResult};
                        matrixCursor = new MatrixCursor(columnNames);
                        Object[] columnValues = {downloadRecordJson};
                        matrixCursor.addRow(columnValues);
                    }
                }
            } else if (uriString.equals(DOWNLOAD_RECORDS_URI)) {
                if (selection.equals("downloadType") && selectionArgs.length > 0) {
                    String type = selectionArgs[0];
                    List<DownloadRecord> downloadRecords = downloadRecordDao.getDownloadRecordsByDownloadType(type);
                    if (downloadRecords != null && downloadRecords.size() > 0) {
                        // Only the first 100 records in the DAO's order are kept, which bounds the
                        // JSON held in the single cursor cell.
                        if (downloadRecords.size() > 100) {
                            downloadRecords = downloadRecords.subList(0, 100);
                        }
                        String downloadRecordJson = JsonUtils.toJson(downloadRecords);
                        String columnNames[] = {columnNameResult};
                        matrixCursor = new MatrixCursor(columnNames);
                        Object[] columnValues = {downloadRecordJson};
                        matrixCursor.addRow(columnValues);
                    }
                }
            }

        }
        return matrixCursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates are not supported; nothing changes and 0 is returned.
        return 0;
    }
}
