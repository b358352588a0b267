package com.evvalio.unlock;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.callevel.lockview.makemoneytask.LockScreenTaskResultExec;
import com.evvalio.unlock.broadcast.BcNotifiManager;
import com.evvalio.unlock.contentProvider.TTContentProvider;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.makemoney.MakeMoneyBaseActivity;
import com.evvalio.unlock.makemoney.Message_Web_Activity;
import com.evvalio.unlock.makemoney.SlideTaskManagerActivity;
import com.evvalio.unlock.obj.Task;
import com.evvalio.unlock.phonenumregister.PhoneNumsBindActivity;
import com.evvalio.unlock.user.ShareUtils;
import com.evvalio.unlock.view.NoviceTaskItemView;
import com.evvalio.utils.AnyscParamsUtils;
import com.evvalio.utils.CtrAsyncHttpResponse;
import com.evvalio.utils.FileSpUtils;
import com.evvalio.utils.JsonUtils;
import com.evvalio.utils.NoviceShareUtils;
import com.evvalio.utils.UserUtil;

import org.json.JSONObject;

/**
 * The novice gift package: the first tasks that pay a new user (bind the phone, complete the
 * profile, try three apps, learn how to earn, share), each claimed from the server under its key
 * (Constant.KEY_NOVICE_TASK_*) as a task of type "0"; the share is claimed once WeChat reports it
 * (WXEntryActivity, transaction "novice"). Which are done is kept in the shared store
 * under each key; the package shows until all are done.
 */
public class NoviceGiftPackageActivity extends MakeMoneyBaseActivity implements View.OnClickListener {

	public static final String TAG = NoviceGiftPackageActivity.class.getSimpleName();

	private static final String[] KEYS = { Constant.KEY_NOVICE_TASK_BIND_MOBILE,
			Constant.KEY_NOVICE_TASK_PERFECT_USER_INFO, Constant.KEY_NOVICE_TASK_DO_DOWNLOAD_THREE_CPA,
			Constant.KEY_NOVICE_TASK_KNOW_HOW_MAKE_MONEY, Constant.KEY_NOVICE_TASK_DO_SHARED };
	private static final int[] ITEMS = { R.id.novice_task_bind_mobile, R.id.novice_task_user_info,
			R.id.novice_task_three_cpa, R.id.novice_task_know_how, R.id.novice_task_shared };

	public NoviceGiftPackageActivity() {
		super(R.layout.activity_novice_gift_package);
	}

	public static boolean isCanShowNoviceTask() {
		return !TTApplication.getDataBaseInfoManager().getBoolValueByKeyFromSqlite(Constant.KEY_NOVICE_TASK_DONE_STATUS,
				"false");
	}

	public static void setNoviceTaskDoneStatus(boolean done) {
		TTApplication.getDataBaseInfoManager().updateValueByKeyToSqlite(Constant.KEY_NOVICE_TASK_DONE_STATUS, done);
	}

	/** The user shared a theme or task: the share task can be claimed. */
	public static void setHaveShared() {
		TTApplication.getDataBaseInfoManager().updateValueByKeyToSqlite("novice_have_shared", true);
	}

	/** The user completed the profile: that task can be claimed. */
	public static void setHaveWriteUserInfo() {
		TTApplication.getDataBaseInfoManager().updateValueByKeyToSqlite("novice_have_write_user_info", true);
	}

	public static void openNoviceGiftPackage(Context context, String from) {
		Intent intent = new Intent(context, NoviceGiftPackageActivity.class).putExtra("from", from);
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** A notification with text, which opens the package. */
	public static void pushOpenNoviceTask(Context context, String text) {
		BcNotifiManager notice = new BcNotifiManager(context, "");
		notice.initNotification("push");
		notice.startNotifi(context.getString(R.string.novice_task), text);
	}

	/** Which novice tasks the user has done, from the server: {novice: {key: true|false, ...}}. */
	public static void getUserTaskInfo(final Context context) {
		CtrAsyncHttpResponse.ExecuteHttpRequest(context, "/task/novice", RequestType.POST_ENCRYPTION,
				new HttpResponseCallback() {
					@Override
					public JSONObject onCreate() {
						return AnyscParamsUtils.pramsNromal();
					}

					@Override
					public void onSuccess(String result) {
						JSONObject novice = new JSONObject();
						try {
							novice = new JSONObject(result).getJSONObject("novice");
						} catch (Exception e) {
							return;
						}
						boolean all = true;
						for (String key : KEYS) {
							boolean done = novice.optBoolean(key);
							TTContentProvider.putDB(context, key, String.valueOf(done));
							all &= done;
						}
						setNoviceTaskDoneStatus(all);
					}

					@Override
					public void onFailure(String error) {
					}
				});
	}

	/** Claims the novice task key; once the server pays it, it is done. */
	public static void commitNoviceTaskToServer(final Context context, final String key) {
		Task task = new Task();
		task.setId(key);
		task.setType(Constant.TYPE_TASK_NOVICE);
		final LockScreenTaskResultExec exec = LockScreenTaskResultExec.getInstance(context);
		exec.InitTask(task);
		exec.commitTaskToServer(Constant.TYPE_TASK_NOVICE, new HttpResponseCallback() {
			@Override
			public JSONObject onCreate() {
				return exec.InitParams();
			}

			@Override
			public void onSuccess(String result) {
				if ("000".equals(JsonUtils.getResult(result))) {
					TTContentProvider.putDB(context, key, "true");
					boolean all = true;
					for (String k : KEYS) {
						all &= TTContentProvider.getBooleanFromDb(context, k, false);
					}
					setNoviceTaskDoneStatus(all);
				}
			}

			@Override
			public void onFailure(String error) {
			}
		});
	}

	private static boolean isDone(Context context, String key) {
		return TTContentProvider.getBooleanFromDb(context, key, false);
	}

	@Override
	public void findViews() {
		setLeftTxt(getString(R.string.novice_task));
	}

	@Override
	public void initViews() {
	}

	@Override
	public void bindListener() {
		for (int item : ITEMS) {
			findViewById(item).setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (int i = 0; i < KEYS.length; i++) {
			if (isDone(this, KEYS[i])) {
				((NoviceTaskItemView) findViewById(ITEMS[i])).setDoneFlag();
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		String key = KEYS[indexOf(id)];
		if (isDone(this, key)) {
			return;
		}
		if (id == R.id.novice_task_bind_mobile) {
			startActivity(new Intent(this, PhoneNumsBindActivity.class).putExtra("keyBindType", "bindFromNovice"));
		} else if (id == R.id.novice_task_user_info) {
			if (TTApplication.getDataBaseInfoManager().getBoolValueByKeyFromSqlite("novice_have_write_user_info", "false")) {
				commitNoviceTaskToServer(this, key);
			} else {
				startActivity(new Intent(this, NoviceTaskWriteUserInfoActivity.class));
			}
		} else if (id == R.id.novice_task_three_cpa) {
			SlideTaskManagerActivity.startActivity(this, TAG);
		} else if (id == R.id.novice_task_know_how) {
			startActivity(new Intent(this, Message_Web_Activity.class).putExtra("type", "miji")
					.putExtra("from", TAG).putExtra("title", getString(R.string.makemoney_cheats))
					.putExtra("url", Constant.USER_CENTER_MAKE_MONEY_MIJI));
		} else if (TTApplication.getDataBaseInfoManager().getBoolValueByKeyFromSqlite("novice_have_shared", "false")) {
			commitNoviceTaskToServer(this, key);
		} else {
			NoviceShareUtils.localshareTOWeixin(this, getString(R.string.novice_task_shared_content),
					getString(R.string.novice_task_shared), String.format(getString(R.string.share_url_invite),
							UserUtil.getTianhao()), ShareUtils.getShareImagePath(FileSpUtils.getInstance(this)
							.getCurrUseUnlockName()));
		}
	}

	private static int indexOf(int id) {
		for (int i = 0; i < ITEMS.length; i++) {
			if (ITEMS[i] == id) {
				return i;
			}
		}
		return ITEMS.length - 1;
	}
}
