/*
 * Runs as a lock-screen service that reacts to screen-off, screen-on, its own broadcast actions
 * and restart commands, and uses them to drive a once-per-day task fetch and an auto-download
 * service. Screen-off resets a fetch counter, tries the fetch and schedules the download start 3
 * seconds later; screen-on cancels that start and stops the download. Time broadcasts reset daily
 * state on the first tick of a new date, restart a companion service, and show server notices on a
 * background thread. The fetch in ExecGetCurrDayTaskForNormal is gated by a counter kept as a
 * string under "sp_curr_nums_get_task", by hour windows, cache age, a stored switch, network state
 * and a per-install time slot. Restart commands carry boolean extras that switch the "is_using"
 * state, clear it and stop the service, or run a ConnectNetTask.
 */
package com.callevel.lockview;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.ConnectNetTask;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.broadcast.BroadcastHandle;
import com.evvalio.unlock.contentProvider.TTContentProvider;
import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.unlock.logic.MakeMoneyShowLogic;
import com.evvalio.unlock.logic.TaskLogic;
import com.evvalio.unlock.mysqlite.DataBaseInfoManager;
import com.evvalio.unlock.service.AutoDownloadDataService;
import com.evvalio.unlock.upgrade.DailyUpdate;
import com.evvalio.unlock.upgrade.LockOnlineNotice;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.evvalio.utils.FileSpUtils;
import com.evvalio.utils.LogUtils;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.TimeUtils;
import com.evvalio.utils.WifiUtils;
import com.callevel.action.locker.LockService;
import com.callevel.lockview.makemoneytask.LockScreenGetCurrDayTask;
import com.callevel.lockview.makemoneytask.LockScreenGuidePush;
import com.callevel.lockview.makemoneytask.LockScreenTaskManage;

import java.util.List;
import java.util.Random;

/**
 * 锁屏服务（用于监听息屏、亮屏、解锁行为）
 * 
 */
public class LockScreenService extends LockService {
	private static final String TAG = LockScreenService.class.getSimpleName();
	/**
	 * In-memory copy of the fetch counter, shared by every instance; ExecGetCurrDayTaskForNormal
	 * loads it from storage and doGetTask increments and saves it back.
	 */
	private static int TotalNums = 0;

	private PhoneUtils mPhoneUtils;

	private DataBaseInfoManager mDataBaseInfoManager;

	private FileSpUtils fsu;

	private DailyUpdate dailyupdate;
	private BroadcastHandle broadcastHandle;
	/**
	 * Holds the "dailyup" switch as last read from SQLite; it is re-read on every time broadcast.
	 */
	boolean flag = false;

	/**
	 * One-shot request set by a "dailyUpStart" restart command; the next unlock broadcast runs one
	 * ConnectNetTask and clears it.
	 */
	private boolean getWallpaperFlag = false;

	/**
	 * Created when the field is set up, so it posts to the looper of the thread that builds the
	 * service; the delayed download start runs there.
	 */
	private Handler handler = new Handler();

	@Override
	public void onCreate() {
		super.onCreate();
		// Must run before any callback, because the screen, broadcast and start handlers all use
		// fsu, mPhoneUtils and mDataBaseInfoManager without null checks.
		initClassObj();
		// The callback ignores the result, so this only sends the ping when the service is
		// created.
		WifiUtils.ping(LockScreenService.this, new WifiUtils.CanWifiConnection() {

			@Override
			public void canConnection(boolean ping) {
			}
		});
	}

	public void initClassObj() {
		fsu = TTApplication.getFileSpUtils();
		mPhoneUtils = TTApplication.getPhoneUtils();
		mDataBaseInfoManager = DataBaseInfoManager.getInstance(getApplicationContext());
	}

	@Override
	protected void onScreenSleep() {
		super.onScreenSleep();
		fsu.commitSp("sp_curr_screen_state_is_on", false);
		if (Config.__DEBUG_3_5_8__) {
			Log.e(TAG, "暗屏，开启自动下载服务");
		}

		// Resetting the counter to "0" lets the fetch below and later triggers make up to two
		// fresh Execute calls after each screen-off.
		TTApplication.commitSp("sp_curr_nums_get_task", "0");
		// 息屏执行定时任务获取广播刷新列表
		ExecGetCurrDayTaskForNormal();
		// Download start waits 3000 ms; if the screen wakes within that time, onScreenWakeup
		// removes this same Runnable and nothing starts.
		handler.postDelayed(startDownloadTaskServiceRun, 3000);
	}

	@Override
	protected void onScreenWakeup() {
		super.onScreenWakeup();
		// Removes the pending start first, so a short screen-off followed by wakeup does not start
		// downloads while the screen is on.
		handler.removeCallbacks(startDownloadTaskServiceRun);
		if (Config.__DEBUG_3_5_2__) {
			Log.e(TAG, "亮屏, 关闭自动下载服务");
		}
		LogUtils.getInstance().printf("log_file_wifi_auto", TAG, "亮屏", LogType.INFO);
		fsu.commitSp("sp_curr_screen_state_is_on", true);
		AutoDownloadDataService.stopDownloadTaskService(LockScreenService.this, "亮屏");
	}

	/**
	 * Kept as a field so postDelayed and removeCallbacks refer to the same instance; a new
	 * Runnable would not be matched for removal.
	 */
	Runnable startDownloadTaskServiceRun = new Runnable() {

		@Override
		public void run() {
			LogUtils.getInstance().printf("log_file_wifi_auto", TAG, "开启自动下载", LogType.INFO, "条件:", "暗屏");
			AutoDownloadDataService.startDownloadTaskService(LockScreenService.this);
		}
	};

	@Override
	protected void onReceiveSelf(Intent intent) {
		super.onReceiveSelf(intent);
		String action = intent.getAction();
		if (Config.__DEBUG_3_3_0__) {
			Log.e(TAG, "onReceiveSelf() action is : " + action);
		}
		// A null action falls through every branch, so the broadcast is ignored.
		if (action != null) {
			if (action.equals("ki.tp.action.broadcast.CONTENT_START")
					|| action.equals("ki.tp.action.broadcast.CONTENT_START_STANDARD")) {
				try {
					PackageManager manager = getPackageManager();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Any exception here is swallowed, so a failed launch leaves no trace beyond
					// the service continuing.
					startActivity(manager.getLaunchIntentForPackage("com.evvalio.unlock"));
				} catch (Exception ex) {
				}
			} else if (action.equals("ki.tp.action.broadcast.UNLOCKED")) {
				if (getWallpaperFlag) {
					ConnectNetTask cnt = new ConnectNetTask(LockScreenService.this, 100);
					cnt.execute("");
					getWallpaperFlag = false;
				}
				// Unlock count starts at 1 when absent and only grows while below 6, so the stored
				// value stays in 1..6; for example 5 becomes 6 and later unlocks leave it at 6.
				int unlockTotalnums = TTContentProvider.getSp(LockScreenService.this, "sp_curr_unlock_nums", 1);
				if (unlockTotalnums < 6) {
					unlockTotalnums++;
					TTContentProvider.putSp(LockScreenService.this, "sp_curr_unlock_nums", unlockTotalnums);
				}
				if (Config.__DEBUG_3_5_5__) {
					Log.e(TAG, "unlockTotalnums is : " + unlockTotalnums);
				}
			} else if (action.equals(Intent.ACTION_TIME_TICK) || action.equals(Intent.ACTION_TIME_CHANGED)
					|| action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_TIMEZONE_CHANGED)
					|| action.equals(Intent.ACTION_DATE_CHANGED)) {

				// Compares the stored date with today's date, split by " "; when the date has
				// changed, the first tick of the day stores the new date and resets the per-day
				// state below.
				if (TimeUtils.judgeIfDateChange(fsu.getKeyFromSetting("fir_install_date_for_log"),
						mPhoneUtils.getPhoneCurrentDate(), " ")) {
					fsu.setKeyToSetting("fir_install_date_for_log", mPhoneUtils.getPhoneCurrentDate());
					fsu.commitSp("is_exec_get_task", false);

					YouMengLogUtils.RecordLockScreenUser(LockScreenService.this);

					// Clearing this state is what lets ExecGetCurrDayTaskForNormal fetch the task
					// list again on the new day.
					TTContentProvider.putSp(LockScreenService.this, "sp_local_lockscreen_task_update_state", false);
					stopService(new Intent(LockScreenService.this, AutoDownloadDataService.class));
					LockScreenGuidePush.getInstance(LockScreenService.this).InitShowFlag(false);
				}

				// Runs on every time broadcast, not only on a date change.
				LockScreenGuidePush.getInstance(getApplicationContext()).ExecPush();

				// The companion service is started only when its class name is absent from the
				// running list and the "is_using" value in SQLite is true.
				if (!isServiceRunning(LockScreenService.this, "com.callevel.lockview.MyLockScreenService")) {
					if (mDataBaseInfoManager.getBoolValueByKeyFromSqlite("is_using", "true")) {
						startService(new Intent(LockScreenService.this, MyLockScreenService.class));
					}
				}

				// The server's notices: fetched once a day with their pictures, then shown once.
				if (broadcastHandle == null) {
					// Created lazily on the calling thread before the worker thread starts, so the
					// thread always sees a non-null handle.
					broadcastHandle = new BroadcastHandle(LockScreenService.this);
				}
				// Each time broadcast starts a new thread for the notice work, so it stays off the
				// thread that delivers the broadcast.
				new Thread(new Runnable() {
					@Override
					public void run() {
						broadcastHandle.hanldeBroadcastEvent(1, 0);
						LockOnlineNotice notice = LockOnlineNotice.getInstance(LockScreenService.this);
						notice.Init();
						if (notice.IsShowBc()) {
							notice.Show();
							notice.UpdateData();
						}
					}
				}).start();

				// DailyUpdate is built once, on the first tick with the switch on, and reused by
				// later ticks.
				flag = mDataBaseInfoManager.getBoolValueByKeyFromSqlite("dailyup", "false");
				if (flag) {
					if (dailyupdate == null) {
						dailyupdate = new DailyUpdate(LockScreenService.this);
					}
					dailyupdate.changeUnlockEveryDay();
				} else {
					PhoneUtils.Debug(TAG, 100, "dailyup switch is not open~");
				}

			} else if (action.equals("ki.tp.action.broadcast.UPDATE_ALREADY_SHOWS")) {
				// 接收到广播展示的数量更新成功广播
				String taskid = intent.getStringExtra("task_id");
				if (Config.__DEBUG_3_5_2__) {
					Log.e(TAG, "ACTION_RECEIVED_UPDATE_ALREADY_SHOWS ACTION_RECEIVED_UPDATE_ALREADY_SHOWS id :"
							+ taskid);
				}
				// 获取更新成功发送广播过来
				LockScreenTaskManage.getInstance(getApplicationContext()).UpdateCurrExecFlagList(taskid);
			} else if (action.equals("ki.tp.action.broadcast.MAKE_MONEY_OPEN")) {
				if (Config.__DEBUG_3_5_8__) {
					Log.e(TAG, "接收到广播 可以去获取任务 ACTION_RECEIVED_OPEN_MAKEMONEY_SWITCH");
				}
				// Opening the switch retries the fetch right away; the counter and daily state
				// still apply.
				ExecGetCurrDayTaskForNormal();
			} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				// ping网络检测
				boolean isfirinstall = TTContentProvider.getSp(LockScreenService.this, "fir_install_client_open", true);
				if (Config.__DEBUG_3_5_8__) {
					Log.e(TAG, "监测到网络发生变化 " + isfirinstall);
				}
				// The first network change after install only clears the flag, so no fetch or
				// download follows it; later changes go through the ping.
				if (isfirinstall) {
					if (Config.__DEBUG_3_5_8__) {
						Log.e(TAG, "首次安装打开客户端！！！！，不需要获取任务！！！");
					}
					TTContentProvider.putSp(LockScreenService.this, "fir_install_client_open", false);
				} else {
					// Ping result arrives in a callback: on success the counter is reset, the
					// fetch is retried and downloads start; on failure downloads are stopped.
					WifiUtils.ping(LockScreenService.this, new WifiUtils.CanWifiConnection() {

						@Override
						public void canConnection(boolean ping) {
							if (ping) {
								// 网络变化，重新执行获取任务的操作， 获取新数据
								TTApplication.commitSp("sp_curr_nums_get_task", "0");

								LogUtils.getInstance().LogDebug(
										TAG,
										"接收到监测到网络发生变化，可以去获取任务");

								ExecGetCurrDayTaskForNormal();
								LogUtils.getInstance().printf("log_file_wifi_auto", TAG, "开启自动下载",
										LogType.INFO, "条件:", "网络变化", "WIFI开启");
								AutoDownloadDataService.startDownloadTaskService(LockScreenService.this);
							} else {
								Log.e(TAG, "curr net can not use!!");
								// 关闭自动下载
								AutoDownloadDataService.stopDownloadTaskService(LockScreenService.this, "非WIFI情况");
							}
						}
					});
				}
			} else if (action.equals("action.brocase.REFRESH_TASK")) {
				// 接收广播刷新任务列表
				LockScreenGetCurrDayTask.getInstance().reExecDownTaskList();
			}
		}
	}

	/**
	 * Fetches the day's task list once the gates pass in order: counter below 2, outside
	 * 3:00-4:00, cache check, make-money switch, day not yet updated, any network, and the install
	 * time slot. Returns early only when a cache exists and the hour is below 6.
	 */
	public void ExecGetCurrDayTaskForNormal() {

		String nums = TTApplication.getSpForStr("sp_curr_nums_get_task", "0");
		if (Config.__DEBUG_3_5_5__) {
			Log.e(TAG, "任务获取已经重连的次数是 ： " + nums);
		}
		LogUtils.getInstance().printf("log_file_task", TAG, "任务获取已经重连的次数是", LogType.INFO,
				"ExecGetCurrDayTaskForNormal", nums);

		// Integer.parseInt throws NumberFormatException for non-numeric text; the values written
		// elsewhere here are "0" or String.valueOf of an int.
		TotalNums = Integer.parseInt(nums);
		// For example, a stored "2" means two Execute calls have already happened since the last
		// reset, so nothing runs until something writes "0" again.
		if (TotalNums < 2) {
			// Between 3:00 and 4:00 the cache is cleared and no fetch is tried in this call.
			if (TimeUtils.checkCurrTimeIsGreaterThanScheduledTime(3, 0)
					&& TimeUtils.checkCurrTimeIsLessThanScheduledTime(4, 0)) {
				LogUtils.getInstance().printf("log_file_task", TAG, "当前时间在3点到4点之间", LogType.INFO,
						"执行清除本地缓存操作");
				TaskLogic.ClearTaskCache(this);

			} else {
				// 这里需要检查缓存文件是否存在，如果不存在就清除本地数据库和缓存
				// 如果存在就检查缓存文件是否合法，
				if (TaskLogic.getCurrTaskJson(this) != null) {// 当天缓存文件是否存在
					LogUtils.getInstance().printf("log_file_task", TAG, "缓存文件存在",
							LogType.INFO, TimeUtils.getDateForCurrent());
					// An existing cache before 6:00 is kept as is, and the fetch is skipped.
					if (TimeUtils.getCurrHour() < 6) {
						LogUtils.getInstance().printf("log_file_task", TAG, "缓存文件存在",
								LogType.INFO, "当前已经存在缓存文件，且时间不满足，不需要获取数据 is : " + TimeUtils.getCurrHour());
						return;
					} else {
						// Only an overdue cache is dropped; a cache written today stays, and the
						// flow goes on to the switch check.
						if (isCacheFileOverDue()) {// 过期则清除缓存文件
							LogUtils.getInstance().printf("log_file_task", TAG, "判断缓存文件过期",
									LogType.INFO, "缓存文件过期，执行清除操作");
							TaskLogic.putCurrTaskJson(this, null);
							TaskLogic.ClearTaskCache(this);
						}
					}
				} else {
					// With no cache for today, any leftover cached task data is cleared before
					// fetching.
					TaskLogic.ClearTaskCache(this);
				}

				boolean switchflag = mDataBaseInfoManager.getBoolValueByKeyFromSqlite(
						"sqlite_make_money_switch", Config.MAKE_MONKEY_SWITCH_DEFAULT);
				LogUtils.getInstance().printf("log_file_task", TAG, "赚钱模式开发", LogType.INFO, "开关是否开启",
						switchflag + "");
				if (switchflag) {
					boolean isAlreadyUpdateTaskList = TTContentProvider.getSp(this,
							"sp_local_lockscreen_task_update_state", false);
					if (Config.__DEBUG_3_5_2__) {
						Log.e(TAG, "执行获取当天最新任务表操作 ExecDownTaskList() ： isAlreadyUpdateTaskList is : "
								+ isAlreadyUpdateTaskList);
					}
					LogUtils.getInstance().printf("log_file_task", TAG, "当天任务是否已经获取", LogType.INFO,
							"获取状态", isAlreadyUpdateTaskList + "");
					if (!isAlreadyUpdateTaskList) {
						LogUtils.getInstance().printf("log_file_task", TAG, "当前网络状态", LogType.INFO,
								"CURR WIFI IS : " + mPhoneUtils.isPhoneCurrWifiOpen() + " net is : "
										+ mPhoneUtils.isPhoneCurrNetworkOpen(this));
						if (mPhoneUtils.isPhoneCurrWifiOpen() || mPhoneUtils.isPhoneCurrNetworkOpen(this)) {
							// Before 6:00 this applies the per-install time slot, so not every
							// install fetches at the same moment.
							boolean result = WhetherMeetTheConditionsOfTime();
							LogUtils.getInstance().printf("log_file_task", TAG, "是否满足分流条件",
									LogType.INFO, result + "");
							if (result) {
								// If showing is allowed, the tasks run at once; otherwise the flag
								// is asked for again and the callback runs doGetTask with the new
								// answer.
								boolean isShow = MakeMoneyShowLogic.getInstance().isShowMakeMoney();
								doGetTask(isShow);
								if(!isShow){
									MakeMoneyShowLogic.getInstance().getShowMakeMoneyFlag(true, new MakeMoneyShowLogic.Callback() {
										
										@Override
										public void onComplete(boolean isShowMakeMoney) {
											doGetTask(isShowMakeMoney);
										}
									});
								}
							}
						}
					} else {
						Log.e(TAG, "当天任务已经获取！！！");
					}
				} else {
					Log.e(TAG, "暂未开启赚钱模式！！！");
				}
			}

		}

	}

	/**
	 * The counter rises only when Execute actually runs; for example two runs move it from 0 to 1
	 * to 2, which blocks further fetches until a reset.
	 */
	private void doGetTask(boolean isShow) {
		if (isShow) {
			LockScreenTaskManage.getInstance(getApplicationContext()).Execute();

			// 修改并且提交获取状态
			TotalNums++;
			TTApplication.commitSp("sp_curr_nums_get_task", String.valueOf(TotalNums));
		}
	}

	/**
	 * Overdue when no change date is stored, or when the stored date differs from today (split by
	 * "-") and the hour is above 3. For example, yesterday's cache at 2:30 is kept, but at 4:10 it
	 * is overdue.
	 */
	public boolean isCacheFileOverDue() {
		boolean result = false;
		String src_time = TaskLogic.getCurrTaskChangeDate(this);

		if (src_time == null) {
			result = true;
		} else {
			String dst_time = TimeUtils.getDateForCurrent();
			LogUtils.getInstance().printf("log_file_task", TAG, "判断缓存文件是否过期", LogType.INFO,
					"isCacheFileOverDue() src_time is : " + src_time + " dst_time is : " + dst_time);
			if (TimeUtils.judgeIfDateChange(src_time, dst_time, "-")) {
				// 如果时间大于3点
				if (TimeUtils.getCurrHour() > 3) {
					result = true;
				}
			}
		}

		return result;
	}

	/**
	 * Returns true from 6:00 on. Before that it reads a stored "hour_seconds" slot; for example
	 * with "4_1800", hour 4 with getCurrTotalSec 1900 gives true, 1700 gives false, and hour 5
	 * compares the same way. Other hour and slot pairs are true only before 3:00.
	 */
	public boolean WhetherMeetTheConditionsOfTime() {

		boolean result = false;
		int currHour = TimeUtils.getCurrHour();
		if (currHour >= 6) {
			result = true;
		} else {
			int currTotalSec = TimeUtils.getCurrTotalSec();
			if (Config.__DEBUG_3_5_2__) {
				Log.e(TAG, "当前时间 ： " + currHour + " 当前秒数之和" + currTotalSec);
			}
			String installTotalSec = mDataBaseInfoManager.getValueByKeyFromSqlite(
					"sqlite_key_fir_install_min_sec", "0");
			LogUtils.getInstance().printf("log_file_task", TAG, "分流条件", LogType.INFO,
					"当前时间 ： " + currHour + " 当前秒数之和" + currTotalSec, "installTotalSec is : " + installTotalSec);
			if (installTotalSec.equals("0")) {
				InitInstallData();
			}

			// A value without "_", including the default "0", makes a new slot be written and this
			// call return false. installTotalSec is not re-read, so the new slot applies from the
			// next call.
			if (!installTotalSec.contains("_")) {
				InitInstallData();
				result = false;
			} else {
				// Expects exactly "hour_number"; parts that are not numbers would throw
				// NumberFormatException from parseInt.
				String[] str = installTotalSec.split("_");
				int installHour = Integer.parseInt(str[0]);
				int installMinSec = Integer.parseInt(str[1]);
				if (Config.__DEBUG_3_5_2__) {
					Log.e(TAG, "安装时间 ： " + installHour + " 安装秒数之和" + installMinSec);
				}
				LogUtils.getInstance().printf("log_file_task", TAG, "分流条件", LogType.INFO,
						"安装时间  ： " + installHour + " 安装秒数之和" + installMinSec);
				if (currHour == 4 && installHour == 4) {
					if (currTotalSec >= installMinSec) {
						result = true;
					} else {
						result = false;
					}
				} else if (currHour == 5 && installHour == 5) {
					if (currTotalSec >= installMinSec) {
						result = true;
					} else {
						result = false;
					}
				} else if (currHour == 5 && installHour == 4) {
					if (currTotalSec >= installMinSec) {
						result = true;
					} else {
						result = false;
					}
				} else {
					if (TimeUtils.checkCurrTimeIsLessThanScheduledTime(3, 0)) {
						result = true;
					}
				}
			}

		}

		return result;
	}

	/**
	 * Picks hour 5 when isCurrSecParity reports true for the current second and hour 4 otherwise,
	 * then appends a random number in 0..3599, for example "4_1250".
	 */
	public void InitInstallData() {
		if (TimeUtils.isCurrSecParity(TimeUtils.getCurrSec())) {
			mDataBaseInfoManager.updateValueByKeyToSqlite("sqlite_key_fir_install_min_sec",
					5 + "_" + String.valueOf(getRandom()));
		} else {
			mDataBaseInfoManager.updateValueByKeyToSqlite("sqlite_key_fir_install_min_sec",
					4 + "_" + String.valueOf(getRandom()));
		}

	}

	/**
	 * 获取3600以内的随机数
	 * 
	 * @return
	 */
	public static int getRandom() {
		// nextInt(3600) excludes the bound, so results run from 0 to 3599.
		Random rand = new Random();
		return rand.nextInt(3600);
	}

	/**
	 * 判断服务是否正在运行
	 */
	public static boolean isServiceRunning(Context mContext, String className) {

		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 30 services returned are checked, so a service beyond that count reads as
		// not running.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);
		// An empty list returns false at once.
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			String serviceName = serviceList.get(i).service.getClassName();

			if (serviceName.equals(className)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/**
	 * initData with a non-empty "curr_use" marks the service in use and runs a ConnectNetTask.
	 * When listener_confirm is set it only runs a ConnectNetTask and every later extra is ignored.
	 * Otherwise dailyUpStart, startServer and stopServer are checked in that order, so only the
	 * first true one acts.
	 */
	@Override
	protected void onRestartCommand(Intent intent) {
		super.onRestartCommand(intent);
		if (intent != null) {
			boolean startServerFlag = intent.getBooleanExtra("startServer", false);
			boolean stopServerFlag = intent.getBooleanExtra("stopServer", false);
			boolean dailyUp = intent.getBooleanExtra("dailyUpStart", false);
			boolean initDataFlag = intent.getBooleanExtra("initData", false);
			boolean listener_confirm_flag = intent.getBooleanExtra("listener_confirm",false);
			boolean listener_exe_flag = intent.getBooleanExtra("listener_exe", false);
			if (initDataFlag) {
				String value = intent.getStringExtra("curr_use");
				if (value != null && !value.equals("")) {
					fsu.commit("is_using", true);
					fsu.commit("curr_use", value);
					fsu.setKeyToSetting("is_using_setting", value);
					ConnectNetTask cnt = new ConnectNetTask(LockScreenService.this, 100);
					cnt.execute("");
				}
			}
			
			if (listener_confirm_flag) {
				ConnectNetTask cnt = new ConnectNetTask(LockScreenService.this, 100);
				cnt.execute("");
			} else {
				if (listener_exe_flag) {
					String value = intent.getStringExtra("is_using_setting");
					if (value != null && !value.equals("")) {
						fsu.commit("is_using", true);
						fsu.setKeyToSetting("is_using_setting", value);
						fsu.commit("curr_use", value);
						ConnectNetTask cnt = new ConnectNetTask(LockScreenService.this, 100);
						cnt.execute("");
					}
				}
				// For example, if both dailyUpStart and stopServer are true, only the wallpaper
				// flag is set and the service keeps running.
				if (dailyUp) {
					getWallpaperFlag = true;
				} else if (startServerFlag) {
					fsu.commit("is_using", true);
				} else if (stopServerFlag) {
					fsu.commit("is_using", false);
					fsu.setKeyToSetting("is_using_setting", "");
					// The in-use flag and setting are cleared before stopping, so the time-tick
					// check will not restart the companion service.
					stopSelf();
				}
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The missing "vibrate" key marks a first start; all these defaults are written together
		// only that one time.
		if (!fsu.isContainsKey("vibrate")) {
			fsu.commit("vibrate", true);
			fsu.commit("ring", true);
			fsu.commit("upline_notice", true);
			TTContentProvider.putSp(this, "is_using_unlock_make_money", true);
			fsu.commit("is_unlock_Emergency", true);
			if ("com.obvelia.change.unlock.content.dao4mu4bi3ji4".equals("com.evvalio.unlock")) {
				PhoneUtils.shortCut(this, "FunlockerClientPull", getString(R.string.app_name), R.drawable.ic_launcher);
			}
		}
		// The start mode comes from the parent class; this override only adds the first-start
		// defaults.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
