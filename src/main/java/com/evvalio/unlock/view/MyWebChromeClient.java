/*
 * Watches a WebView's load progress: once progress passes 20 it removes the progress bar, and two
 * seconds after progress reaches 100 it commits a task completion once, but only for type "005",
 * only while the no-network panel is hidden and only when Wi-Fi or a mobile network is up. Both
 * steps go through mHandler, so they run on the thread that built this client. A static time flag
 * marks when a load began. If more than six seconds pass with progress still under 10, a
 * no-network panel with a retry link is shown.
 */
package com.evvalio.unlock.view;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.constants.Config;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.obj.Task;
import com.evvalio.unlock.obj.TaskData;
import com.evvalio.utils.LogUtils;
import com.evvalio.utils.PhoneUtils;
import com.callevel.lockview.makemoneytask.LockScreenGetCurrDayTask;
import com.callevel.lockview.makemoneytask.LockScreenTaskResultExec;

public class MyWebChromeClient extends WebChromeClient {

	private static final String TAG = "MyWebChromeClient";
	private Context mContext = null;
	private ProgressBar mProgressBar;
	private RelativeLayout mRelativeLayout;
	private Task CurrTask;
	private View client_no_net;
	private TextView text_nonet_retry,text_nonet_tip;
	private PhoneUtils mPhoneUtils ;
	/**
	 * Start time of the current load in milliseconds, set by the first progress callback after
	 * Timeflag has been cleared.
	 */
	private long firTime = 0;
	private boolean isTaskExecOverFlag = false;//判断当前任务是否已经执行过，然后将标致位传递给任务提交方法中
	private TaskData CurrLockscreenTask;
	public static final int MSG_WEBVIEW_LOAD_PROGRESS_100 = 1;
	public static final int MSG_WEBVIEW_LOAD_OVER = 2;
	private String TaskType = "";
	public MyWebChromeClient(Context c,boolean isOpenFromPlatform,ProgressBar pb,RelativeLayout st,String type,TaskData currTask,View client_nonet) {
		mContext = c;
		mProgressBar = pb;
		mRelativeLayout = st;
		TaskType = type;
		CurrLockscreenTask = currTask;
		client_no_net = client_nonet;
		mPhoneUtils = TTApplication.getPhoneUtils();
	}
	/**
	 * The handler is created while the constructor runs, so it posts to the looper of the thread
	 * that creates this client. The progress message removes the bar only if it is still attached,
	 * so repeated messages do no harm.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case MSG_WEBVIEW_LOAD_PROGRESS_100:
				if (mProgressBar.getParent() == mRelativeLayout) {
					mRelativeLayout.removeView(mProgressBar);
				}
				// Clearing the flag makes the next progress callback record a new start time, so
				// the no-network timer counts from the next load.
				Timeflag=false;
				break;
			case MSG_WEBVIEW_LOAD_OVER:
				commitTask();
				break;
			default:
				break;
			}
		};
	};
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (!Timeflag) {
			firTime = 0;
			firTime = System.currentTimeMillis();
			Timeflag = true;
		}
		// Elapsed milliseconds since the load began; e.g. firTime 1000 and now 7500 give 6500,
		// which is over 6000, so the panel shows if progress is still below 10.
		int num = Math.abs((int) (System.currentTimeMillis() - firTime));
		if (Config.__DEBUG_3_5_0__) {
			Log.e(TAG, "onProgressChanged() newProgress is : " + newProgress);
		}
		// Every callback above 20 queues another removal message 100 ms later; the parent check in
		// the handler makes the extra messages harmless.
		if (newProgress > 20) {
			Message msg = new Message();
			msg.what = MSG_WEBVIEW_LOAD_PROGRESS_100;
			mHandler.sendMessageDelayed(msg, 100);
		}
		if (newProgress == 100) {
			if (Config.__DEBUG_3_5_0__) {
				Log.e(TAG, "isTaskExecOverFlag is : " + isTaskExecOverFlag);
				Log.e(TAG, "是否已经执行过此任务 ： " + isTaskExecOverFlag);
			}
		// This check stops another commit message from being queued after the task has run;
		// commitTask checks the flag again for messages already in the queue.
		if (isTaskExecOverFlag){
				return;
			}
			Message msg = new Message();
			msg.what = MSG_WEBVIEW_LOAD_OVER;
			// The 2000 ms delay gives the finished page time on screen before commitTask checks
			// the panel and the network.
			mHandler.sendMessageDelayed(msg, 2000);
		}
		if(num>6000&&newProgress<10){
			ShowNoNet(view);
		}
	}
	/**
	 * Can run on every slow-load callback, so it shows the panel, styles and sizes both texts, and
	 * sets the retry listener again each time. Retry reloads the same WebView only when Wi-Fi or a
	 * mobile network is up; otherwise it shows a toast and the panel stays.
	 */
	public void ShowNoNet(final WebView view) {
		client_no_net.setVisibility(View.VISIBLE);
		text_nonet_retry=(TextView) client_no_net.findViewById(R.id.nonet_retry);
		text_nonet_tip=(TextView) client_no_net.findViewById(R.id.nonet_title);
		text_nonet_retry.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		text_nonet_retry.getPaint().setAntiAlias(true);
		// Text size is 18 px scaled by the width factor getWScale(480) and converted to sp; the
		// tip text below uses the same size.
		text_nonet_retry.setTextSize(mPhoneUtils.px2sp((mPhoneUtils
				.getWScale(480))
				* 18.0F));
		text_nonet_tip.setTextSize(mPhoneUtils.px2sp((mPhoneUtils
				.getWScale(480))
				* 18.0F));
		text_nonet_retry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!mPhoneUtils.isPhoneCurrWifiOpen()
						&& !mPhoneUtils.isPhoneCurrNetworkOpen(mContext)) {
					mPhoneUtils.DisplayToast(R.string.connect_net_tip);
				} else {
					client_no_net.setVisibility(View.GONE);
					mProgressBar.setVisibility(View.GONE);
					view.reload();
				}				
			}
		});
		
	}
	/**
	 * cpc任务执行方法
	 * */
	public void HandleTaskCpc() {
		LogUtils.getInstance().LogDebug(TAG, "cpc task exec isTaskExecOverFlag" + isTaskExecOverFlag);
		// The flag is set before the lookup and commit, so later load-over messages and
		// progress-100 callbacks for this client return early.
		isTaskExecOverFlag = true;
		
			//得到指定的任务
			CurrTask = LockScreenGetCurrDayTask.getInstance().getCurrTaskByCurrCpaID("005",CurrLockscreenTask.getId());
		if (Config.__DEBUG_3_5_0__) {
			Log.d(TAG, "CPC 任务完成后当前任务对象 " + CurrLockscreenTask);
		}
		// 开启一次任务
			LockScreenTaskResultExec.getInstance(mContext).InitTask(CurrTask);
			//提交完成的任务
			LockScreenTaskResultExec.getInstance(mContext).CommitLogForCompleteTask(TaskType, "");
	}

	/**
	 * 提交cpc任务，仅在有网络且未显示无网络界面时提交
	 */
	public void commitTask() {
		if (Config.__DEBUG_3_5_0__) {
			Log.e(TAG, "CurrLockscreenTask.getType() is : " + TaskType);
		}
		if (isTaskExecOverFlag) {
			return;
		}
		// Other task types commit nothing here.
		if (TaskType.equals("005")) {

			if (client_no_net.getVisibility() != View.VISIBLE) {
				if (!mPhoneUtils.isPhoneCurrWifiOpen()
						&& !mPhoneUtils.isPhoneCurrNetworkOpen(mContext)) {
					if (Config.__DEBUG_3_5_0__) {
						Log.e(TAG, "当前无网络，不可以提交任务");
					}
				} else {
					HandleTaskCpc();
				}
			} else {
				if (Config.__DEBUG_3_5_0__) {
					Log.e(TAG, "当前界面显示了无网络，不可以提交任务");
				}
			}
		}

	}
	/**
	 * Static, so one flag is shared by every instance; setFlag lets outside code restart the load
	 * timer.
	 */
	private static boolean Timeflag = false;
	public static void setFlag()
	{
		Timeflag = false;
	}

}
