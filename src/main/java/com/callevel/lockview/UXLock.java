/*
 * Runs a lock screen that draws a scripted theme and acts on the script's callbacks. onCreate
 * builds the views and calls setLockView, which checks the home-key intent, loads the selected
 * theme's .ux file into buff and starts the RenderView engine. handleOnCreate then restores saved
 * script values and loads the unlock sounds. The engine calls the JS_* methods to save values,
 * play sounds, open apps or unlock. An unlock request either shows a middle page or sends the
 * unlock broadcast, which onReceiveSelf turns into HandleDeblock and the password dialog.
 * Lifecycle methods start, pause and stop rendering, and onDestroy hands sound cleanup to a
 * delayed handler.
 */
package com.callevel.lockview;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.evvalio.constants.Config;
import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.UnlockPasswordDilog;
import com.evvalio.unlock.contentProvider.TTContentProvider;
import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.unlock.logic.MakeMoneyShowLogic;
import com.evvalio.unlock.logic.TaskLogic;
import com.evvalio.unlock.mysqlite.DataBaseInfoManager;
import com.evvalio.unlock.obj.TaskData;
import com.evvalio.unlock.sharesdk.onekeyshare.LockScreenShare;
import com.evvalio.unlock.upgrade.showDialog;
import com.evvalio.unlock.view.StrokeTextView;
import com.evvalio.utils.EngineUtils;
import com.evvalio.utils.FileSpUtils;
import com.evvalio.utils.LogUtils;
import com.evvalio.utils.Md5Utils;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.PlayAudioUtils;
import com.evvalio.utils.TimeUtils;
import com.obvelia.ux.funlocker.ActionType;
import com.obvelia.ux.funlocker.JSCallback;
import com.obvelia.ux.funlocker.RenderCondition;
import com.obvelia.ux.funlocker.RenderView;
import com.callevel.action.locker.LockActivity;
import com.callevel.lockview.makemoneytask.LockScreenTaskDraw;
import com.callevel.lockview.makemoneyview.MyWindowManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lock-screen activity; the superclass supplies mDataBaseInfoManager, onShake, onReceiveSelf and
 * the screen-time and battery hooks overridden here.
 */
public class UXLock extends LockActivity implements
		SoundPool.OnLoadCompleteListener, JSCallback, RenderView.EngineCallBack {

	private final String TAG = UXLock.class.getSimpleName();
	/**
	 * Full path of the current theme's .ux file; set in setLockView and later read by initSound.
	 */
	private String path = null;
	/**
	 * Raw .ux content handed to the engine; onResume finishes the activity unless it holds at
	 * least one byte.
	 */
	private byte[] buff;
	private RenderView mRenderView;
	/**
	 * Lock-sound switch from the "ring" setting; both the play path and the release path in
	 * onDestroy check it.
	 */
	private boolean audioSwitch = false;
	private EngineUtils eu;
	private FileSpUtils fsu;
	private AudioManager mgr;
	/**
	 * Theme media folder; if it exists its files are loaded into the sound pool, otherwise the
	 * default sounds are loaded.
	 */
	private String mediaFile;
	private Dodetials dodetails;

	private SeekBar mSeekbar; // 自定义滑动条
	private SoundPool soundpool; // 自定义解锁声音池
	/**
	 * Maps a sample id to itself once the sample has loaded, so a non-empty map means at least one
	 * sound is ready.
	 */
	private Map<Integer, Integer> soundMap; // 声音文件map
	/**
	 * Music stream volume captured once in initClass.
	 */
	private int streamVolume; // 锁屏声音
	/**
	 * Message code for mHandler; arg1 carries the sound number.
	 */
	private final int SOUND_PLAY = 2;
	/**
	 * Message code for the separate handler field that schedules sound release.
	 */
	private final int MSG_RELEASE_SOUND_RES = 10;
	public final MyHandler mHandler = new MyHandler();
	/**
	 * Name of the active theme; also the key under which JS_SavedValue stores script state.
	 */
	private String selected_ux;
	private PlayAudioUtils pau;
	/**
	 * Saved script state, restored into the engine; "0" when nothing was saved.
	 */
	private String spValue;
	private PhoneUtils pu;
	/**
	 * Home launcher class and package used by handleLockHomeKey, cached in FileSpUtils records.
	 */
	private String cls;
	private String pkg;
	private UnlockPasswordDilog lockPDilog;
	private boolean audioinit = false;

	private showDialog mshowDialog;
	private StrokeTextView batterySizeText;

	private RelativeLayout rl_battery; // 电池布局
	private LockScreenTaskDraw mLockScreenTaskDraw;
	private BallAnimationView mBallAnimationView;
	private LockScreenBatteryShows mLockScreenBatteryShows;
	/**
	 * Make-money switch from sqlite; controls the ball view and whether the task icon is drawn.
	 */
	private boolean makemonkeyswitchflag;
	/**
	 * Set once LockScreenTaskDraw has been created, so onResume does not build it again.
	 */
	private boolean LockScreenTaskDrawFlag = false;
	/**
	 * Stored position in the middle-page task list where the image search starts.
	 */
	private int type008Indicator = 0;
	/**
	 * True from onCreate until the first onResume with content, so the middle-page lookup runs
	 * once per creation.
	 */
	private boolean isOnCreateFlag = false;
	/**
	 * Path of the image shown on the middle page; getImageForCurrMiddlePage writes and returns it,
	 * and keeps the old value when nothing is found.
	 */
	private String ImgPathForType008List = "";
	/**
	 * Task matching ImgPathForType008List, passed to the floating window on unlock.
	 */
	private TaskData CurrTaskData = null;
	/**
	 * Last known charging state, pushed to the battery view after each received broadcast.
	 */
	private boolean chargingStatus;
	private RelativeLayout rl_ad;

	/**
	 * The window mode is applied before the superclass setup because requestWindowFeature must
	 * come before any content is set. The views are then looked up, the ball and battery helpers
	 * built, and setLockView decides whether the screen stays open.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		HandleisFullscreenState(); // 判断当前的显示模式 全屏状态栏 还是 普通状态栏

		super.onCreate(savedInstanceState);

		isOnCreateFlag = true;

		audioinit = false;
		pu = TTApplication.getPhoneUtils();
		mRenderView = (RenderView) findViewById(R.id.renderview);
		mSeekbar = (SeekBar) findViewById(R.id.seekbar);
		batterySizeText = (StrokeTextView) findViewById(R.id.battery_size);
		rl_battery = (RelativeLayout) findViewById(R.id.rl_battery);
		rl_ad = (RelativeLayout) findViewById(R.id.rl_ad);

		InitTaskBallView(); // 初始化小球
		mLockScreenBatteryShows = new LockScreenBatteryShows(this, rl_battery,
				mSeekbar, batterySizeText); // 初始化电池

		PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
		mPushAgent.onAppStart();

		setLockView();
	}

	/**
	 * Adds the task ball to the ad layout, sized from a 720-wide design: 200 by 250 with a 40 left
	 * margin, each times pu.getWScale(720). With a factor of 1.5 the ball is 300 by 375 pixels
	 * with a 60 pixel margin. rl_ad is looked up again if it is still null, and nothing is added
	 * when the layout is missing.
	 */
	public void InitTaskBallView() {
		mBallAnimationView = new BallAnimationView(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int) (200 * pu.getWScale(720)),
				(int) (250 * pu.getWScale(720)));
		params.leftMargin = (int) (40 * pu.getWScale(720));

		if (rl_ad == null) {
			rl_ad = (RelativeLayout) findViewById(R.id.rl_ad);
		}

		if (rl_ad != null) {
			rl_ad.addView(mBallAnimationView, params);
			HandleMakeMoneyFirTips(rl_ad);
		}

	}

	/**
	 * Fullscreen drops the title bar and sets FLAG_FULLSCREEN; otherwise FLAG_FORCE_NOT_FULLSCREEN
	 * keeps the status bar, as the stored is_FullScreen setting decides.
	 */
	public void HandleisFullscreenState() {
		if (isFullscreen()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
	}

	// 根据是否需要播放声音初始化音频类资源
	public void initSoundPoolRes() {
		// Up to 20 simultaneous streams on the music stream; onLoadComplete fills soundMap as each
		// load finishes.
		soundpool = new SoundPool(20, AudioManager.STREAM_MUSIC, 1);
		soundpool.setOnLoadCompleteListener(this);
		soundMap = new HashMap<Integer, Integer>();
		soundMap.clear();
		if (mediaFile != null && new File(mediaFile).exists()) {
			String[] medialist = new File(mediaFile).list();
			if (medialist != null && medialist.length > 0) {
				for (int i = 0; i < medialist.length; i++) {
					if (Config.__DEBUG_3_5_5__) {
						Log.e(TAG, "文件名是：" + medialist[i]);
					}
					// Each listed media file is loaded under a rebuilt name of playvoice plus its
					// 1-based list position plus its own extension; with the listing "a.mp3",
					// "b.ogg" the paths end in media/playvoice1.mp3 and media/playvoice2.ogg.
					String path = Constant.FILE_UXLOCK_UX + selected_ux
							+ File.separator + "media/playvoice"
							+ (i + 1)
							+ medialist[i].substring(
									medialist[i].lastIndexOf("."),
									medialist[i].length());
					soundpool.load(path, 1);
				}
			}
		} else {
			// Without a media folder, the default sounds 1 to CurrAudioMaxNum are loaded through
			// PlayAudioUtils.
			for (int i = 1; i <= PlayAudioUtils.CurrAudioMaxNum; i++) {
				soundpool.load(pau.AudioNumToAudioPath(i), 1);
			}
		}
	}

	/**
	 * Second half of setup, run by setLockView once the engine is started: reads the sound and
	 * make-money switches, shows or hides the ball to match, restores the theme's saved script
	 * value and loads the sounds.
	 */
	public void handleOnCreate() {
		// 获取锁屏声音开关位置
		audioSwitch = mDataBaseInfoManager.getBoolValueByKeyFromSqlite("ring",
				"false");

		makemonkeyswitchflag = mDataBaseInfoManager.getBoolValueByKeyFromSqlite(
				"sqlite_make_money_switch",
				Config.MAKE_MONKEY_SWITCH_DEFAULT);
		if (!makemonkeyswitchflag) {
			if (mBallAnimationView != null) {
				mBallAnimationView.setVisibility(View.INVISIBLE);
			}
		} else {
			if (mBallAnimationView != null) {
				mBallAnimationView.setVisibility(View.VISIBLE);
			}
		}

		// 第一次调用getSpForStr默认为0
		// 取出 JS_SavedValue() 保存的控件值并还原
		spValue = fsu.getSpForStr(selected_ux, "0");
		// A failed restore is only printed, so the theme still runs with its default state.
		try {
			mRenderView.restoreValue(spValue);
		} catch (Exception e) {
			e.printStackTrace();
		}

		initSound();

	}

	/**
	 * Passes rotation changes to the engine; errors are printed and ignored.
	 */
	@Override
	public void onShake(int oldRotation, int nowrotation, int statush) {
		super.onShake(oldRotation, nowrotation, statush);
		if (mRenderView != null) {
			try {
				mRenderView.shakeView(oldRotation, nowrotation, statush);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns false when the activity should close. Only an intent with the MAIN action, as from a
	 * home press, is handled; any other action returns true. The home launcher is taken from saved
	 * records or found by querying home activities, and the first one outside this app's package
	 * is stored. If the task behind this one is that launcher or this class, nothing is started;
	 * otherwise the launcher, or Settings as a fallback, is opened. Both MAIN paths return false.
	 */
	public boolean handleLockHomeKey() {
		boolean result = true;
		Intent intent = getIntent();
		String act = "";

		if (intent != null) {
			if (intent.getAction() == null) {
				act = "";
			} else {
				act = intent.getAction();
			}
		}

		// A null intent or action leaves act empty, so the screen stays open.
		if (act.equals("android.intent.action.MAIN")) {
			if (fsu == null) {
				fsu = FileSpUtils.getInstance(getApplicationContext());
			}
			pkg = fsu.getRecordForStr("default_home_pkg");
			cls = fsu.getRecordForStr("default_home_cls");
			if (pkg.equals("")) {
				// 获取默认的Launcher
				PackageManager packageManager = getPackageManager();
				Intent homeIntent = new Intent(Intent.ACTION_MAIN);
				homeIntent.addCategory(Intent.CATEGORY_HOME);
				homeIntent.addCategory(Intent.CATEGORY_DEFAULT);
				List<ResolveInfo> homeActivities = packageManager
						.queryIntentActivities(homeIntent, 0);
				for (int j = 0; j < homeActivities.size(); j++) {
					ResolveInfo resolveInfo = homeActivities.get(j);
					if (resolveInfo != null && resolveInfo.activityInfo != null
							&& resolveInfo.activityInfo.packageName != null) {
						if (!resolveInfo.activityInfo.packageName
								.equals("com.evvalio.unlock")) {
							pkg = resolveInfo.activityInfo.packageName;
							cls = resolveInfo.activityInfo.name;
							fsu.commit("default_home", 1);
							fsu.commit("default_home_pkg", pkg);
							fsu.commit("default_home_cls", cls);
							break;
						}
					}
				}
			}

			// getRunningTasks(2) gives this task and the one behind it; with fewer than two,
			// get(1) throws and the catch moves on to launching home.
			try {
				ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				List<ActivityManager.RunningTaskInfo> list = manager.getRunningTasks(2);
				String topActivity = list.get(1).topActivity.getClassName();
				String topActivitypkg = list.get(1).topActivity
						.getPackageName();

				if ((topActivitypkg.equals(pkg))
						|| (topActivity.equals("com.callevel.lockview.UXLock"))) {
					result = false;
					return result;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (!pkg.equals("")) {
				Intent launchIntent = new Intent(Intent.ACTION_MAIN);
				launchIntent.addCategory(Intent.CATEGORY_HOME);
				launchIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				launchIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				launchIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				launchIntent.setComponent(new ComponentName(pkg, cls));
				try {
					startActivity(launchIntent);
				} catch (Exception e) {
					Intent setting = new Intent("android.settings.SETTINGS");
					startActivity(setting);
				}
			} else {
				Intent setting = new Intent("android.settings.SETTINGS");
				startActivity(setting);

			}
			// After sending the user home, the lock screen itself is closed by the caller.
			result = false;
		}
		return result;
	}

	/**
	 * Builds the helpers the rest of setup needs; fsu must exist before setLockView reads the
	 * current theme name.
	 */
	public void initClass() {
		dodetails = new Dodetials(this);
		eu = new EngineUtils(this);
		fsu = FileSpUtils.getInstance(this);
		pau = new PlayAudioUtils(this);
		mgr = (AudioManager) this.getSystemService(AUDIO_SERVICE);
		streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * Forwards the system time to the engine on each screen-time update.
	 */
	@Override
	public void updateScreenTimes() {
		super.updateScreenTimes();
		if (mRenderView != null) {
			try {
				mRenderView.updateTime(EngineUtils.getPhoneSysTime());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Passes the battery level to both the battery bar and its text.
	 */
	@Override
	protected void onBatteryChanged(int batterysize) {
		super.onBatteryChanged(batterysize);
		if (mLockScreenBatteryShows != null) {
			mLockScreenBatteryShows.setbatterySize(batterysize);
			mLockScreenBatteryShows.setbatterySizeText(batterysize);
		}
	}

	/**
	 * 解锁主入口
	 */
	protected void setLockView() {

		// 处理HOME键
		if (!handleLockHomeKey()) {
			// A home-key launch ends here, before any theme is loaded.
			finish();
		} else {
			// 初始化一些类的实例
			initClass();

			// 获取当前的锁屏
			selected_ux = fsu.getCurrUseUnlockName();
			// A theme whose name ends in "DIY" clears the using-setting key, stops the lock
			// service and finishes.
			if (selected_ux != null && selected_ux.endsWith("DIY")) {
				fsu.setKeyToSetting("is_using_setting", "");
				stopService(new Intent(getApplicationContext(),
						MyLockScreenService.class));
				finish();
			}

			// Falls back to the "curr_use" record when no current theme name is stored.
			if (selected_ux == null || selected_ux.equals("")) {
				selected_ux = fsu.getRecordForStr("curr_use");
			}

			// A theme named Foo resolves to the Foo/Foo.ux file and the Foo/media/ folder under
			// FILE_UXLOCK_UX.
			if (selected_ux != null && !selected_ux.equals("")) {

				/** 锁屏内容路径 **/
				path = Constant.FILE_UXLOCK_UX + selected_ux + File.separator
						+ selected_ux + ".ux";

				/** 锁屏内容音频路径 **/
				mediaFile = Constant.FILE_UXLOCK_UX + selected_ux
						+ File.separator + "media/";

				if (new File(path).exists()) {
					// 如果内容存在 从.ux文件中读取到buff中，传给ux引擎
					buff = getBytesFromUxRes(path);
					// A null or empty buffer, as getBytesFromUxRes returns after a read error,
					// leads to the toast and finish below.
					if (buff != null && (buff.length > 0)) {

						LogUtils.getInstance().printf("log_file_lock", TAG,
								"当前锁屏内容 buffer", LogType.ERROR,
								"buff size is :" + buff.length);

						// 将buff缓存到RenderView中
						mRenderView.InitRenderView(getApplicationContext(),
								buff, this, ActionType.FLAG_ACTION_CALLEVEL);

						// 启动引擎并设置语言
						initView();
						// 渲染，回调
						mRenderView.setEngineCallBack(this);
						// Time and log settings are applied after the callback is set; failures
						// are printed and setup goes on.
						try {
							mRenderView.updateTime(EngineUtils
									.getPhoneSysTime()); // 设置锁屏的时间
							mRenderView.setLogState(false); // ux日志开关
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Script values and sounds need the started engine, so they come last.
						handleOnCreate();

					} else {
						LogUtils.getInstance().printf("log_file_lock", TAG,
								"当前锁屏内容的buffer", LogType.ERROR,
								"buff is :" + buff);

						Toast.makeText(getApplicationContext(),
								getString(R.string.uxlock_checklockfile), 1)
								.show();
						finish();
					}
				} else {
					LogUtils.getInstance().printf("log_file_lock", TAG,
							"当前锁屏内容的路径", LogType.ERROR, "path is :" + path);
					Toast.makeText(getApplicationContext(),
							getString(R.string.uxlock_checklockfile), 1)
							.show();
					finish();
				}
			} else {
				finish();
			}
		}
	}

	/**
	 * Starts rendering, feeds mode data when the engine asks for it, then sets the notify
	 * language: "zh" gives 2, "en" and "ja" give 1, and any other language reaches the last branch
	 * and gives 2.
	 */
	private void initView() {
		try {
			// RenderView 开始绘制
			mRenderView.startEngine();

			if (RenderView.ischeckMode()) {
				mRenderView.setModeData(pu.getModeData());
			}

			// 设置ux的语言
			if (pu.getPhoneUseLanguage().equals("zh")) {
				mRenderView.setNotifyLanguage(2);
			} else if (pu.getPhoneUseLanguage().equals("en")) {
				mRenderView.setNotifyLanguage(1);
			} else if (pu.getPhoneUseLanguage().equals("ja")) {
				mRenderView.setNotifyLanguage(1);
			} else if (!pu.getPhoneUseLanguage().equals("en")
					|| !pu.getPhoneUseLanguage().equals("zh")) {
				mRenderView.setNotifyLanguage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * If the theme has no media folder, PlayAudioUtils.getVoiceFile is given the engine and the
	 * .ux path; its errors are swallowed and the sound pool is built either way.
	 */
	public void initSound() {
		if (pau == null) {
			pau = new PlayAudioUtils(getApplicationContext());
		}

		if (new File(path).exists() && !new File(mediaFile).exists()) {
			try {
				pau.getVoiceFile(mRenderView, path);
			} catch (Exception e) {
			}
		}

		initSoundPoolRes();

		audioinit = true;
	}

	/**
	 * Switches the engine to RENDER_STOP; used by unlock during teardown.
	 */
	public void stopRenderView() {
		if (mRenderView != null) {
			try {
				mRenderView.setRenderState(RenderCondition.RENDER_STOP);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs only when a theme buffer was loaded, otherwise the activity finishes. Rendering is
	 * restarted, the middle-page image is chosen on the first resume after onCreate, and the task
	 * icon is set up 10 ms later through mHandler.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if ((buff != null) && (buff.length > 0)) {

			try {
				MobclickAgent.onResume(this);
			} catch (Exception e) {
			}

			if (mRenderView != null) {
				try {
					mRenderView.setRenderState(RenderCondition.RENDER_START);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (isOnCreateFlag) {
				HandleInitOpenInterfaceForUnlock();
				isOnCreateFlag = false;
			}

			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					HandleLockScreenMakemoneyIcon();
				}
			}, 10);

		} else {
			finish();
		}
	}

	/**
	 * Chooses the middle-page image for unlock. The stored position is reset to 0 when it is past
	 * the list end: with 3 tasks and a stored 5, the search starts at 0. If the search from the
	 * stored position leaves the path empty, it is retried from position 0.
	 */
	public void HandleInitOpenInterfaceForUnlock() {
		type008Indicator = TTContentProvider.getSp(this,
				"sp_curr_pos_for_type_008list", 0);
		List<TaskData> type008list = TaskLogic.getMidPageCPA(this);

		if (Config.__DEBUG_3_5_5__) {
			Log.e(TAG, "中间界面图片路径 ："
					+ "当前指示器的位置" + type008Indicator + " type008list.size() is : "
					+ type008list.size());
			Log.e(TAG, TaskLogic.getNameFromTaskDatas(type008list));
		}

		if (type008Indicator >= type008list.size()) {
			TTContentProvider.putSp(this, "sp_curr_pos_for_type_008list", 0);
			type008Indicator = 0;
		}

		ImgPathForType008List = getImageForCurrMiddlePage(type008list,
				type008Indicator);

		if (ImgPathForType008List != null && ImgPathForType008List.equals("")) {
			if (Config.__DEBUG_3_5_5__) {
				Log.e(TAG, "中间界面图片路径为空，再次回调进行循环获取！！");
			}
			TTContentProvider.putSp(this, "sp_curr_pos_for_type_008list", 0);
			ImgPathForType008List = getImageForCurrMiddlePage(type008list, 0);
		}

		if (Config.__DEBUG_3_5_5__) {
			Log.e(TAG, "中间界面图片路径 ：" + ImgPathForType008List);
		}
	}

	/**
	 * Scans tasks from startIndex for the first whose first thumbnail ends in .png or .jpg and
	 * whose cached file cpa_ plus the MD5 of the thumbnail URL plus that extension exists, is
	 * readable and is non-empty. The match sets the image path and CurrTaskData and stores i as
	 * the next start position. A task whose thumbnail lookup throws is treated as having no
	 * thumbnail.
	 */
	public String getImageForCurrMiddlePage(List<TaskData> type008list,
			int startIndex) {
		String thumbnail = "";
		String fileName = "";
		for (int i = startIndex; i < type008list.size(); i++) {
			try {
				thumbnail = (String) type008list.get(i).getThumbnails().get(0);
			} catch (Exception e) {
				e.printStackTrace();
				fileName = "";
				thumbnail = "";

				if (Config.__DEBUG_3_5_5__) {
					Log.e(TAG, "thumbnail ERROR!!!");
				}
			}

			if (thumbnail.endsWith(".png")) {
				fileName = "cpa_" + Md5Utils.getMD5String(thumbnail) + ".png";
			} else if (thumbnail.endsWith(".jpg")) {
				fileName = "cpa_" + Md5Utils.getMD5String(thumbnail) + ".jpg";
			}

			if (!fileName.equals("")) {
				File file = new File(Constant.FILE_DOWNLOAD_TASK_IMAGE
						+ File.separator + fileName);
				LogUtils.getInstance().printf("log_file_task", TAG,
						"锁屏界面判断，当前需要展示的图片状态", LogType.INFO,
						"name is :" + type008list.get(i).getName(),
						"file is : " + file.getPath(),
						"file.exists() is :" + file.exists(),
						"file.canRead() is :" + file.canRead(),
						"file.length() is :" + file.length());

				if (file.exists() && file.canRead() && file.length() > 0) {
					ImgPathForType008List = file.getPath();
					CurrTaskData = type008list.get(i);
					TTContentProvider.putSp(this,
							"sp_curr_pos_for_type_008list", i); // 存储当前位置
					break;
				}
			}

		}
		// Returns the field, so without a match the caller gets the previous image path, "" on the
		// first search.
		LogUtils.getInstance().printf("log_file_task", TAG, "中间界面需要展示的图片路径",
				LogType.INFO, "ImgPathForType008List IS :"
						+ ImgPathForType008List);
		return ImgPathForType008List;
	}

	/**
	 * Removes the floating middle-page window when the screen sleeps.
	 */
	@Override
	protected void onScreenSleep() {
		super.onScreenSleep();
		try {
			MyWindowManager.removeSmallWindow(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the stored "is_using_unlock_make_money" flag, true by default; the image path is
	 * only logged.
	 */
	public boolean isCanOpen() {

		boolean unlockMakemoneyflag = TTContentProvider.getSp(
				UXLock.this, "is_using_unlock_make_money", true);
		boolean canOpen = false;

		LogUtils.getInstance().printf("log_file_lock", TAG, "isCanOpen()",
				LogType.ERROR,
				"unlockMakemoneyflag is :" + unlockMakemoneyflag,
				" ImgPathForType008List is : " + ImgPathForType008List);
		if (!unlockMakemoneyflag) {
			canOpen = false;
		} else {
			canOpen = true;
		}

		return canOpen;
	}

	/**
	 * Sets up the task icon once, and only with the make-money switch on. From 3:00 to 4:00, as
	 * TimeUtils checks, the task cache is cleared and the ball hidden; otherwise the ball is shown
	 * and LockScreenTaskDraw built, which sets the flag that stops later calls.
	 */
	public void HandleLockScreenMakemoneyIcon() {
		if (!LockScreenTaskDrawFlag && makemonkeyswitchflag) {
			// 中间界面
			if (TimeUtils.checkCurrTimeIsGreaterThanScheduledTime(3, 0)
					&& TimeUtils.checkCurrTimeIsLessThanScheduledTime(4, 0)) {
				LogUtils.getInstance().printf("log_file_task", TAG,
						"当前界面不需要展示任务3--4", LogType.INFO);
				TaskLogic.ClearTaskCache(this);
				// 清除掉 Type008任务
				if (mBallAnimationView != null) {
					mBallAnimationView.setVisibility(View.GONE);
				}
			} else {
				if (mBallAnimationView != null) {
					mBallAnimationView.setVisibility(View.VISIBLE);
					mLockScreenTaskDraw = new LockScreenTaskDraw(this,
							mBallAnimationView);
					LockScreenTaskDrawFlag = true;
				}
			}
		}
	}

	/**
	 * Resets the view and pauses rendering, then dismisses an open password dialog so it does not
	 * stay over another screen.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		try {
			MobclickAgent.onPause(this);
		} catch (Exception e) {
		}

		if (mRenderView != null) {
			try {
				mRenderView.resetView();
				mRenderView.setRenderState(RenderCondition.RENDER_PAUSE);
			} catch (Exception e) {
				if (Config.__DEBUG_CATCH__) {
					Log.e(TAG, "Exception");
				}
			}
		}

		if (lockPDilog != null) {
			if (lockPDilog.isShowing()) {
				try {
					lockPDilog.dismiss();
					lockPDilog = null;
				} catch (IllegalArgumentException e) {
					if (Config.__DEBUG_CATCH__) {
						Log.e(TAG, "IllegalArgumentException");
					}
				}
			}
		}
	}

	/**
	 * Stops rendering and hides overlays first, then drops references and releases the dialog,
	 * ball and battery helpers. With sound enabled the sound cleanup is handed to the handler
	 * field, which runs it 2000 ms later.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unlock();

		dodetails = null;
		eu = null;
		pu = null;
		path = null;
		buff = null;
		if (lockPDilog != null) {
			lockPDilog.release();
			lockPDilog = null;
		}

		if (mBallAnimationView != null) {
			mBallAnimationView.release();
			mBallAnimationView = null;
		}

		if (mLockScreenBatteryShows != null) {
			mLockScreenBatteryShows.onDestory();
			mLockScreenBatteryShows = null;
		}

		CurrTaskData = null;

		if (audioSwitch) {
			handler.sendEmptyMessage(MSG_RELEASE_SOUND_RES);
		}

		soundpool = null;
		System.gc();
	}

	/**
	 * Plays a lock sound on the main thread. It needs the pool, at least one loaded sample and the
	 * sound switch, and plays only if arg1 is a loaded sample id, using streamVolume for both
	 * channels with no loop at normal rate.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SOUND_PLAY:
				// 判断音频管理池是否为空 || 是否开启锁屏声音
				if (soundpool != null && !soundMap.isEmpty() && audioSwitch) {
					if (soundMap.get(msg.arg1) != null) {
						if (Config.__DEBUG_3_5_5__) {
							Log.e(TAG, "msg.arg1 is : " + msg.arg1);
						}
						soundpool.play(soundMap.get(msg.arg1), streamVolume,
								streamVolume, 0, 0, 1f);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Stores the script's state under the theme name; handleOnCreate restores it on the next lock.
	 */
	@Override
	public void JS_SavedValue(String VALUE) {
		fsu.commitSp(selected_ux, VALUE);
	}

	// JS调用原生方法
	@Override
	public void JS_StartCommonFunc(String value) {

		if (Config.__DEBUG_3_5_2__) {
			Log.e(TAG, "JS_StartCommonFuncv value is : " + value);
			Log.e(TAG, "value is : " + value);
		}

		// Requests are matched by substring in order, so a value containing "playvoice" is never
		// treated as "deblock".
		LogUtils.getInstance().printf("log_file_lock", TAG,
				"JS_StartCommonFunc()", LogType.ERROR, "value is :" + value,
				" ImgPathForType008List is : " + ImgPathForType008List,
				" CurrTaskData is : " + CurrTaskData);

		if (value != null) {
			if (value.contains("playvoice")) { // 播放音频
				if (audioSwitch) {
					Message msg = mHandler.obtainMessage(SOUND_PLAY);
					// "playvoice3" splits into "" and "3", so arg1 becomes 3; a value with no
					// digits after it throws here.
					msg.arg1 = Integer.parseInt(value.split("playvoice")[1]);
					mHandler.sendMessage(msg);
				}
			} else if (value.contains("deblock")) { // 解锁
				// With the make-money flag on and an ad to show, the floating window is removed
				// and created again 300 ms later with the current task and image; if removal
				// throws, HandleDeblock runs. Otherwise the unlock broadcast is sent and
				// onReceiveSelf calls HandleDeblock.
				if (isCanOpen()
						&& MakeMoneyShowLogic.getInstance().isShowAd()) {
					Log.e(TAG, "打开中间界面");
					LogUtils.getInstance().printf("log_file_lock", TAG,
							"deblock", LogType.ERROR, "打开中间页");

					try {
						MyWindowManager.removeSmallWindow(this);

						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								Log.e(TAG, "开始显示中间页！！！");
								MyWindowManager.setCurrTaskData(CurrTaskData);
								MyWindowManager
										.setCurrImagePath(ImgPathForType008List);
								MyWindowManager.createSmallWindow(UXLock.this);
							}
						}, 300);
					} catch (Exception e) {
						e.printStackTrace();
						HandleDeblock();
					}

				} else {
					Log.e(TAG, "解锁");
					LogUtils.getInstance().printf("log_file_lock", TAG,
							"deblock", LogType.ERROR, "发送解锁广播");
					sendBroadcast(new Intent("ki.tpad.broadcast.unlock_event"));
				}
			} else { // 调用其他功能
				// Every handler whose key is contained in the value runs, so one value can trigger
				// several handlers; constant apps then need an exact match.
				for (HandlerFunc s : dodetails.getHandlerRets()) {
					if (value.contains(s.getRet())) {
						// 处理事件
						s.handlerMethod(value);
					}
				}

				for (String str : dodetails.constantApps) {
					if (str.equals(value)) {
						dodetails.startConstantApp.handlerMethod(value);
					}
				}
			}
		}
	}

	/**
	 * Unlock entry point. Without a stored password the screen simply finishes. With one, a
	 * keyguard-type password dialog is shown, offset by the status bar height when not fullscreen,
	 * and any failure while showing it keeps the screen locked and restarts rendering.
	 */
	public void HandleDeblock() {
		// Before a new dialog is shown, an existing one is dismissed, so only one is open. The
		// window type is set to TYPE_KEYGUARD_DIALOG after show so it draws over the lock screen.
		int starH = 0;
		int userSetKey = 0;
		if (mDataBaseInfoManager == null) {
			mDataBaseInfoManager = new DataBaseInfoManager(
					getApplicationContext());
		}
		userSetKey = mDataBaseInfoManager.getBoolValueByKeyFromSqlite(
				"lock_password_set", "false") ? 1 : 0;
		if (userSetKey == 1) { // 设置了密码
			if (!isFullscreen()) {
				starH = pu.getPhoneStatusBarHeight();
			}

			try {
				if (lockPDilog != null) {
					lockPDilog.dismiss();
					lockPDilog = null;
				}
				lockPDilog = new UnlockPasswordDilog(this, R.style.PswDialog,
						pu.getPhoneScreen().widthPixels,
						pu.getPhoneScreen().heightPixels, starH);
				lockPDilog.show();
				lockPDilog.getWindow().setType(
						WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
				lockPDilog.getWindow().setGravity(Gravity.CENTER);
			} catch (Exception e) {
				e.printStackTrace();
				checkPassworldSuccess(false);
			}

		} else {
			finish();
		}
	}

	// 调用第三方应用
	@Override
	public void JS_StartThirdApp(String PKGNAME) {
		if (Config.__DEBUG_3_5_5__) {
			Log.e(TAG, "JS_StartThirdApp : " + PKGNAME);
		}

		String splitFlag = "_@&_";
		String pkg = "";
		String url = "";
		if (PKGNAME.contains(splitFlag)) {
			pkg = PKGNAME.split(splitFlag)[0];
			url = PKGNAME.split(splitFlag)[1];
		} else {
			pkg = PKGNAME;
		}

		String appName = pu.getPhoneAppNameByPkgName(pkg);

		if (appName != null) {
			eu.launchApp(appName);
			sendBroadcast(new Intent("ki.tpad.broadcast.unlock_event"));
		} else {
			if (pkg.equals("com.netease.railwayticket")) {
				eu.shakePhone();
				mshowDialog = pu.showAlert(getString(R.string.no_qp_app_mess),
						R.string.is_install_tqt_title, R.string.cancle,
						listener_install);
				mshowDialog.show();
			} else if (pkg.equals("com.evvalio.utils.AnyShareUtils")) {
				sendBroadcast(new Intent("ki.tpad.broadcast.unlock_event"));
			} else if (pkg.equals("com.evvalio.unlock.lockshare")) {
				eu.shakePhone();
				if (Config.__DEBUG_3_5_5__) {
					Log.e(TAG, "suffix is : " + url);
				}
				OpenShare(url);
			} else {
				try {
					if (!url.equals("")) {
						eu.startBrower(url);
					}
					sendBroadcast(new Intent("ki.tpad.broadcast.unlock_event"));
				} catch (ActivityNotFoundException ex) {
					if (mRenderView != null) {
						try {
							mRenderView.resetView();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Opens LockScreenShare with the current theme name and the text from the script.
	 */
	public void OpenShare(String KEY) {

		Intent intent = new Intent();
		intent.putExtra("share_selected_ux", selected_ux);
		intent.putExtra("share_text", KEY);

		intent.setClass(getApplicationContext(), LockScreenShare.class);
		startActivity(intent);
	}

	/**
	 * Opens the package installer for an existing APK; a missing file only shows a toast.
	 */
	public void installApp(String path) {
		if (!new File(path).exists()) {
			pu.DisplayToast(R.string.download_apkfile_not_exists);
		} else {
			Uri uri = Uri.fromFile(new File(path));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			startActivity(intent);
		}
	}

	@Override
	public void JS_PlayMedia(String pdata, int type) {
		PhoneUtils.Debug(TAG, 100, "JS_PlayMedia() path is : " + pdata);
	}

	public UXLock() {
	}

	/**
	 * Reads the whole file in one read into an array sized by available(). On a missing file, read
	 * error or out-of-memory, HandleDeblock runs and a toast is shown; the result is then null
	 * unless the array was already allocated.
	 */
	public byte[] getBytesFromUxRes(String SrcPath) {
		byte[] buffer = null;
		try {
			FileInputStream fin = new FileInputStream(SrcPath);
			int length = fin.available();
			// 创建byte数组
			buffer = new byte[length];
			// 将源文件内容一次性读出存入字节数组
			fin.read(buffer);
			fin.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			HandleDeblock();
			TTApplication
					.showToast("获取锁屏buffer 出现异常 FileNotFoundException");
		} catch (IOException e) {
			e.printStackTrace();
			HandleDeblock();
			TTApplication.showToast("获取锁屏buffer 出现异常 IOException");

		} catch (java.lang.OutOfMemoryError e) {
			HandleDeblock();
			TTApplication
					.showToast("获取锁屏buffer 出现异常 OutOfMemoryError");
		}
		return buffer;
	}

	/**
	 * Teardown step for onDestroy: stops rendering and hides the task and battery views.
	 */
	private void unlock() {
		try {
			stopRenderView();
		} catch (Exception e) {
		}

		if (mLockScreenTaskDraw != null) {
			mLockScreenTaskDraw.setGoneViewShows();
		}

		if (rl_battery != null) {
			rl_battery.setVisibility(View.GONE);
		}
	}

	/**
	 * Maps broadcasts to actions: the unlock event goes to HandleDeblock, the emergency event
	 * finishes at once, and power and battery events set chargingStatus. BATTERY_STATUS_CHARGING
	 * and FULL count as charging; DISCHARGING, NOT_CHARGING and UNKNOWN do not. The battery view
	 * is updated after every action, whether or not it changed the state.
	 */
	@Override
	public void onReceiveSelf(final Intent intent) {
		String action = null;
		super.onReceiveSelf(intent);
		action = intent.getAction();

		PhoneUtils.Debug(TAG, 100, "action is : " + action);

		if (action.equals("ki.tpad.broadcast.unlock_event")) { // 解锁
			HandleDeblock();
		} else if (action.equals("ki.tpad.broadcast.unlock_event_jinji")) { // 紧急解锁
			finish();
		} else if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
			// 插入充电线，状态为充电状态
			chargingStatus = true;
		} else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
			// 拔去充电线，状态为断电状态
			chargingStatus = false;
		} else if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
			// 此处监听,电量发生变化
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
					BatteryManager.BATTERY_STATUS_UNKNOWN);
			switch (status) {
			case BatteryManager.BATTERY_STATUS_CHARGING:
				// 正在充电状态
				chargingStatus = true;
				break;
			case BatteryManager.BATTERY_STATUS_FULL:
				// 充电完毕状态
				chargingStatus = true;
				break;
			case BatteryManager.BATTERY_STATUS_DISCHARGING:
				// 放电状态
				chargingStatus = false;
				break;
			case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
				// 未充电状态
				chargingStatus = false;
				break;
			case BatteryManager.BATTERY_STATUS_UNKNOWN:
				// 未知状态
				chargingStatus = false;
				break;

			}
		}

		if (mLockScreenBatteryShows != null) {
			mLockScreenBatteryShows.setchargingStatus(chargingStatus);
		}

	}

	/**
	 * Status 0 means the sample loaded; only then does its id become playable through soundMap.
	 */
	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		if (status == 0) {
			soundMap.put(sampleId, sampleId);
		}
	}

	/**
	 * A negative render result sends the unlock broadcast, so the password check runs in place of
	 * a broken theme.
	 */
	@Override
	public void callback(RenderView.UXEngine uxEngine) {
		if (uxEngine.getRenderRet() < 0) {
			sendBroadcast(new Intent("ki.tpad.broadcast.unlock_event"));
		}
	}

	/**
	 * Maps a script photo path into the current theme's folder. "/photo/x.jpg" becomes
	 * "/photo/diy_x.jpg", then gets FILE_UXLOCK_UX and the theme name in front; paths without that
	 * prefix only get the front part. An empty path is ignored.
	 */
	@Override
	public void JS_PlayPhoto(String FilePath) {
		if (!FilePath.equals("")) {
			String temp = FilePath;
			if (temp.startsWith("/photo/")) {
				temp = temp.split("/photo/")[1];
				StringBuffer buffer = new StringBuffer("/photo");
				buffer.append(File.separator).append("diy_").append(temp);
				temp = buffer.toString();
			}
			StringBuffer buffer = new StringBuffer(Constant.FILE_UXLOCK_UX);
			buffer.append(fsu.getCurrUseUnlockName()).append(temp);
			temp = buffer.toString();

			if (Config.__DEBUG_3_5_5__) {
				Log.e(TAG, "DIY file path is： " + temp);
			}

			mRenderView.setPlayPhoto(temp);
		}
	}

	/**
	 * Reads "is_FullScreen" from sqlite, false by default; used for the window mode, the dialog
	 * offset and the script.
	 */
	@Override
	public boolean isFullscreen() {
		return DataBaseInfoManager.getInstance(getApplicationContext())
				.getBoolValueByKeyFromSqlite("is_FullScreen", "false");
	}

	@Override
	public boolean JS_IsFullscreen() {
		return isFullscreen();
	}

	@Override
	public void JS_PlayUtils(String contentValue) {
	}

	/**
	 * Any script callback is treated as an unlock request.
	 */
	@Override
	public void JS_Callback(String VALUE) {
		sendBroadcast(new Intent("ki.tpad.broadcast.unlock_event"));
	}

	/**
	 * Handler that runs the sound cleanup 2000 ms after MSG_RELEASE_SOUND_RES arrives, resetting
	 * the audio count and clearing soundMap.
	 */
	Handler handler = new Handler() {

		private final Runnable releaseRunable = new Runnable() {

			@Override
			public void run() {
				if (soundpool != null) {
					soundpool.release();
				}
				if (pau != null) {
					pau.ResetAudioMaxNum();
				}
				if (soundMap != null) {
					soundMap.clear();
				}
				mgr = null;
				pau = null;

				PhoneUtils.Debug(TAG, 100, "release audio res success!!");
			}
		};

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_RELEASE_SOUND_RES:
				handler.postDelayed(releaseRunable, 2000);
				break;
			}
		};
	};

	/** 处理密码校验结果 **/
	public void checkPassworldSuccess(boolean success) {
		if (success) {
			if (lockPDilog != null) {
				try {
					lockPDilog.dismiss();
				} catch (IllegalArgumentException e) {
				}
			}
			// 真正解锁，将当前锁屏彻底关闭
			finish();
		} else {
			// 否则重新开始渲染
			try {
				mRenderView.resetView();
				mRenderView.setRenderState(RenderCondition.RENDER_START);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Buttons of the install dialog from JS_StartThirdApp: the first installs qp.apk from
	 * FILE_UXLOCK_PATH, and each button closes the dialog and sends the unlock broadcast.
	 */
	public View.OnClickListener listener_install = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_button_one:
				String path = Constant.FILE_UXLOCK_PATH + File.separator
						+ "qp.apk";
				installApp(path);
				sendBroadcast(new Intent("ki.tpad.broadcast.unlock_event"));
				if (mshowDialog != null) {
					mshowDialog.dismiss();
					mshowDialog.cancel();
				}
				break;
			case R.id.dialog_button_two:
				if (mshowDialog != null) {
					mshowDialog.dismiss();
					mshowDialog.cancel();
				}
				sendBroadcast(new Intent("ki.tpad.broadcast.unlock_event"));
				break;
			case R.id.dialog_button_three:
				if (mshowDialog != null) {
					mshowDialog.dismiss();
					mshowDialog.cancel();
				}
				sendBroadcast(new Intent("ki.tpad.broadcast.unlock_event"));
				break;
			}
		}
	};

}
