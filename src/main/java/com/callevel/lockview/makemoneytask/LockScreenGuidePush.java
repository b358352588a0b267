/*
 * Decides whether to push a novice-task guide notification, based on the number of days since
 * first install. ExecPush acts only when ShowFlag is false, novice tasks may be shown and the hour
 * is 7 or later. It stores today's date as the install date if none is saved, computes the day gap
 * and maps it through getCurrStringToNoti to a message. A non-empty message is pushed and ShowFlag
 * is set, so later calls do nothing until InitShowFlag clears it.
 */
package com.callevel.lockview.makemoneytask;

import android.content.Context;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.NoviceGiftPackageActivity;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.contentProvider.TTContentProvider;
import com.evvalio.utils.CtrDateUtils;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.TimeUtils;

public class LockScreenGuidePush {
	/**
	 * Lazily created singleton: the Context from the first getInstance call is kept, and Contexts
	 * passed on later calls are ignored.
	 */
	private static LockScreenGuidePush mLockScreenGuidePush;

	private Context mContext;

	private int TimeIntervalBetween;

	private PhoneUtils mPhoneUtils;
	private boolean ShowFlag = false;
	private final static String TAG = LockScreenGuidePush.class.getSimpleName();

	public LockScreenGuidePush(Context c) {
		this.mContext = c;
		mPhoneUtils = TTApplication.getPhoneUtils();
	}

	public static LockScreenGuidePush getInstance(Context c) {
		if (mLockScreenGuidePush == null) {
			mLockScreenGuidePush = new LockScreenGuidePush(c);
		}
		return mLockScreenGuidePush;
	}
	
	public void InitShowFlag(boolean f){
		this.ShowFlag  = f;
	}

	public void ExecPush() {
		if (!ShowFlag && NoviceGiftPackageActivity.isCanShowNoviceTask()) {
			// getCurrHour is parsed as an integer, and hours 0 to 6 skip the push.
			int NowHours = Integer.parseInt(mPhoneUtils.getCurrHour());
			if (NowHours < 7) {
				if (Config.__DEBUG_3_5_0__) {
					Log.e(TAG, "当前时间小于7点钟！！！");
				}
			} else {
				String FirInstallDate = TTContentProvider.getSp(mContext,
						"sqlite_fir_install_client_data", "");
				// FirInstallDate keeps the value read before this write, so on the first run it is
				// still empty when the gap is computed.
				if (FirInstallDate == null || FirInstallDate.equals("")) {
					TTContentProvider.putSp(mContext,
							"sqlite_fir_install_client_data",
							TimeUtils.getDateForCurrent());
				}
				try {
					TimeIntervalBetween = CtrDateUtils.getGapCount(
							CtrDateUtils.ConverStringToDate(FirInstallDate),
							CtrDateUtils.ConverStringToDate(TimeUtils
									.getDateForCurrent()));
				} catch (Exception e) {
					// Any exception while converting or comparing the dates gives a gap of 0,
					// which has no message.
					TimeIntervalBetween = 0;
				}
				// 当前安装天数为提示的那天
				String Content = getCurrStringToNoti(TimeIntervalBetween);
				if (!Content.equals("")) {
					NoviceGiftPackageActivity.pushOpenNoviceTask(mContext,
							Content);
					this.ShowFlag = true;
				} else {
					if (Config.__DEBUG_3_5_0__) {
						Log.e(TAG, "获取引导push提示词为空，不需要提示！！！");
					}
				}
			}
		}
	}
	
	/**
	 * Only gaps of 1, 2, 5, 9, 14 and 20 days have a message; for example, gap 5 returns
	 * novice_push_04 and gap 3 returns an empty string.
	 */
	public String getCurrStringToNoti(int CompareKey){
		String reString = "";
		switch (CompareKey) {
		case 1:
			reString = mContext.getString(R.string.novice_push_02);
			break;
		case 2:
			reString = mContext.getString(R.string.novice_push_03);
			break;
		case 5:
			reString = mContext.getString(R.string.novice_push_04);
			break;
		case 9:
			reString = mContext.getString(R.string.novice_push_05);
			break;
		case 14:
			reString = mContext.getString(R.string.novice_push_06);
			break;
		case 20:
			reString = mContext.getString(R.string.novice_push_07);
			break;
		}
		return reString;
	}
}
