/*
 * Collects a user's birthday, gender and invite code after phone registration, pre-fills them from
 * the locally stored user, and submits them to the account info endpoint. The gender and Birth*
 * string fields are shared state: findViews seeds them from the stored user, the radio listener
 * and date picker keep them current, and both the request builder and UpdateUser read them. The
 * Birth* fields hold a 1-based month as text, so it is shifted when passed to Calendar and shifted
 * back when the picker returns. On a "000" reply the page credits any reward, shows a notification
 * and navigates by its from-type.
 */
package com.evvalio.unlock.phonenumregister;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.constants.Config;
import com.evvalio.unlock.NoviceGiftPackageActivity;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.broadcast.BcNotifiManager;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.obj.User;
import com.evvalio.unlock.user.UserCenterActivity;
import com.evvalio.unlock.view.MyDatePickerDialog;
import com.evvalio.utils.AnyscHttpLoadingShow;
import com.evvalio.utils.AnyscParamsUtils;
import com.evvalio.utils.CtrAsyncHttpResponse;
import com.evvalio.utils.JsonUtils;
import com.evvalio.utils.LogUtils;
import com.evvalio.utils.UserUtil;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 个人资料填写页面，用户在这里填写生日、性别和邀请码等基础信息
 */
public class PhoneNumsFillInformationActivity extends PhoneNumsBaseActivity implements View.OnClickListener {
	private static final String TAG = PhoneNumsFillInformationActivity.class.getSimpleName();
	
	private TextView text_top_tips, text_sex, text_year_of_birth, text_invite_code, text_next_step;
	private EditText edit_invite_code, edit_year_of_birth;
	private RadioGroup mRadioGroup;
	private RadioButton rb_female,rb_male;

	/**
	 * "0" means female and "1" means male, matching the radio mapping in bindListener; findViews
	 * replaces the empty default before any submit.
	 */
	private String gender = "";
	/**
	 * Defaults that seed the date picker when no stored birthday exists; they must stay parseable
	 * integers because the picker parses them with Integer.valueOf.
	 */
	private String BirthYear = "2000";
	private String BirthMonth = "2";
	private String BirthDate = "20";

	public PhoneNumsFillInformationActivity() {
		super("", R.layout.phone_nums_fill_info);

	}

	public void initData() {
		super.initData();
		Log.e(TAG, "fromType: " + getFromType());
	}
	
	public void findViews() {
		setLeftTxt(getString(R.string.input_user_information));

		text_top_tips = (TextView) findViewById(R.id.text_top_tips);
		text_sex = (TextView) findViewById(R.id.text_sex);
		mRadioGroup = (RadioGroup)findViewById(R.id.radio_sex);
		rb_male = (RadioButton)findViewById(R.id.rb_male);
		rb_female = (RadioButton)findViewById(R.id.rb_female);

		text_year_of_birth = (TextView) findViewById(R.id.text_year_of_birth);
		edit_year_of_birth = (EditText) findViewById(R.id.edit_year_of_birth);

		text_invite_code = (TextView) findViewById(R.id.text_invite_code);
		edit_invite_code = (EditText) findViewById(R.id.edit_invite_code);

		text_next_step = (TextView) findViewById(R.id.text_next_step);
		
		gettxtTopNavBalanceLable().setVisibility(View.GONE);
		gettxtTopNavBalanceValue().setVisibility(View.GONE);
		getimTopNavInvite().setVisibility(View.GONE);
		// Default to female so gender is never empty when no local user is stored.
		gender = "0";
		
		User user = UserUtil.getUserFromLocal();
		if(user != null){
			// A missing gender, or any stored value other than 0, falls to the else branch and
			// selects male ("1").
			if(user.getGender() != null && user.getGender() == 0){
				gender = "0";
				mRadioGroup.check(R.id.rb_female);
			}else{
				gender = "1";
				mRadioGroup.check(R.id.rb_male);
			}
			
			// The birthday is taken over only when all three parts exist, so a partial birthday
			// keeps the default 2000-2-20 seed and leaves the text field empty.
			if(user.getBirthyear() != null && user.getBirthmonth() != null && user.getBirthday() != null){
				BirthYear = String.valueOf(user.getBirthyear());
				BirthMonth = String.valueOf(user.getBirthmonth());
				BirthDate = String.valueOf(user.getBirthday());
				edit_year_of_birth.setText(user.getBirthyear() + "-" + user.getBirthmonth() + "-" + user.getBirthday());
			}
		}
		// Repeats the radio selection from the gender value, which covers the case where no local
		// user exists and gender is still "0".
		if(gender.equals("0")){
			mRadioGroup.check(R.id.rb_female);
		}else{
			mRadioGroup.check(R.id.rb_male);
		}
	}

	public void initViews() {
		TTApplication.getTextUtil().ConverPartOfWordsColorOfString(text_sex, Color.rgb(94, 177, 48), 2, 3);
		TTApplication.getTextUtil().ConverPartOfWordsColorOfString(text_year_of_birth, Color.rgb(94, 177, 48), 4, 5);

		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(getScale(560), LinearLayout.LayoutParams.WRAP_CONTENT);
		titleParams.topMargin = getScale(20);
		titleParams.gravity = Gravity.CENTER_HORIZONTAL;
		text_top_tips.setLayoutParams(titleParams);

		// One LayoutParams instance is shared by both edit fields, so changing it alters the
		// layout of both.
		RelativeLayout.LayoutParams edtParams = new RelativeLayout.LayoutParams(getScale(380), getScale(77));
		edtParams.setMargins(0, getScale(25), 0, getScale(25));
		edtParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		edtParams.rightMargin = getScale(60);
		edtParams.addRule(RelativeLayout.CENTER_VERTICAL);
		edit_year_of_birth.setPadding(getScale(20), 0, 0, 0);
		edit_year_of_birth.setLayoutParams(edtParams);
		edit_year_of_birth.setTextSize(getScaleSize720(28));
		edit_invite_code.setPadding(getScale(20), 0, 0, 0);
		edit_invite_code.setLayoutParams(edtParams);
		edit_invite_code.setTextSize(getScaleSize720(28));
		
		RelativeLayout.LayoutParams radiogroupParams = new RelativeLayout.LayoutParams(getScale(380), getScale(102));
		radiogroupParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		radiogroupParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mRadioGroup.setLayoutParams(radiogroupParams);
		RadioGroup.LayoutParams radioparams = new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		radioparams.gravity = Gravity.CENTER_VERTICAL;
		rb_male.setLayoutParams(radioparams);
		rb_female.setLayoutParams(radioparams);

		// txtParams is likewise shared by all three labels.
		RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(getScale(220), LayoutParams.WRAP_CONTENT);
		txtParams.leftMargin = getScale(60);
		txtParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		txtParams.addRule(RelativeLayout.CENTER_VERTICAL);

		text_year_of_birth.setLayoutParams(txtParams);
		text_invite_code.setLayoutParams(txtParams);
		text_sex.setLayoutParams(txtParams);
		text_year_of_birth.setTextSize(getScaleSize720(32));
		text_invite_code.setTextSize(getScaleSize720(32));
		text_sex.setTextSize(getScaleSize720(32));

		text_top_tips.setTextSize(getScaleSize720(27));

		LinearLayout.LayoutParams nextParams = new LinearLayout.LayoutParams(getScale(580), LayoutParams.WRAP_CONTENT);
		nextParams.topMargin = getScale(20);
		nextParams.gravity = Gravity.CENTER_HORIZONTAL;
		text_next_step.setLayoutParams(nextParams);
		text_next_step.setTextSize(getScaleSize720(35));

		if ("" != null && !"".equals("")) {
			edit_invite_code.setText("");
			edit_invite_code.setKeyListener(null);
		}

	}

	public void bindListener() {
		text_next_step.setOnClickListener(this);
		updateBirthday();
		
		// findViews already set gender directly, so this listener only has to follow later changes
		// made by the user.
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (group.getCheckedRadioButtonId()) {
				case R.id.rb_male:
					gender = "1";
					break;
				case R.id.rb_female:
					gender = "0";
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Opens a date picker seeded from the current Birth* strings; for example BirthMonth "2"
	 * becomes Calendar.MONTH 1 because Calendar months are zero-based.
	 */
	public void updateBirthday() {
		edit_year_of_birth.setOnClickListener(new View.OnClickListener() {
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				c.set(Calendar.YEAR, Integer.valueOf(BirthYear));
				c.set(Calendar.MONTH, Integer.valueOf(BirthMonth) - 1);
				c.set(Calendar.DATE, Integer.valueOf(BirthDate));
				DatePickerDialog datePickerDialog = null;

				// API level 11 and above get the holo light dialog theme; older devices use the
				// default constructor.
				if (Build.VERSION.SDK_INT >= 11) {
					datePickerDialog = new MyDatePickerDialog(PhoneNumsFillInformationActivity.this, AlertDialog.THEME_HOLO_LIGHT, onDateSetListener, c.get(Calendar.YEAR),
							c.get(Calendar.MONTH), c.get(Calendar.DATE));
				} else {
					datePickerDialog = new MyDatePickerDialog(PhoneNumsFillInformationActivity.this, onDateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
				}
				datePickerDialog.setTitle(getString(R.string.birthday));
				datePickerDialog.show();
			}
		});
	}

	/**
	 * Writes the chosen date back to the text field and the Birth* strings, adding 1 to the
	 * zero-based month; picking 5 March 1999 gives monthOfYear 2 and the text "1999-3-5".
	 */
	private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// 当DatePickerDialog关闭时，更新日期显示
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			edit_year_of_birth.setText(new StringBuffer().append(year).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth).toString());
			BirthYear = String.valueOf(year);
			BirthMonth = String.valueOf(monthOfYear+1);
			BirthDate = String.valueOf(dayOfMonth);
		}
	};

	public void onBackPressed() {
		super.onBackPressed();
		// Closes any loading dialog left open by a request still in flight before the page leaves
		// with a slide-out animation.
		AnyscHttpLoadingShow.dismissLoadingDialog();
		this.finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_next_step:
			// An empty birthday blocks the submit with a toast.
			if (edit_year_of_birth.getText().toString() == null || edit_year_of_birth.getText().toString().trim().equals("")) {
				Toast.makeText(PhoneNumsFillInformationActivity.this, getResources().getString(R.string.fillinformation_birthday_toast), Toast.LENGTH_SHORT).show();
				break;
			}
			
			// Entering the user's own tianhao as the invite code is rejected before any request is
			// made.
			if (UserUtil.getTianhao().equals(edit_invite_code.getText().toString())) {
				Toast.makeText(PhoneNumsFillInformationActivity.this, getResources().getString(R.string.fillinformation_tianhao_toast), Toast.LENGTH_SHORT).show();
				LogUtils.getInstance().LogDebug(TAG, "用户填写了自己的邀请码");
				break;
			}
			// UpdateUser runs right after the throttle check, so the local user is saved even when
			// the request is throttled and before the server replies.
			CheckShortestClickevent();
			UpdateUser();
			break;
		default:
			break;
		}
	}

	/**
	 * Time in milliseconds of the last submit that was let through; 0 lets the first click pass.
	 */
	long Clicktime = 0;

	/**
	 * Loads the stored user, overlays each non-empty birth part and the gender as integers, then
	 * saves the user and the current phone number locally.
	 */
	public void UpdateUser() {
		User user = new User();
		user = UserUtil.getUserFromLocal(PhoneNumsFillInformationActivity.this);

		if (BirthYear != null && !BirthYear.equals("")) {
			user.setBirthyear(Integer.parseInt(BirthYear));
		}
		if (BirthMonth != null && !BirthMonth.equals("")) {
			user.setBirthmonth(Integer.parseInt(BirthMonth));
		}
		if (BirthDate != null && !BirthDate.equals("")) {
			user.setBirthday(Integer.parseInt(BirthDate));
		}
		if (!gender.equals("")) {
			user.setGender(Integer.parseInt(gender));
		}
		
		if (Config.__DEBUG_3_5_0__) {
			Log.e(TAG, "BirthYear BirthMonth BirthDate is : " + BirthYear + "-" + BirthMonth + "-" + BirthDate);
			Log.e(TAG, "保存在setting中手机号码 is： " + getPhonenum());
		}
		
		TTApplication.getFileSpUtils().setKeyToSetting("setting_curr_user_phone_nums", getPhonenum());
		UserUtil.setUserToLocal(user);
	}

	/**
	 * Allows one commit per 5 seconds; a click at 10000 ms followed by one at 13000 ms gives a gap
	 * of 3000, which shows the waiting toast, while a click at 15001 ms passes.
	 */
	public void CheckShortestClickevent() {
		if (System.currentTimeMillis() - Clicktime > 5000) {
			Clicktime = System.currentTimeMillis();
			CommitToServer();
		} else {
			TTApplication.getPhoneUtils().DisplayToast(getString(R.string.user_infomation_commit_waiting));
		}
	}

	public void CommitToServer() {
		AnyscHttpLoadingShow.showLoadingDialog(this, getString(R.string.loading_tips));
		// Posts to "/account/info/complete"; onCreate builds the body from the fields as they are
		// when the request is made.
		CtrAsyncHttpResponse.ExecuteHttpRequest(PhoneNumsFillInformationActivity.this, "/account/info/complete", RequestType.POST_ENCRYPTION, new HttpResponseCallback() {
			public void onSuccess(String jsondata) {
				AnyscHttpLoadingShow.dismissLoadingDialog();
				// Only the result code "000" counts as success; any other code shows the
				// invalid-tianhao toast and keeps the page open.
				if (JsonUtils.getResult(jsondata).equals("000")) {
					// 标记已填写个人资料
					NoviceGiftPackageActivity.setHaveWriteUserInfo();
					
					BcNotifiManager bc_notice = new BcNotifiManager(PhoneNumsFillInformationActivity.this, "");
					bc_notice.initNotification(false);

					// The optional "gain" is credited to the local coin balance and announced in a
					// notification; if it does not parse as an integer, both steps are skipped.
					String gain = JsonUtils.getResult(jsondata, "gain");
					if (gain != null && !gain.equals("")) {
						try {
							UserUtil.addAvailCoinToLocal(Integer.parseInt(gain));
							bc_notice.startNotifi(PhoneNumsFillInformationActivity.this.getResources().getString(R.string.app_name), getString(R.string.input_success_tianhao)
									+ UserUtil.formatPrice(Integer.parseInt(gain)) + getString(R.string.yuan) + getString(R.string.gain_to_you));
							
						} catch (Exception e) {
						}
					}

					// Navigation happens before finish so the next page starts while this one
					// closes.
					returnPageByFromType();
					finish();
				} else {
					TTApplication.getPhoneUtils().DisplayToast(getString(R.string.please_input_ok_tianhao));
				}
			}

			// A transport failure shows the same toast as a rejected reply.
			public void onFailure(String error) {
				AnyscHttpLoadingShow.dismissLoadingDialog();
				TTApplication.getPhoneUtils().DisplayToast(getString(R.string.please_input_ok_tianhao));
			}

			public JSONObject onCreate() {
				return AnyscParamsUtils.pramsCommitUserInfo(gender, BirthYear, BirthMonth, BirthDate, edit_invite_code.getText().toString());
			}
		});
	}
	
	/**
	 * 根据跳转类型，判断返回哪个页面
	 */
	private void returnPageByFromType(){
		// The from-type "bindFromCreateWork" opens no page, so the caller's finish returns to the
		// previous screen; any other value, null or empty, opens the user center.
		String fromType = getFromType();
		if (Config.__DEBUG_3_5_0__) {
			Log.e(TAG, "fromType: " + fromType);
		}
		if(fromType != null && ! fromType.equals("")){// 携带了跳转类型
			if(fromType.equals("bindFromCreateWork")){
				
			}else{
				UserUtil.startActivity(PhoneNumsFillInformationActivity.this,
						UserCenterActivity.class);
			}
		}else{// 没有携带跳转类型，直接返回用户中心
			UserUtil.startActivity(PhoneNumsFillInformationActivity.this,
					UserCenterActivity.class);
		}
	}

}
