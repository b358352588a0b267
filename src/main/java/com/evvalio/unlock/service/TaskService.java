package com.evvalio.unlock.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.callevel.lockview.makemoneytask.LockScreenGetCurrDayTask;
import com.callevel.lockview.makemoneytask.LockScreenTaskResultExec;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.obj.Broadcast;
import com.evvalio.unlock.obj.Task;
import com.evvalio.unlock.obj.TaskData;

/**
 * Watches the app of an app task ("004") until the step of its broadcast is done, then commits the
 * task: "inst" is done once the app is installed; another step ("reg", "serial_open_<n>") once the
 * app has been open for the step's hintTimeout seconds (120 when it gives none). LockScreenTaskResultExec
 * stops the service once the server has the commit.
 */
public class TaskService extends Service {

	public static final String EXTRA_TASK_DATA = "taskData";
	public static final String EXTRA_OPENED = "opened";
	public static final String EXTRA_BC_TYPE = "bcType";

	private static final long CHECK_INTERVAL = 5000;
	private static final int DEFAULT_OPEN_SECONDS = 120;

	private final Handler handler = new Handler();
	private Runnable check;

	public static void stopService(Context context) {
		context.stopService(new Intent(context, TaskService.class));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null || intent.getSerializableExtra(EXTRA_TASK_DATA) == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		final TaskData data = (TaskData) intent.getSerializableExtra(EXTRA_TASK_DATA);
		final String bcType = intent.getStringExtra(EXTRA_BC_TYPE);
		final boolean opened = intent.getBooleanExtra(EXTRA_OPENED, false);
		final long openMillis = openSeconds(data, bcType) * 1000L;
		final long started = System.currentTimeMillis();
		handler.removeCallbacks(check);
		check = new Runnable() {
			@Override
			public void run() {
				boolean installed = TTApplication.getPhoneUtils().isExistsAppByPkgName(data.getPkg());
				boolean done = "inst".equals(bcType) ? installed
						: installed && opened && System.currentTimeMillis() - started >= openMillis;
				if (done) {
					commit(data, bcType);
				} else {
					handler.postDelayed(this, CHECK_INTERVAL);
				}
			}
		};
		handler.post(check);
		return START_NOT_STICKY;
	}

	private static int openSeconds(TaskData data, String bcType) {
		Broadcast step = data.getBroadcastMap() == null ? null : data.getBroadcastMap().get(bcType);
		try {
			return Integer.parseInt(step.getHintTimeout());
		} catch (RuntimeException e) {
			return DEFAULT_OPEN_SECONDS;
		}
	}

	private void commit(TaskData data, String bcType) {
		Task task = LockScreenGetCurrDayTask.getInstance().getCurrTaskByCurrCpaID("004", data.getId());
		if (task == null) {
			task = new Task();
			task.setType("004");
		}
		task.setTaskExec(data);
		LockScreenTaskResultExec exec = LockScreenTaskResultExec.getInstance(this);
		exec.InitTask(task);
		exec.CommitLogForCompleteTask("004", bcType);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(check);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
