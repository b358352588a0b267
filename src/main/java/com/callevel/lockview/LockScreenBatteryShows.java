/*
 * Animates a charging indicator on the lock screen. A Timer ticks every 30 ms on its own thread,
 * bumps a progress counter and posts a message to TimeHandler, which does all the view work. The
 * handler shows the battery layout only while charging and pushes the counter into the seek bar.
 * It picks a progress drawable by battery level and wraps the counter at the next multiple of ten
 * above that level, giving a sweep that loops up to the charge level. Callers feed state through
 * setchargingStatus, setbatterySize and setbatterySizeText, and call onDestory to stop the timer.
 */
package com.callevel.lockview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.view.StrokeTextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>
 * Description: ( 线程循环执行，实现锁屏电量动画显示，根据电量实现动画不同效果，看具体实现 )
 * </p>
 * 
 * @ClassName LockScreenBatteryShows
 */
public class LockScreenBatteryShows {
	private static final String TAG = LockScreenBatteryShows.class
			.getSimpleName();
	private RelativeLayout rl_battery;
	private SeekBar mSeekbar;
	private Context mContext;
	private Timer mTimer = new Timer();

	/**
	 * The no-argument Handler constructor binds it to the looper of the thread that builds this
	 * object, which must be the UI thread for the view calls in handleMessage.
	 */
	private TimeHandler timeHandler = new TimeHandler();
	boolean chargingStatus = false;
	private int seekbarProgress = 0;
	/**
	 * Stays -1 until set; while it is outside 1 to 100, no branch matches, so the counter never
	 * wraps and the drawable is left unchanged.
	 */
	private int batterySize = -1;
	private StrokeTextView batterySizeText;

	public LockScreenBatteryShows(Context context, RelativeLayout lockscreenPage1,
			SeekBar lockscreenSeekbar, StrokeTextView lockScreenBatterySizeText) {
		rl_battery = lockscreenPage1;
		mSeekbar = lockscreenSeekbar;
		mContext = context;
		batterySizeText = lockScreenBatterySizeText;
		// Height is 5 units scaled by getWScale(480) and truncated to int.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				(int) (5 * TTApplication.getPhoneUtils().getWScale(480)));
		if (null != mSeekbar) {
			mSeekbar.setLayoutParams(layoutParams);
		}

		// Starts at once, before any charging state is set, so early ticks only hide the layout.
		mTimer.schedule(mTimerTask, 0, 30);
	}

	// seekbar轨迹移动效果动画
	TimerTask mTimerTask = new TimerTask() {
		@Override
		public void run() {
			seekbarProgress = seekbarProgress + 1;

			timeHandler.sendEmptyMessage(0);
		}
	};

	public void onDestory() {
		// Nulling the field after cancel means this object cannot restart its timer.
		if (null != mTimer) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	/**
	 * 设置手机的充电状态
	 * 
	 * @param chargingstatus
	 */
	public void setchargingStatus(boolean chargingstatus) {
		this.chargingStatus = chargingstatus;
	}

	/**
	 * 设置手机的电量状态
	 * 
	 * @param batteryInfo
	 */
	public void setbatterySize(int batteryInfo) {
		batterySize = batteryInfo;
	}

	public void setbatterySizeText(int batteryInfo) {
		if (null != batterySizeText) {
			batterySizeText.setText(batteryInfo + "%");
		}

	}

	// 时间控制handler
	class TimeHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (!chargingStatus) {
				rl_battery.setVisibility(View.GONE);
			} else {
				if (rl_battery.getVisibility() != View.VISIBLE) {
					rl_battery.setVisibility(View.VISIBLE);
				}
				// Progress is pushed before the wrap check, so at 35% the bar shows 1 to 40 and
				// each sweep takes 40 ticks, about 1.2 s.
				mSeekbar.setProgress(seekbarProgress);

				// Levels 1 to 19 both use battery_10; from 20 up each ten-point band has its own
				// drawable, and 90 to 100 share battery_90.
				if (batterySize > 0 && batterySize < 10) {
					if (seekbarProgress >= 10) {
						seekbarProgress = 0;
					}
					mSeekbar.setProgressDrawable(mContext.getResources()
							.getDrawable(R.drawable.battery_10));
				} else if (batterySize >= 10 && batterySize < 20) {
					if (seekbarProgress >= 20) {
						seekbarProgress = 0;
					}
					mSeekbar.setProgressDrawable(mContext.getResources()
							.getDrawable(R.drawable.battery_10));
				} else if (batterySize >= 20 && batterySize < 30) {
					if (seekbarProgress >= 30) {
						seekbarProgress = 0;
					}
					mSeekbar.setProgressDrawable(mContext.getResources()
							.getDrawable(R.drawable.battery_20));
				} else if (batterySize >= 30 && batterySize < 40) {
					if (seekbarProgress >= 40) {
						seekbarProgress = 0;
					}
					mSeekbar.setProgressDrawable(mContext.getResources()
							.getDrawable(R.drawable.battery_30));
				} else if (batterySize >= 40 && batterySize < 50) {
					if (seekbarProgress >= 50) {
						seekbarProgress = 0;
					}
					mSeekbar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.battery_40));
				} else if (batterySize >= 50 && batterySize < 60) {
					if (seekbarProgress >= 60) {
						seekbarProgress = 0;
					}
					mSeekbar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.battery_50));
				} else if (batterySize >= 60 && batterySize < 70) {
					if (seekbarProgress >= 70) {
						seekbarProgress = 0;
					}
					mSeekbar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.battery_60));
				} else if (batterySize >= 70 && batterySize < 80) {
					if (seekbarProgress >= 80) {
						seekbarProgress = 0;
					}
					mSeekbar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.battery_70));
				} else if (batterySize >= 80 && batterySize < 90) {
					if (seekbarProgress >= 90) {
						seekbarProgress = 0;
					}
					mSeekbar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.battery_80));
				} else if (batterySize >= 90 && batterySize <= 100) {
					if (seekbarProgress >= 100) {
						seekbarProgress = 0;
					}
					mSeekbar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.battery_90));
				}

			}
		}
	}
}
