/*
 * Logs a user in with a phone number and password, then sets the app up for that account. onClick
 * checks the number and password, CheckShortestClickevent allows one request per 5 seconds, and
 * CommitToServer posts the number with an MD5 hash of the password. On a "000" reply the returned
 * user is stored, the avatar file is downloaded or removed, task records are cleared and a refresh
 * broadcast is sent before the page closes.
 */
package com.evvalio.unlock.phonenumregister;

import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.constants.Config;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.contentProvider.TTContentProvider;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.obj.User;
import com.evvalio.unlock.user.UserCenterActivity;
import com.evvalio.utils.ActivityManageFinish;
import com.evvalio.utils.AnyscHttpLoadingShow;
import com.evvalio.utils.AnyscParamsUtils;
import com.evvalio.utils.CtrAsyncHttpResponse;
import com.evvalio.utils.JsonUtils;
import com.evvalio.utils.Md5Utils;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.StringUtils;
import com.evvalio.utils.UserUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumsLoginActivity extends PhoneNumsBaseActivity implements View.OnClickListener {
	private final static String TAG = PhoneNumsLoginActivity.class.getSimpleName();

	private EditText edit_account, edit_password;

	private TextView text_account, text_password, rl_text_forgotphonenums, text_login;
	private PhoneUtils mPhoneUtils;

	public PhoneNumsLoginActivity() {
		super("", R.layout.phone_nums_login);

	}

	@Override
	public void initData() {
		super.initData();
		if (Config.__DEBUG_3_5_0__) {
			Log.e(TAG, "fromType: " + getFromType());
		}
	}
	
	public void findViews() {
		mPhoneUtils=TTApplication.getPhoneUtils();
		setLeftTxt(getString(R.string.phone_nums_login));
		edit_account = (EditText) findViewById(R.id.edit_account);
		edit_password = (EditText) findViewById(R.id.edit_password);
		text_account = (TextView) findViewById(R.id.text_account);
		text_password = (TextView) findViewById(R.id.text_password);
		rl_text_forgotphonenums = (TextView) findViewById(R.id.rl_text_forgot_password);
		text_login = (TextView) findViewById(R.id.text_login);
			
		gettxtTopNavBalanceLable().setVisibility(View.GONE);
		gettxtTopNavBalanceValue().setVisibility(View.GONE);
		getimTopNavInvite().setVisibility(View.GONE);
	}
	
	public void initViews() {
		// One LayoutParams instance is shared by both edit fields, and txtParams by both labels,
		// so changing one changes both.
		RelativeLayout.LayoutParams edtParams = new RelativeLayout.LayoutParams(getScale(380), getScale(77));
		edtParams.setMargins(0, getScale(25), 0, getScale(25));
		edtParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		edtParams.rightMargin = getScale(60);
		edtParams.addRule(RelativeLayout.CENTER_VERTICAL);
		edit_account.setPadding(getScale(20), 0, 0, 0);
		edit_account.setLayoutParams(edtParams);
		edit_account.setTextSize(getScaleSize720(28));
		edit_password.setPadding(getScale(20), 0, 0, 0);
		edit_password.setLayoutParams(edtParams);
		edit_password.setTextSize(getScaleSize720(28));
		
		RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(getScale(180), LayoutParams.WRAP_CONTENT);
		txtParams.leftMargin = getScale(60);
		txtParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		txtParams.addRule(RelativeLayout.CENTER_VERTICAL);
		text_account.setLayoutParams(txtParams);
		text_password.setLayoutParams(txtParams);
		text_account.setTextSize(getScaleSize720(32));
		text_password.setTextSize(getScaleSize720(32));
		
		rl_text_forgotphonenums.setTextSize(getScaleSize720(26));
		// Underlines the forgot-password text so it reads as a link.
		rl_text_forgotphonenums.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		rl_text_forgotphonenums.getPaint().setAntiAlias(true);//抗锯齿 
		
		LinearLayout.LayoutParams loginParams = new LinearLayout.LayoutParams(getScale(580), LayoutParams.WRAP_CONTENT);
		loginParams.topMargin = getScale(60);
		loginParams.gravity = Gravity.CENTER_HORIZONTAL;
		text_login.setLayoutParams(loginParams);
		text_login.setTextSize(getScaleSize720(35));
		
	}

	public void bindListener() {
		rl_text_forgotphonenums.setOnClickListener(this);
		text_login.setOnClickListener(this);		
	}

	public void onBackPressed() {
		super.onBackPressed();
		AnyscHttpLoadingShow.dismissLoadingDialog();
		this.finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_login:
			// The number is checked first; the password is checked only when the number passes, so
			// at most one toast appears per click.
			if (CheckPhoneNumsIsVaild()) {
				if (edit_password.getText() == null || edit_password.getText().toString().length() == 0) { // 2，校验密码是否为空
					mPhoneUtils.DisplayToast(getString(R.string.password_is_not_valid_null));

				} else {
					CheckShortestClickevent();
				}
			}
			break;
		case R.id.rl_text_forgot_password:
			startActivity(new Intent(getApplicationContext(), PhoneNumsRetrivePasswordActivity.class));
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		default:
			break;
		}
	}

	/* 校验手机号码是否合法，规则有2 */
	public boolean CheckPhoneNumsIsVaild() {
		// A valid number is all digits, starts with "1" and has exactly 11 characters;
		// "10000000000" passes, "1000000" gets the length toast, and "20000000000" gets the
		// invalid-number toast.
		if ((StringUtils.isNumeric(edit_account.getText().toString())) && edit_account.getText().toString().startsWith("1")) {
			if (edit_account.getText().length()==11) {
			} else {
				// 1,判断手机号码是否合法
				mPhoneUtils.DisplayToast(getString(R.string.phone_nums_too_long_or_small));
				return false;
			}
		} else {
			mPhoneUtils.DisplayToast(getString(R.string.phone_nums_is_not_valid));
			return false;
		}
		return true;
	}
	
	/**
	 * Time in milliseconds of the last login request let through; 0 lets the first click pass.
	 */
	long Clicktime = 0;
	public void CheckShortestClickevent() {
		// A second click within 5000 ms of the last accepted one shows the waiting toast instead
		// of sending again.
		if (System.currentTimeMillis() - Clicktime > 5000) {
			Clicktime = System.currentTimeMillis();
			CommitToServer();
		} else {
			TTApplication.getPhoneUtils().DisplayToast(getString(R.string.login_waiting));
		}
	}

	public void CommitToServer() {
		AnyscHttpLoadingShow.showLoadingDialog(this, getString(R.string.loading_tips));
		CtrAsyncHttpResponse.ExecuteHttpRequest(PhoneNumsLoginActivity.this, "/account/mobile/login", RequestType.POST_ENCRYPTION, new HttpResponseCallback() {
			public void onSuccess(String jsondata) {
				AnyscHttpLoadingShow.dismissLoadingDialog();
				
				// Only the result code "000" counts as success; any other code just closes the
				// loading dialog with no message.
				if (JsonUtils.getResult(jsondata).equals("000")) {
					try {
						JSONObject jsonObject = new JSONObject(jsondata);
						String resultUser = jsonObject.getString("user");
						// Other activities are closed here, before the user is parsed, so a parse
						// error after this line leaves only this page open.
						ActivityManageFinish.getInstance(PhoneNumsLoginActivity.this).exit(PhoneNumsLoginActivity.this);
						
						User user = JsonUtils.loadAs(resultUser, User.class);
						
						// The typed phone number and the parsed user are stored before the avatar
						// step, which reads the user's icon URL.
						TTApplication.getFileSpUtils().setKeyToSetting("setting_curr_user_phone_nums", edit_account.getText().toString());
						UserUtil.setUserToLocal(user);  
						String iconurl = user.getIconUrl();
						if (iconurl != null && !iconurl.equals("")) {
							Log.e(TAG, "user.getIconUrl() is : " + iconurl);
							UserUtil.DownloadLoginIconImg(PhoneNumsLoginActivity.this, iconurl);
						} else { // 删除本地头像文件
							File file = new File(UserUtil.getLocalUserHeadPath(PhoneNumsLoginActivity.this));
							if (file.exists()) {
								file.delete();
							}
						}

						// 不是从创建作品页面跳转而来时，进入用户中心
						if(getFromType() == null || ! getFromType().equals("bindFromCreateWork")){
							UserUtil.startActivity(PhoneNumsLoginActivity.this, UserCenterActivity.class);
						}
						
						// Clears the stored record of already-run tasks in both SQLite and the
						// content provider, then broadcasts so task lists reload for the new
						// account.
						TTApplication.getDataBaseInfoManager().updateValueByKeyToSqlite("sqlite_task_already_exec_cpa_pkname", "");
						TTContentProvider.delFromDB(TTApplication.getTTApplication(), "db_serial_task_already_exec_cpa_pkname");
						sendBroadcast(new Intent("action.brocase.REFRESH_TASK"));
						finish();
						overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

				} 
				
			}

			public void onFailure(String error) {
				AnyscHttpLoadingShow.dismissLoadingDialog();
			}

			public JSONObject onCreate() {
                // The password is sent as an MD5 hash from Md5Utils, never as the typed text, and
                // is read when the request body is built.
                return AnyscParamsUtils.pramsLoginUserInfo(edit_account.getText().toString(), Md5Utils.getMD5String(edit_password.getText().toString()));            
			}
		});
	}

}
