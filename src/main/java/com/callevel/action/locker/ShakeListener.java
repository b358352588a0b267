/*
 * Turns accelerometer readings into shake callbacks through OnShakeListener. onResume attaches to
 * the first accelerometer and records a start time, and onPause detaches. Each sensor event first
 * passes through a shake detector that is more sensitive during the first 20 seconds after
 * onResume, and that reports changed=2 once enough strong movements follow each other. Each event
 * then also feeds the x value into a small running-average buffer, and every event reports
 * changed=1 or 0 depending on whether x strays more than 10 from that average.
 */
package com.callevel.action.locker;

import android.content.ContentResolver;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

public class ShakeListener implements SensorEventListener {
	/**
	 * 传感器管理器
	 */
	private SensorManager mSensorManager;

	private ContentResolver resolver;

	/**
	 * 传感器监听监听器
	 */
	private OnShakeListener mListener;

	/**
	 * 触发力度
	 */
	private static float SHAKE_SPEED_BOTTOM[] = { 300, 600 };

	private static float SHAKE_SPEED_TOP[] = { 1000, 5000 };

	/**
	 * 记录传感器当前值
	 */
	private float mLastX, mLastY, mLastZ;

	/**
	 * 事件间隔时间，每100毫秒侦听一次传感动作
	 */
	private static float EVENT_DELAY = 100;

	/**
	 * 记录上次处理事件的时间和上次达到触发力度的时间
	 */
	private long mPreTime, mLastForce;

	/**
	 * 记录运动时间
	 */
	private long startTime = 0;

	/**
	 * 触发所需的连续摇动次数，次数小则更灵敏
	 */
	private static int SHAKE_COUNT_HIGH = 2, SHAKE_COUNT_LOW = 4;

	/**
	 * 触发事件时记录触发的次数
	 */
	private int mShakeCount;

	/**
	 * 计算平均值的样本数和偏离平均值的阈值
	 */
	private int range = 5, mrange = 10;
	/**
	 * Holds the last x readings, truncated to int, for the running average; s_count is the write
	 * index and len is the count of filled slots, capped at range.
	 */
	private int[] num = new int[range];
	private int len, s_count, average;
	/**
	 * Index into the speed threshold arrays; with the value 1, low mode needs a speed of 600.
	 */
	private int mMoveMode = 1;

	/**
	 * 设置锁屏时Shake监听事件，用于回调
	 */
	public interface OnShakeListener {
		void onShake(int x, int y, int changed);
	}

	/**
	 * @param context
	 */
	public ShakeListener(Context context) {
		mContext = context;
		mSensorManager = (SensorManager) mContext
				.getSystemService(Context.SENSOR_SERVICE);
		resolver = context.getContentResolver();
	}

	/**
	 * 重置记录的传感器值
	 */
	public void setShakeInit() {
		mLastX = 0;
		mLastY = 0;
		mLastZ = 0;
	}

	/**
	 * 设置回调
	 */
	public void setOnShakeListener(OnShakeListener listener) {
		mListener = listener;
	}

	/**
	 * 启动传感器监听
	 */
	public void onResume() {
		List<Sensor> sensors = mSensorManager
				.getSensorList(Sensor.TYPE_ACCELEROMETER);
		// If the device has no accelerometer, nothing registers and startTime stays 0, so
		// checkRockHnadle reports low mode.
		if (sensors.size() >= 1) {
			mSensorManager.registerListener(this, sensors.get(0),
					SensorManager.SENSOR_DELAY_UI);
			setShakeInit();
			startTime = System.currentTimeMillis();
		}
	}

	/**
	 * 停止传感器监听
	 */
	public void onPause() {
		mSensorManager.unregisterListener(this);
		// Resetting startTime to 0 makes the elapsed time huge, so any later event before onResume
		// is handled in low mode.
		startTime = 0;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// The detectors compare against mLastX/Y/Z before the assignments below overwrite them, so
		// the speed uses the previous event's values.
		if (checkRockHnadle()) {
			rockHandleHigh(event);
		} else {
			rockHandleLow(event);
		}
		int input = (int) event.values[0];
		mLastX = event.values[0];
		mLastY = event.values[1];
		mLastZ = event.values[2];

		// Once all slots are filled, the next event only resets the index to 0 without storing its
		// input, and the event after that overwrites slot 0.
		if (s_count < range) {
			num[s_count] = input;
			s_count++;
		} else {
			s_count = 0;
		}

		if (len < range) {
			len++;
		}
		int sum = 0;
		for (int i : num) {
			sum = sum + i;
		}

		// len is incremented before this division, so it is at least 1. Example: the first input
		// 12 gives [12,0,0,0,0], len 1, average 12, changed 0. A second input 30 gives sum 42, len
		// 2, average 21, a difference of 9, still changed 0.
		average = sum / len;

		if ((input - average > mrange) || (average - input > mrange)) {
			if (mListener != null) {
				mListener.onShake((int) mLastX, (int) mLastY, 1);
			}
		} else {
			if (mListener != null) {
				mListener.onShake((int) mLastX, (int) mLastY, 0);
			}
		}
	}

	/**
	 * 检测是否进入省电模式
	 * 
	 * @return true 进入高灵敏模式，false 进入省电模式
	 */
	private boolean checkRockHnadle() {
		long localnow = System.currentTimeMillis();
		// 启动监听后20秒内为高灵敏模式
		if((localnow-startTime)/20000<1){
			return true;
		}else{
			return false;
		}

	}

	/**
	 * 高灵敏模式：连续2次达到触发力度的晃动即触发
	 */
	private void rockHandleHigh(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			long now = System.currentTimeMillis();
			// 系统时间回退时重置上次事件时间
			if (now < mPreTime) {
				mPreTime = now;
			}
			// 距上次有效晃动超过300毫秒则重新计数
			if ((now - mLastForce) > 300) {
				mShakeCount = 0;
			}
			if ((now - mPreTime) > EVENT_DELAY) {
				long timeInterval = now - mPreTime;
				float x = event.values[0];
				float y = event.values[1];
				float z = event.values[2];
				// Speed is the change in x+y+z divided by the milliseconds since the last
				// processed event, times 10000. Example: a change of 3 over 100 ms gives
				// 3/100*10000 = 300, which is enough for high mode but not for low mode's 600.
				float mSpeed = Math.abs(x + y + z - mLastX - mLastY - mLastZ)
						/ timeInterval * 10000;

				float b = SHAKE_SPEED_BOTTOM[0];
				float t = SHAKE_SPEED_TOP[mMoveMode];
				if (mSpeed >= b) {
					mShakeCount++;
					// Two qualifying events within the timing windows fire changed=2 and restart
					// the count.
					if (mShakeCount >= SHAKE_COUNT_HIGH) {
						mShakeCount = 0;
						if (mListener != null) {
							mListener.onShake((int) x, (int) y, 2);
						}
					}
					mLastForce = now;
				} else {
					mShakeCount = 0;
				}
				// Advancing mPreTime only when an event is processed enforces the EVENT_DELAY
				// spacing between evaluations.
				mPreTime = now;
			}
		}
	}

	/**
	 * 省电模式：连续4次达到触发力度的晃动即触发
	 */
	private void rockHandleLow(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			long now = System.currentTimeMillis();
			// 系统时间回退时重置上次事件时间
			if (now < mPreTime) {
				mPreTime = now;
			}
			// 距上次有效晃动超过300毫秒则重新计数
			if ((now - mLastForce) > 300) {
				mShakeCount = 0;
			}
			if ((now - mPreTime) > EVENT_DELAY) {
				long timeInterval = now - mPreTime;
				float x = event.values[0];
				float y = event.values[1];
				float z = event.values[2];
				float mSpeed = Math.abs(x + y + z - mLastX - mLastY - mLastZ)
						/ timeInterval * 10000;

				// Same procedure as rockHandleHigh, but it needs SHAKE_SPEED_BOTTOM[mMoveMode],
				// which is 600, and four consecutive qualifying events.
				float b = SHAKE_SPEED_BOTTOM[mMoveMode];
				float t = SHAKE_SPEED_TOP[mMoveMode];
				if (mSpeed >= b) {
					mShakeCount++;
					if (mShakeCount >= SHAKE_COUNT_LOW) {
						mShakeCount = 0;
						if (mListener != null) {
							mListener.onShake((int) x, (int) y, 2);
						}
					}
					mLastForce = now;
				} else {
					mShakeCount = 0;
				}
				mPreTime = now;
			}
		}
	}

	/**
	 * Kept from the constructor; only used there to obtain the SensorManager.
	 */
	private Context mContext;
}
