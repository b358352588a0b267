/*
 * Drives the floating ball on the lock screen that advertises the current money-earning task. The
 * constructor fetches the task from LockScreenTaskManage and hides the ball if there is none.
 * Otherwise it draws the task icon with a price label and calls InitBallView, which installs a
 * touch listener and starts the ball animation after 500 ms. Lifting a finger runs StartExecTask,
 * which needs a network and a current time inside the stored start/end window.
 * HandleDiffMakeMoneyEvent then dispatches by task type to sign-in, share, browser or activity
 * screens. setGoneViewShows cancels the pending animation and frees the bitmap and the ball.
 */
package com.callevel.lockview.makemoneytask;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.unlock.obj.Task;
import com.evvalio.unlock.sharesdk.onekeyshare.LockScreenShare;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.evvalio.utils.BitmapUtils;
import com.evvalio.utils.EngineUtils;
import com.evvalio.utils.JsonUtils;
import com.evvalio.utils.LogUtils;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.TaskShareUtil;
import com.evvalio.utils.UserUtil;
import com.callevel.lockview.BallAnimationView;
import com.callevel.lockview.UXLock;

/**
 * @ClassName: LockScreenTaskDraw
 * @Description: 锁屏界面的任务展示
 */
public class LockScreenTaskDraw {

	/**
	 * Null when no task is available; the ball then stays hidden and no touch listener is set.
	 */
	private Task CurrExecTask = null;

	private UXLock mUXLock;

	private Bitmap bmp;

	private EngineUtils mEngineUtils;
	private BallAnimationView ball;

	private String TaskType = "";

	private String TaskstartTime;

	private String TaskendTime;

	/**
	 * Text drawn after " ￥" on the ball bitmap.
	 */
	private String price = ""; /**< 当前展示的钱币 <br> */

	/**
	 * Raw amount, taken from the exec price for types 004 and 005 and from the task gain for all
	 * other types.
	 */
	private int coins = 0;

	private PhoneUtils mPhoneUtils;

	private final static String TAG = LockScreenTaskDraw.class.getSimpleName();

	/**
	 * <p>
	 * 生成处理类
	 * </p>
	 * 
	 * @param ball
	 *            生成过程中的View控件
	 * @param mUXLock
	 *            锁屏界面对象
	 */
	public LockScreenTaskDraw(UXLock mUXLock, BallAnimationView ball) {
		this.mUXLock = mUXLock;
		this.ball = ball;
		mEngineUtils = new EngineUtils(TTApplication.getTTApplication());
		CurrExecTask = LockScreenTaskManage.getInstance(
				TTApplication.getTTApplication()).GetExecuteTask();
		mPhoneUtils = TTApplication.getPhoneUtils();
		if (CurrExecTask == null) {
			ball.setVisibility(View.INVISIBLE);
		} else {
			TaskType = CurrExecTask.getType();
			bmp = BitmapFactory.decodeResource(TTApplication.getTTApplication()
					.getResources(), getMakeMoneyShowImageId(CurrExecTask
					.getType()));

			if (TaskType.equals("004") || TaskType.equals("005")) {
				coins = CurrExecTask.getTaskExec().getPrice();
			} else {
				coins = CurrExecTask.getGain(); // 价格
			}
			// Above 1000 the amount is divided by 1000: type 008 truncates (2500 becomes "2"),
			// while other types pass 2.5 to formatPrice. At 1000 or below, the raw amount is
			// formatted.
			if (coins > 1000) {
				if (TaskType.equals("008")) {
					int i = (int) (coins / 1000f);
					price = String.valueOf(i);
				} else {
					double f = coins / 1000f;
					price = UserUtil.formatPrice(f);
				}
			} else {
				price = UserUtil.formatPrice(coins);
			}

			// If decoding returned null, InitBallView is skipped, so the ball gets no bitmap,
			// touch handling or delayed animation.
			if (bmp != null) {
				bmp = BitmapUtils.mergeImgBg(bmp, " ￥" + price, 80f);
				InitBallView();
			}
		}
	}

	/**
	 * <p>
	 * 初始化View控件展示效果
	 * </p>
	 * 
	 */
	public void InitBallView() {
		ball.initShowBitmap(bmp);
		ball.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int rawX = (int) event.getX();
				int rawY = (int) event.getY();
				int x = Math.abs(rawX);
				DisplayMetrics dm = v.getResources().getDisplayMetrics();
				RelativeLayout.LayoutParams my = new RelativeLayout.LayoutParams(v.getWidth(), v.getHeight());
				// Touches above the view's top edge are not consumed.
				if (rawY < 0) {
					return false;
				}
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					break;
				// The ball is hidden only when the task actually ran; with no network or an
				// expired window it stays visible for another tap.
				case MotionEvent.ACTION_UP:
					if (ball != null) {
						ball.startAnimation();
						boolean show = StartExecTask();
						if (show) {
							ball.setVisibility(View.INVISIBLE);
						}
					}
					break;
				case MotionEvent.ACTION_MOVE:

					break;
				default:
					break;
				}
				return true;
			}
		});
		// setGoneViewShows removes this callback if the view is torn down before the 500 ms have
		// passed.
		handler.postDelayed(drawBallRun, 500);
	}

	/**
	 * <p>
	 * 点击后执行的处理事件
	 * </p>
	 * 
	 */
	public boolean StartExecTask() {
		boolean show = false;
		mEngineUtils.shakePhoneForTask();
		if (!mPhoneUtils.isPhoneCurrWifiOpen()
				&& !mPhoneUtils.isPhoneCurrNetworkOpen(mUXLock)) {
			mPhoneUtils.DisplayToast(R.string.connect_net_tip);
		} else {
			TaskstartTime = TTApplication.getDataBaseInfoManager()
					.getValueByKeyFromSqlite("sqlite_task_show_start_time", "");
			TaskendTime = TTApplication.getDataBaseInfoManager()
					.getValueByKeyFromSqlite("sqlite_task_show_end_time", "");
			long currtime = System.currentTimeMillis();
			// The window is inclusive at both ends and is compared against
			// System.currentTimeMillis(), so the stored values are read as millisecond timestamps.
			if (currtime >= Long.parseLong(TaskstartTime)
					&& currtime <= Long.parseLong(TaskendTime)) {
				HandleDiffMakeMoneyEvent(CurrExecTask.getType());
				LogUtils.getInstance().printf("log_file_task", TAG,
						"当前需要执行的任务", LogType.INFO, "任务数据",
						JsonUtils.toJson(CurrExecTask));
				show = true;
			} else {
				TTApplication
						.getPhoneUtils()
						.DisplayToast(
								mUXLock.getString(R.string.taskdraw_timefalseContent));
				LogUtils.getInstance().printf("log_file_task", TAG,
						"任务过期，不再当前显示范围之内", LogType.INFO);
			}
		}
		return show;
	}

	/**
	 * @ClassName: handler
	 * @Description: 设定延迟操作
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
		}
	};

	/**
	 * <p>
	 * 启动界面效果
	 * </p>
	 * 
	 */
	private Runnable drawBallRun = new Runnable() {
		public void run() {
			ball.startAnimation();
		}
	};

	/**
	 * <p>
	 * 开启进入赚金币模块
	 * </p>
	 * 
	 * @param type
	 *            获得任务类型
	 */
	public void OpenMakeMoneyActivity(String type) {
		// Broadcasts the finish action before the new activity is started.
		mUXLock.sendBroadcast(new Intent("action.bc.finish.self_task_activity"));
		Intent intent = new Intent(mUXLock, LockScreenManagerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("currtask", CurrExecTask.getTaskExec());
		intent.putExtra("taskType", type);
		intent.putExtra("task", CurrExecTask);
		mUXLock.startActivity(intent);
		mUXLock.overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
	}

	/**
	 * <p>
	 * 进行跳转后触发具体的触发事件
	 * </p>
	 * 
	 * @param type
	 *            当前任务类型
	 */
	public void HandleDiffMakeMoneyEvent(String type) {
		// type is a numeric string, and leading zeros are dropped ("004" parses to 4). Types
		// without a case do nothing here but still reach the analytics call below.
		switch (Integer.parseInt(type)) {
		case 1: // 签到
			LockScreenTaskResultExec.getInstance(mUXLock).InitTask(CurrExecTask);
			LockScreenTaskResultExec.getInstance(mUXLock)
					.CommitLogForCompleteTask(CurrExecTask.getType(), "");
			break;
		case 2: // 分享到Qzone
			mPhoneUtils.DisplayToast(mUXLock
					.getString(R.string.taskdraw_sharetoqzone));
			OpenShareQZone(CurrExecTask.getDescr(), CurrExecTask.getName(),
					CurrExecTask.getIconUrl(),
					JsonUtils.toJson(CurrExecTask));
			break;
		case 3: // 分享到朋友圈
			// If package com.tencent.mm is not installed, the case ends here without storing the
			// id or sharing, though the analytics call below still runs.
			if (!TTApplication.getPhoneUtils().isExistsAppByPkgName(
					"com.tencent.mm")) {
				TTApplication.getPhoneUtils().DisplayToast(
						R.string.taskdraw_hasnoweixin);
				break;
			}
			// WeChat's answer finds the task by this id (LockScreenTaskResultExec).
			TTApplication.getDataBaseInfoManager().updateValueByKeyToSqlite(Constant.SQLITE_KEY_WEIXIN_TASK_ID, CurrExecTask.getId());
			TaskShareUtil.shareToF(mUXLock, CurrExecTask.getDescr(),
					CurrExecTask.getName(), CurrExecTask.getIconUrl()); 
			mPhoneUtils.DisplayToast(mUXLock
					.getString(R.string.taskdraw_sharetoweixin));
			break;
		case 4:
			OpenMakeMoneyActivity("004");
			break;
		case 5:
			// Detail type 0 opens the detail in the default browser; any other value opens the
			// earn activity with "005".
			if (CurrExecTask.getTaskExec().getDtype().intValue() == 0) {
				mPhoneUtils.StartDefaultBrower(mUXLock, CurrExecTask
						.getTaskExec().getDetail());// 启动默认浏览器
			} else {
				OpenMakeMoneyActivity("005");
			}
			break;
		case 6: // 抢购
			mPhoneUtils.DisplayToast(mUXLock.getString(R.string.taskdraw_qiang));
			break;
		case 8:
			OpenMakeMoneyActivity("008");
			break;
		}

		// Runs for every type, including early breaks and unmatched values.
		YouMengLogUtils.openTask(mUXLock, type);
	}

	/**
	 * <p>
	 * 根据不同的任务类型拿去相应的图片
	 * </p>
	 * 
	 * @param type
	 *            业务值类型
	 */
	public int getMakeMoneyShowImageId(String type) {
		// The default icon covers types without a case, such as 7.
		int imgid = R.drawable.img_makemonkey_zhuan1;
		switch (Integer.parseInt(type)) {
		case 1: // 签到
			imgid = R.drawable.img_makemonkey_qiandao1;
			break;
		case 2:
			imgid = R.drawable.img_makemonkey_share1;
			break;
		case 3:
			imgid = R.drawable.img_makemonkey_share1;
			break;
		case 4:
			imgid = R.drawable.img_makemonkey_zhuan1;
			break;
		case 5:
			imgid = R.drawable.img_makemonkey_zhuan1;
			break;
		case 6:
			imgid = R.drawable.img_makemonkey_qiang1;
			break;
		case 8:
			imgid = R.drawable.img_makemonkey_song1;
			break;
		}
		return imgid;
	}

	public void setGoneViewShows() {
		// 移除启动前动画
		handler.removeCallbacks(drawBallRun);
		// Checking isRecycled avoids recycling twice, and nulling both fields makes a repeated
		// call skip the cleanup.
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
			bmp = null;
		}
		if (ball != null) {
			ball.release();
			ball = null;
		}
		System.gc();
	}

	/**
	 * All four values go to LockScreenShare as string extras; task carries the whole task as JSON.
	 */
	public void OpenShareQZone(String descr, String name, String iconurl,
			String task) {
		Intent intent = new Intent();
		intent.putExtra("descr", descr);
		intent.putExtra("name", name);
		intent.putExtra("iconurl", iconurl);
		intent.putExtra("task", task);
		intent.setClass(mUXLock, LockScreenShare.class);
		mUXLock.startActivity(intent);
	}
}
