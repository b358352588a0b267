package com.evvalio.unlock.upgrade;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.mysqlite.DataBaseInfoManager;
import com.evvalio.utils.ClientUtils;
import com.evvalio.utils.FileSpUtils;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.Utils;
import com.callevel.lockview.LockScreenService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Daily update unlock.
 */
public class DailyUpdate {
	private final String TAG = "DailyUpdate";
	private Context context;
	private PhoneUtils phoneUtils;
	private Map<Integer, String> unlockNameList = new HashMap<Integer, String>();// 待切换的数据
	private Map<Integer, String> currLanNameList = new HashMap<Integer, String>();// 当前language的数据
	private static final int MSG_DAILYUP_UNLOCK = 50;
	private static final int MSG_SEND_BC = 51;
	public Timer mTimer = new Timer();
	public TimeHandler timeHandler = new TimeHandler();
	Utils utils = null;
	private ClientUtils clientutils;

	/**
	 * 从缓存数据库中获取unlcok数据
	 */
	public DailyUpdate(Context c) {
		context = c;
		phoneUtils = new PhoneUtils(context);
		clientutils = new ClientUtils(context);

		unlockNameList.clear();
		currLanNameList.clear();
		// The lists were just cleared, so this always reloads from storage.
		if (unlockNameList.isEmpty()) {
			getAllDataInMySqlite();
		}

	}

	/**
	 * 获取当前呢时间的小时
	 */
	public int getCurrHour() {
		Time t = new Time();
		t.setToNow();
		int hour = t.hour;
		return hour;
	}

	/**
	 * 每天（4点以后）切换一次unlock
	 */
	public void changeUnlockEveryDay() {

		PhoneUtils.Debug(TAG, 102, "changeUnlockEveryDay()");
		if (unlockNameList.isEmpty()) {
			getAllDataInMySqlite();
		}
		
		if (Config.__DEBUG_2_9_1__) {
			Log.e(TAG, "currtime is : " + getCurrHour());
		}

		// Switches at most once per calendar date, from hour 4 on, and only when there are at
		// least two candidates.
		if (judgeIfChangeToUnlock() && getCurrHour() >= 4 && unlockNameList.size() > 1) {
			if (Config.__DEBUG_2_9_1__) {
				Log.e(TAG, "change unlock and wallpaper");
			}

			timeHandler.sendEmptyMessage(MSG_DAILYUP_UNLOCK);

		}

	}

	/**
	 * 判断是否满足更改unlock的条件（在一天之内 重启手机判断是否更换unlock）
	 */
	public boolean judgeIfChangeToUnlock() {

		boolean result = false;
		String src_time = DataBaseInfoManager.getInstance(context).getValueByKeyFromSqlite("time", "");
		String dst_time = phoneUtils.getPhoneCurrentDate();
		
		if (Config.__DEBUG_2_9_1__) {
			Log.e(TAG, "src_time is : " + src_time + "<---------->" + "dst_time is : " + dst_time);
		}

		// A missing or empty stored time yields false.
		if (src_time != null && !src_time.equals("") && dst_time != null && !dst_time.equals("")) {
			// Compares the first three space-separated fields of the stored and current dates, and
			// any difference counts as a new day. Each string must have at least three fields.
			if (!(src_time.split(" ")[0].equals(dst_time.split(" ")[0])) || !(src_time.split(" ")[1].equals(dst_time.split(" ")[1]))
					|| !(src_time.split(" ")[2].equals(dst_time.split(" ")[2]))) {
				result = true;
			} else {
				PhoneUtils.Debug(TAG, 102, "src_time[0]-src_time[1]-src_time[2] is : " + src_time.split(" ")[0] + "-" + src_time.split(" ")[1] + "-" + src_time.split(" ")[2]);
				PhoneUtils.Debug(TAG, 102, "dst_time[0]-dst_time[1]-dst_time[2] is : " + dst_time.split(" ")[0] + "-" + dst_time.split(" ")[1]+ "-" + dst_time.split(" ")[2]);
			}
		}
		return result;
	}

	/**
	 * @return 列表中当前使用的unlock之后的下一个unlock名
	 */
	public String getNextUnlockNameInMySqliteData() {
		String currUse = FileSpUtils.getInstance(context).getKeyFromSetting("is_using_setting");// 从本地读取当前显示画面的字符串
		if (Config.__DEBUG_2_9_1__) {
			for (int index = 0; index < unlockNameList.size(); index++) {
				Log.e(TAG, "unlockNameList is : " + unlockNameList.get(index));
			}
		}
		int pos = getPosByName(currUse);
		String name = "";
		// Wraps to the first entry after the last one. An unknown current name gives pos -1, which
		// steps to entry 0.
		if (pos == unlockNameList.size() - 1) {
			name = unlockNameList.get(0);
		} else {
			pos++;
			name = unlockNameList.get(pos);
		}
		// A null or empty entry is skipped once by taking the following key.
		if (name == null || name.equals("")) {
			pos++;
			name = unlockNameList.get(pos);
		}
		
		PhoneUtils.Debug(TAG, 102, "getNextUnlockNameInMySqliteData() name is : " + name);
		return name;
	}
	/**
	 * 根据unlock的名字获取对应语言的unlock
	 */
	public String getNextLanUnlockNameInList() {

		String currUse = FileSpUtils.getInstance(context).getKeyFromSetting("is_using_setting");
		int pos = getPosByName(currUse);
		String name = "";
		// Positions come from unlockNameList. After getAllDataInMySqlite() both fields are the
		// same map, so the indices match.
		if (pos == currLanNameList.size() - 1) {
			name = currLanNameList.get(0);
		} else {
			name = currLanNameList.get(pos + 1);
		}

		return name;
	}

	/**
	 * 根据unlock名得到在unlock列表中的位置。
	 */
	public int getPosByName(String name) {
		int pos = -1;
		if (unlockNameList.isEmpty()) {
			getAllDataInMySqlite();
		}

		if (name != null) {
			for (int i = 0; i < unlockNameList.size(); i++) {
				if (name.equals(unlockNameList.get(i))) {
					pos = i;
					break;
				}
			}
		}

		return pos;

	}

	/**
	 * 从缓存文件里获取所有的unlock数据列表。
	 */
	public synchronized void getAllDataInMySqlite() {
		int key = 0;
		if (utils == null) {
			utils = new Utils(context);
		}
		List<String> namelist = utils.getUnlockListFromTcard();
		for (String str : namelist) {
			// Duplicates are dropped, and names ending in DIY or starting with ↓ are excluded.
			// Keys stay contiguous from 0, so they work as list positions.
			if (unlockNameList.containsValue(str)) {
				continue;
			}
			if (str.endsWith("DIY") || str.startsWith("↓")) {
				if (Config.__DEBUG_2_9_2__) {
					Log.e(TAG, "this lock is DIY model , continue");
				}
			} else {
				unlockNameList.put(key, str);
				key++;
			}

		}
		if (Config.__DEBUG_3_3_0__) {
			Log.e(TAG, "unlockNameList is : " + unlockNameList);
		}

		// Both fields now refer to one map, so clearing either empties both.
		currLanNameList = unlockNameList;
	}

	/**
	 * 更新当前展示的unlockData到Sqlite和SharedPreferences上
	 */
	public void writeCurrUseUnlockToSetting(String name, String CurrLanName) {

		// For names containing ↓, only the part after the first ↓ is stored.
		if (name.contains("↓")) {
			name = name.split("↓")[1];
		}

		FileSpUtils.getInstance(context).setKeyToSetting("is_using_setting", name);
		DataBaseInfoManager.getInstance(context).updateValueByKeyToSqlite("curr_use", name);

		timeHandler.sendEmptyMessage(MSG_SEND_BC);
	}

	class TimeHandler extends Handler {

		public void handleMessage(Message message) {
			super.handleMessage(message);

			// Both names are computed before the switch, even for MSG_SEND_BC.
			String NextUnlockName = getNextUnlockNameInMySqliteData();
			String CurrLanName = getNextLanUnlockNameInList();
			PhoneUtils.Debug(TAG, 100, "CurrLanName is : " + CurrLanName);
			switch (message.what) {
			case MSG_DAILYUP_UNLOCK:
				if (NextUnlockName != null && !NextUnlockName.equals("")) {

					// Stamping today's date first keeps judgeIfChangeToUnlock() false for the rest
					// of the day.
					DataBaseInfoManager.getInstance(context).updateValueByKeyToSqlite("time", phoneUtils.getPhoneCurrentDate());
					writeCurrUseUnlockToSetting(NextUnlockName, CurrLanName);
				}
				break;
			case MSG_SEND_BC:
				Intent intent = new Intent();
				intent.setClass(context, LockScreenService.class);
				intent.putExtra("dailyUpStart", true);
				context.startService(intent);
				
				// An empty list makes the next getPosByName() or changeUnlockEveryDay() reload it
				// from storage.
				unlockNameList.clear();
				currLanNameList.clear();
			default:
				break;
			}

		}
	}

}
