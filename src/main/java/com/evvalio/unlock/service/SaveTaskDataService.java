package com.evvalio.unlock.service;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.contentProvider.TTContentProvider;
import com.evvalio.unlock.obj.Task;
import com.evvalio.unlock.obj.TaskData;
import com.evvalio.utils.JsonUtils;
import com.evvalio.utils.Md5Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jone.download.DownloadRecordContentProvider;
import jone.download.bean.DownloadRecord;

/**
 * Keeps, for AutoDownloadDataService, what the day's app tasks ("004") want downloaded while on
 * Wi-Fi: each app's pictures (saveTypeOfImage, as cpa_<md5 of url>.png|jpg), the pages the server's
 * taskDataInfoJson lists for it (saveTypeOfHtml, under its name) and the app (saveTypeOfApk, as
 * <name>.apk).
 */
public class SaveTaskDataService extends IntentService {

	public SaveTaskDataService() {
		super("SaveTaskDataService");
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onHandleIntent(Intent intent) {
		List<Task> tasks = (List<Task>) intent.getSerializableExtra("TaskListCurrDay");
		if (tasks == null) {
			return;
		}
		List<DownloadRecord> images = new ArrayList<DownloadRecord>();
		List<DownloadRecord> pages = new ArrayList<DownloadRecord>();
		List<DownloadRecord> apps = new ArrayList<DownloadRecord>();
		JSONArray pageData = pageData(intent.getStringExtra("taskDataInfoJson"));
		for (Task task : tasks) {
			if (!"004".equals(task.getType()) || task.getTaskdata() == null) {
				continue;
			}
			for (TaskData data : task.getTaskdata()) {
				if (data.getThumbnails() != null) {
					for (String url : data.getThumbnails()) {
						if (url.endsWith(".png") || url.endsWith(".jpg")) {
							images.add(new DownloadRecord(url, Constant.FILE_DOWNLOAD_TASK_IMAGE, "cpa_"
									+ Md5Utils.getMD5String(url) + url.substring(url.length() - 4), "saveTypeOfImage",
									images.size()));
						}
					}
				}
				for (String url : pagesOf(pageData, data.getId())) {
					pages.add(new DownloadRecord(url, Constant.FILE_DOWNLOAD_TASK_HTML + File.separator + data.getName(),
							url.substring(url.lastIndexOf('/') + 1), "saveTypeOfHtml", pages.size()));
				}
				if (data.getDownload() != null) {
					apps.add(new DownloadRecord(data.getDownload(), Constant.FILE_UXLOCK_DOWNLOAD_CPA,
							data.getName() + ".apk", "saveTypeOfApk", apps.size()));
				}
			}
		}
		save(images);
		save(pages);
		save(apps);
		// AutoDownloadDataService downloads only what is saved
		TTContentProvider.putSp(this, "auto_download_ready", true);
	}

	/** The "data" array of the server's answer to /task/data/search: {id, html: [url, ...]}. */
	private static JSONArray pageData(String json) {
		try {
			return json == null ? new JSONArray() : new JSONObject(json).optJSONArray("data");
		} catch (Exception e) {
			return new JSONArray();
		}
	}

	private static List<String> pagesOf(JSONArray data, String appId) {
		List<String> urls = new ArrayList<String>();
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONObject app = data.optJSONObject(i);
			JSONArray html = app == null ? null : app.optJSONArray("html");
			if (html != null && String.valueOf(appId).equals(app.optString("id"))) {
				for (int j = 0; j < html.length(); j++) {
					urls.add(html.optString(j));
				}
			}
		}
		return urls;
	}

	private void save(List<DownloadRecord> records) {
		if (records.isEmpty()) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("downloadRecords", JsonUtils.toJson(records));
		getContentResolver().insert(Uri.parse(DownloadRecordContentProvider.DOWNLOAD_RECORDS_URI), values);
	}
}
