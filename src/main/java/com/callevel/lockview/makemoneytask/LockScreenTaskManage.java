package com.callevel.lockview.makemoneytask;

import android.content.Context;

import com.evvalio.unlock.mysqlite.DataBaseInfoManager;
import com.evvalio.unlock.obj.ConfigPeriods;
import com.evvalio.unlock.obj.Task;
import com.evvalio.unlock.obj.TaskData;
import com.evvalio.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the day's tasks for the lock screen's ball, in turn: a task shows while the hour is in one
 * of its periods (or it has none) and until it is done (its id stored true, by
 * UpdateCurrExecFlagList); an app task ("004") or page task ("005") shows its apps in turn too.
 * The turns are kept in curr_exec_index, curr_exec_index_cpa and curr_exec_index_cpc.
 */
public class LockScreenTaskManage {

	private static LockScreenTaskManage mInstance;

	private final DataBaseInfoManager db;

	private LockScreenTaskManage(Context context) {
		db = DataBaseInfoManager.getInstance(context);
	}

	public static LockScreenTaskManage getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new LockScreenTaskManage(context);
		}
		return mInstance;
	}

	/** Fetches the day's task list from the server. */
	public void Execute() {
		LockScreenGetCurrDayTask.getInstance().ExecDownTaskList();
	}

	/** The next task to show, or null when none is left for now. */
	public Task GetExecuteTask() {
		List<Task> tasks = LockScreenGetCurrDayTask.getInstance().GetCurrDayTaskList();
		List<Task> candidates = new ArrayList<Task>();
		if (tasks != null) {
			for (Task task : tasks) {
				if (!isDone(task.getId()) && inPeriod(task) && withApp(task)) {
					candidates.add(task);
				}
			}
		}
		if (candidates.isEmpty()) {
			return null;
		}
		Task task = candidates.get(next("curr_exec_index", candidates.size()));
		if ("004".equals(task.getType()) || "005".equals(task.getType())) {
			List<TaskData> apps = openApps(task);
			task.setTaskExec(apps.get(next("004".equals(task.getType()) ? "curr_exec_index_cpa" : "curr_exec_index_cpc",
					apps.size())));
		}
		return task;
	}

	/** The task (or app) of taskId is done: it shows no more today. */
	public void UpdateCurrExecFlagList(String taskId) {
		if (taskId != null) {
			db.updateValueByKeyToSqlite(taskId, true);
		}
	}

	private boolean isDone(String id) {
		return id != null && db.getBoolValueByKeyFromSqlite(id, "false");
	}

	private boolean inPeriod(Task task) {
		if (task.getConfig() == null || task.getConfig().getPeriods() == null || task.getConfig().getPeriods().isEmpty()) {
			return true;
		}
		int hour = TimeUtils.getCurrHour();
		for (ConfigPeriods period : task.getConfig().getPeriods()) {
			try {
				if (hour >= Integer.parseInt(period.getStart()) && hour < Integer.parseInt(period.getEnd())) {
					return true;
				}
			} catch (NumberFormatException e) {
				// a period that can't be read doesn't count
			}
		}
		return false;
	}

	private boolean withApp(Task task) {
		return !"004".equals(task.getType()) && !"005".equals(task.getType()) || !openApps(task).isEmpty();
	}

	private List<TaskData> openApps(Task task) {
		List<TaskData> apps = new ArrayList<TaskData>();
		if (task.getTaskdata() != null) {
			for (TaskData app : task.getTaskdata()) {
				if (!isDone(app.getId())) {
					apps.add(app);
				}
			}
		}
		return apps;
	}

	/** This turn's index below size, and the next turn kept under key. */
	private int next(String key, int size) {
		int index = db.getIntValueByKeyFromSqlite(key, "0") % size;
		db.updateValueByKeyToSqlite(key, String.valueOf((index + 1) % size));
		return index;
	}
}
