/*
 * Shows and edits the signed-in user's profile: avatar, an account number, bound phone, nickname,
 * legal name, gender, birthday and password. onCreate binds HttpJsonService and fills the rows
 * from the locally stored User. Most edit rows are gated on the user having a bound phone;
 * otherwise a prompt offers the phone-binding screen. Gender and birthday are changed in dialogs
 * here and posted to the server through putToServer on a single background thread. Nickname, name,
 * address and password open UpdateUserInfoActivity. A saved user preference change reloads the
 * user and refreshes every row.
 */
package com.evvalio.unlock.makemoney;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.interfaces.OnPreventFastDoubleClickListener;
import com.evvalio.unlock.interfaces.ResponseListener;
import com.evvalio.unlock.obj.User;
import com.evvalio.unlock.phonenumregister.PhoneNumsBindActivity;
import com.evvalio.unlock.phonenumregister.PhoneNumsLoginActivity;
import com.evvalio.unlock.service.HttpJsonService;
import com.evvalio.unlock.upgrade.showDialog;
import com.evvalio.unlock.view.FilletImageView;
import com.evvalio.unlock.view.ItemView;
import com.evvalio.unlock.view.MyDatePickerDialog;
import com.evvalio.utils.ActivityManageFinish;
import com.evvalio.utils.AnyscHttpLoadingShow;
import com.evvalio.utils.AnyscParamsUtils;
import com.evvalio.utils.BitmapUtils;
import com.evvalio.utils.JsonUtils;
import com.evvalio.utils.UserUtil;
import com.evvalio.utils.Utils;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料
 * 
 */
public class PersonalDataActivity extends MakeMoneyBaseActivity {

	/**
	 * Values for the "userInfoType" extra passed by toUpdateUserInfoPage, telling
	 * UpdateUserInfoActivity which field to edit.
	 */
	public static final String UPDATE_PASSWORD = "update_password";
	public static final String UPDATE_DELIVERY_ADDRESS = "update_delivery_address";
	public static final String UPDATE_NICKNAME = "update_nickname";
	public static final String UPDATE_NAME = "update_name";
	private ItemView layout_bind_phone;
	private ItemView layout_nickname;
	private ItemView layout_name;
	private ItemView layout_sex;
	private ItemView layout_birthday;
	private ItemView layout_delivery_address;
	private ItemView layout_change_password;
	private ItemView layout_cooperation_account;
	private ViewGroup layout_head;
	private ViewGroup layout_tian_number;
	private FilletImageView im_head;
	private TextView txt_head_lable;
	private TextView txt_tian_number_lable;
	private TextView txt_tian_number_value;
	private LinearLayout layout_unbind_phone;
	/**
	 * Cached profile shown and edited here; replaced from local storage in init and whenever the
	 * stored user preference changes.
	 */
	private User user;
	private SharedPreferences sharedPreferences;
	/**
	 * Null until onServiceConnected runs, so putToServer does nothing if called before the bind
	 * completes.
	 */
	private HttpJsonService httpJsonService;
	private TextView account_manage_exit_btn;
	private static final String TAG = PersonalDataActivity.class.getSimpleName();
	/**
	 * One worker thread, so profile updates run one at a time in the order they were submitted.
	 */
	private ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
	private static final int WHAT_RESPONSE = 1001;
	/**
	 * Created on the thread that builds the activity, so messages posted from the network
	 * callbacks are handled on the UI thread where toasts and dialogs may be touched.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// WHAT_RESPONSE carries a failure text in msg.obj; it is shown as a toast and the
			// loading dialog opened by putToServer is closed.
			switch (msg.what) {
			case WHAT_RESPONSE:
				Toast.makeText(PersonalDataActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				AnyscHttpLoadingShow.dismissLoadingDialog();
				break;
			}
		}

	};
	private ImageView img_top_bind_left;
    /**
     * Kept in a field so the button callbacks inside showUnbingPhoneDialog, including the
     * asynchronous ones, can dismiss the same dialog.
     */
    showDialog showDialog;
	private GestureDetector mGestureDetector;

	ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Casts to the service's own binder type; this only works because the intent is
			// restricted to this app's package.
			httpJsonService = ((HttpJsonService.HttpJsonServiceBind) service)
					.getService();
		}
	};

	public PersonalDataActivity() {
		super("", R.layout.activity_personal_data, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLeftTxt(getString(R.string.person_data));
		// An implicit action intent limited to this package with setPackage, bound with
		// BIND_AUTO_CREATE so the service starts if it is not running.
		Intent intent = new Intent("com.evvalio.unlock.httpjsonservice.action").setPackage(getPackageName());
		this.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		// Fills the rows from the user loaded in init and the views found in findViews, before the
		// server refresh below has returned.
		loadData();
		sharedPreferences = TTApplication.getSharedPreferences();
		// This activity is the listener; onSharedPreferenceChanged reloads the page when the
		// stored user changes.
		sharedPreferences.registerOnSharedPreferenceChangeListener(this);

		UserUtil.getUserInfoFromServer(this);
		ActivityManageFinish.getInstance(this).addActivity(this);
	}

	@Override
	public void init() {
		super.init();
		user = UserUtil.getUserFromLocal(this);
	}

	@Override
	public void findViews() {
		im_head = (FilletImageView) findViewById(R.id.im_head);
		layout_head = (ViewGroup) findViewById(R.id.layout_head);
		layout_tian_number = (ViewGroup) findViewById(R.id.layout_tian_number);
		txt_head_lable = (TextView) findViewById(R.id.txt_head_lable);
		txt_tian_number_lable = (TextView) findViewById(R.id.txt_tian_number_lable);
		txt_tian_number_value = (TextView) findViewById(R.id.txt_tian_number_value);
		layout_bind_phone = (ItemView) findViewById(R.id.layout_bind_phone);
		layout_nickname = (ItemView) findViewById(R.id.layout_nickname);
		layout_name = (ItemView) findViewById(R.id.layout_name);
		layout_sex = (ItemView) findViewById(R.id.layout_sex);
		layout_birthday = (ItemView) findViewById(R.id.layout_birthday);
		layout_delivery_address = (ItemView) findViewById(R.id.layout_delivery_address);
		layout_change_password = (ItemView) findViewById(R.id.layout_change_password);
		layout_cooperation_account = (ItemView) findViewById(R.id.layout_cooperation_account);
		account_manage_exit_btn = (TextView) findViewById(R.id.account_manage_exit_btn);
		layout_unbind_phone = (LinearLayout) findViewById(R.id.layout_unbind_phone);
		img_top_bind_left = (ImageView) findViewById(R.id.img_top_bind_left);
		// The delivery address row is hidden, so its click handler cannot be reached while it
		// stays gone.
		layout_delivery_address.setVisibility(View.GONE);
	}

	@Override
	public void initViews() {
		// Sizes are computed with getScale against a reference layout, e.g. getScale(90) for the
		// avatar and getScale(580) for the exit button width.
		layout_unbind_phone.setPadding(0, getScale(8), 0, getScale(8));
		setScaleItem(layout_head);
		setScaleItem(layout_tian_number);
		if ("" != null && !"".equals("")) {
			TextView bind_phone_tips = (TextView) layout_unbind_phone
					.findViewById(R.id.bind_phone_tips);
			bind_phone_tips
					.setText(getResources().getString(R.string.agent_final_invite_code_hint));
		}
		// The avatar is a square fixed to the right edge and centered vertically in its row.
		RelativeLayout.LayoutParams im_headLp = new RelativeLayout.LayoutParams(
				getScale(90), getScale(90));
		im_headLp.addRule(RelativeLayout.CENTER_VERTICAL);
		im_headLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		im_head.setLayoutParams(im_headLp);
		txt_head_lable.setTextSize(getScaleSize720(32));
		txt_tian_number_lable.setTextSize(getScaleSize720(32));
		txt_tian_number_value.setTextSize(getScaleSize720(32));

		setScaleItem(layout_bind_phone);
		setScaleItem(layout_nickname);
		setScaleItem(layout_name);
		setScaleItem(layout_sex);
		setScaleItem(layout_birthday);
		setScaleItem(layout_delivery_address);
		setScaleItem(layout_change_password);
		setScaleItem(layout_cooperation_account);

		img_top_bind_left.setLayoutParams(new LinearLayout.LayoutParams(
				getScale(32), getScale(33)));
		LinearLayout.LayoutParams verifyParams = new LinearLayout.LayoutParams(
				getScale(580), LinearLayout.LayoutParams.WRAP_CONTENT);
		verifyParams.topMargin = getScale(40);
		verifyParams.bottomMargin = getScale(40);
		verifyParams.gravity = Gravity.CENTER_HORIZONTAL;
		account_manage_exit_btn.setLayoutParams(verifyParams);
		account_manage_exit_btn.setTextSize(getScaleSize720(35));
	}

	public void loadData() {
		setHead();
		setValues();
	}

	/**
	 * 设置头像
	 */
	private void setHead() {
		// Uses the cached avatar file only; if the file is missing or cannot be decoded, the
		// current background is left unchanged.
		File file = new File(UserUtil.getLocalUserHeadPath(this));
		if (file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			if (bitmap != null) {
				im_head.setBackgroundDrawable(new BitmapDrawable(BitmapUtils
						.getRoundedCornerBitmap(bitmap)));
			}
		}
	}

	/**
	 * 设置各个值
	 */
	private void setValues() {
		if (user != null) {
			// The account number comes from UserUtil rather than from the cached User; an empty
			// value leaves the text blank with an empty hint.
			String tianNumber = UserUtil.getTianhao();
			if (tianNumber != null && tianNumber.length() > 0) {
				txt_tian_number_value
						.setText(tianNumber);
			} else {
				txt_tian_number_value.setHint("");
			}
			String bindPhone = user.getMobile();
			// A bound phone fills the row and hides the "bind phone" prompt; no phone, or no user
			// at all, shows the prompt instead.
			if (bindPhone != null && bindPhone.length() > 0) {
				layout_bind_phone.setValue(bindPhone);
				layout_unbind_phone.setVisibility(View.GONE);
			} else {
				layout_unbind_phone.setVisibility(View.VISIBLE);
			}

			String nickname = user.getNickname();
			if (nickname != null && nickname.length() > 0) {
				layout_nickname.setValue(nickname);
			}

			String legalName = user.getLegalName();
			if (legalName != null && legalName.length() > 0) {
				layout_name.setValue(legalName);
			}
			// Gender text comes from UserUtil; a null result leaves the row's current value in
			// place.
			String sex = UserUtil.getGenderString(user.getGender());
			if (sex != null) {
				layout_sex.setValue(sex);
			}
			Log.e(TAG, user.getBirthyear() + "-" + user.getBirthmonth() + "-"
					+ user.getBirthday());
			// Shown only when all three parts exist, joined without padding, e.g. 1990, 3, 7 gives
			// "1990-3-7".
			if (user.getBirthyear() != null && user.getBirthmonth() != null
					&& user.getBirthday() != null) {
				String birthday = user.getBirthyear() + "-"
						+ user.getBirthmonth() + "-" + user.getBirthday();
				layout_birthday.setValue(birthday);
			}
		} else {
			layout_unbind_phone.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Opens the binding screen in "replace_pn" mode with the currently bound number, so an
	 * existing phone can be changed.
	 */
	public void OPenActivity(){
		Intent intent = new Intent(getApplicationContext(),
				PhoneNumsBindActivity.class);
		intent.putExtra("open_type", "replace_pn");
		intent.putExtra("phonenum", UserUtil.getBindMobile());
		startActivity(intent);
		PersonalDataActivity.this.overridePendingTransition(
				R.anim.in_from_right, R.anim.out_to_left);
	}

	@Override
	public void bindListener() {
		// Each click handler calls the base listener's onClick first, then does its own work.
		layout_unbind_phone.setOnClickListener(new OnPreventFastDoubleClickListener() {

			@Override
			public void onClick(View v) {
				super.onClick(v);
				Intent intent = new Intent(PersonalDataActivity.this,
						PhoneNumsBindActivity.class);
				intent.putExtra("keyBindType", "bindFromPersonData");
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		});
		layout_bind_phone.setOnClickListener(new OnPreventFastDoubleClickListener() {

			@Override
			public void onClick(View v) {
				super.onClick(v);
				// With a phone already bound, this opens replace mode; without one, it opens the
				// plain bind flow tagged as coming from this page.
				if (UserUtil.getUserPhoneBindFlag(user)) {
					OPenActivity();
				} else {
					Intent intent = new Intent(PersonalDataActivity.this,
							PhoneNumsBindActivity.class);
					intent.putExtra("keyBindType", "bindFromPersonData");
					startActivity(intent);
				}
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		});

		layout_nickname.setOnClickListener(new OnPreventFastDoubleClickListener() {

			@Override
			public void onClick(View v) {
				super.onClick(v);
				// This row and the name, gender, birthday, address and password rows all need a
				// bound phone; without one they show the binding prompt instead.
				if (UserUtil.getUserPhoneBindFlag(user)) {
					toUpdateUserInfoPage(UPDATE_NICKNAME);
				} else {

					showUnbingPhoneDialog();
				}
			}
		});
		layout_name.setOnClickListener(new OnPreventFastDoubleClickListener() {

			@Override
			public void onClick(View v) {
				super.onClick(v);
				if (UserUtil.getUserPhoneBindFlag(user)) {
					toUpdateUserInfoPage(UPDATE_NAME);
				} else {
					showUnbingPhoneDialog();
				}
			}
		});
		layout_sex.setOnClickListener(new OnPreventFastDoubleClickListener() {

			@Override
			public void onClick(View v) {
				super.onClick(v);
				if (UserUtil.getUserPhoneBindFlag(user)) {
					// -1 leaves no option checked; otherwise the stored gender is used as the
					// index into sexes, so 0 selects female and 1 selects male.
					int checkItem = -1;
					if (user.getGender() != null) {
						checkItem = user.getGender();
					}
					String female = getString(R.string.female);
					String male = getString(R.string.male);
					String[] sexes = { female, male };
					Context context;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						context = new ContextThemeWrapper(
								PersonalDataActivity.this,
								AlertDialog.THEME_HOLO_LIGHT);
					} else {
						context = PersonalDataActivity.this;
					}
					new AlertDialog.Builder(context).setIcon(0)
							.setTitle(getString(R.string.sex))
							.setSingleChoiceItems(sexes, checkItem, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// u refers to the same object as user, so the cached user's
									// gender changes at once, before the server has replied.
									User u = user;
									u.setGender(which);
									putToServer(u);
									dialog.dismiss();
								}
							}).show();
				} else {
					showUnbingPhoneDialog();
				}
			}
		});

		layout_birthday.setOnClickListener(new OnPreventFastDoubleClickListener() {

			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onClick(View v) {
				super.onClick(v);
				if (UserUtil.getUserPhoneBindFlag(user)) {
					DatePickerDialog datePickerDialog;
					Calendar c = Calendar.getInstance();
					// Starts from today and replaces only the stored parts; the stored month is
					// 1-based and Calendar's is 0-based, so a stored month 3 becomes MONTH 2.
					if (user.getBirthyear() != null) {
						c.set(Calendar.YEAR, user.getBirthyear());
					}
					if (user.getBirthmonth() != null) {
						c.set(Calendar.MONTH, user.getBirthmonth() - 1);
					}
					if (user.getBirthday() != null) {
						c.set(Calendar.DAY_OF_MONTH, user.getBirthday());
					}
					// From Honeycomb on, the picker uses the light Holo theme; older versions use
					// the default theme.
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						datePickerDialog = new MyDatePickerDialog(PersonalDataActivity.this,
								AlertDialog.THEME_HOLO_LIGHT,
								onDateSetListener,
								c.get(Calendar.YEAR),
								c.get(Calendar.MONTH),
								c.get(Calendar.DAY_OF_MONTH));
					} else {

						datePickerDialog = new MyDatePickerDialog(PersonalDataActivity.this,
								onDateSetListener,
								c.get(Calendar.YEAR),
								c.get(Calendar.MONTH),
								c.get(Calendar.DAY_OF_MONTH));
					}
					datePickerDialog.setTitle(getString(R.string.birthday));
					datePickerDialog.show();
				} else {
					showUnbingPhoneDialog();
				}
			}
		});
		layout_delivery_address
				.setOnClickListener(new OnPreventFastDoubleClickListener() {

					@Override
					public void onClick(View v) {
						super.onClick(v);
						if (UserUtil.getUserPhoneBindFlag(user)) {
							toUpdateUserInfoPage(UPDATE_DELIVERY_ADDRESS);
						} else {
							showUnbingPhoneDialog();
						}
					}
				});
		layout_change_password
				.setOnClickListener(new OnPreventFastDoubleClickListener() {

					@Override
					public void onClick(View v) {
						super.onClick(v);
						if (UserUtil.getUserPhoneBindFlag(user)) {
							toUpdateUserInfoPage(UPDATE_PASSWORD);
						} else {
							showUnbingPhoneDialog();
						}
					}
				});
		// Opening the cooperation account page is not gated on a bound phone.
		layout_cooperation_account
				.setOnClickListener(new OnPreventFastDoubleClickListener() {
					@Override
					public void onClick(View v) {
						super.onClick(v);
						Intent intent = new Intent(PersonalDataActivity.this,
								CooperationAccountActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.in_from_right,
								R.anim.out_to_left);
					}
				});

		// The exit button only opens the login screen; this activity is not finished here.
		account_manage_exit_btn
				.setOnClickListener(new OnPreventFastDoubleClickListener() {
					@Override
					public void onClick(View v) {
						super.onClick(v);
						Intent intent = new Intent(getApplicationContext(),
								PhoneNumsLoginActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.in_from_right,
								R.anim.out_to_left);
					}
				});
		// Must be set before any touch arrives, because dispatchTouchEvent uses it for every
		// event.
		mGestureDetector = Utils.getGDFlingLeftDoFinishPage(this);
	}

	private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
			// Forwards the picked date; saving is throttled by CheckShortestClickevent.
			CheckShortestClickevent(year, monthOfYear, dayOfMonth);
		}
	};
	/**
	 * Time of the last birthday save accepted by CheckShortestClickevent, in milliseconds; 0 lets
	 * the first call through. showUnbingPhoneDialog checks the same value.
	 */
	long Clicktime=0;
	public void CheckShortestClickevent(int year, int monthOfYear, int dayOfMonth){
		// Accepts at most one save per 5000 ms: a pick at t=10000 is saved and sets Clicktime,
		// while a second pick at t=12000 is ignored because only 2000 ms have passed.
		if(System.currentTimeMillis() - Clicktime > 5000){
			Clicktime = System.currentTimeMillis();
			User u = user;
			u.setBirthyear(year);
			// DatePicker months are 0-based, so monthOfYear 2 is stored as month 3.
			u.setBirthmonth(monthOfYear + 1);
			u.setBirthday(dayOfMonth);
			putToServer(u);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every touch first, but its result is ignored, so normal dispatch to
		// the views still happens.
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	private void putToServer(final User u) {
		// Without a bound service nothing happens: no loading dialog, no request and no message.
		if (httpJsonService != null) {
			AnyscHttpLoadingShow.showLoadingDialog(this,getString(R.string.loading_tips));
			singleThreadExecutor.execute(new Runnable() {

				@Override
				public void run() {
					// Sends an encrypted POST to the account modify path; the body is built lazily
					// by the onCreate callback below from the same User.
					httpJsonService.getNetworkJsonData(PersonalDataActivity.this, "/account/info/modify",
							RequestType.POST_ENCRYPTION,
							new HttpResponseCallback() {
	
								@Override
								public void onSuccess(String jsondata) {
									AnyscHttpLoadingShow.dismissLoadingDialog();
									// Only a parseable reply whose "result" is "000" saves the
									// user locally; other results and malformed JSON produce no
									// message, and only a JSONException posts the failure toast.
									if (JsonUtils.isGoodJson(jsondata)) {
										try {
											JSONObject jsonObject = new JSONObject(jsondata);
											if (jsonObject.has("result")) {
												String result = jsonObject.getString("result");
												if (result.equals("000")) {
													UserUtil.setUserToLocal(u);
												}
											}
										} catch (JSONException e) {
											handler.sendMessage(handler
													.obtainMessage(
															WHAT_RESPONSE,
															getString(R.string.change_faile)));
										}
					
									}
								}
	
								@Override
								public void onFailure(String error) {
									// Logs the error and posts a network failure message, which
									// the handler shows as a toast on the UI thread.
									AnyscHttpLoadingShow.dismissLoadingDialog();
									Log.e(TAG, "error: " + error);
									handler.sendMessage(handler.obtainMessage(
											WHAT_RESPONSE,
											getString(R.string.change_faile_please_check_network)));
								}
	
								@Override
								public JSONObject onCreate() {
									// Supplies the request parameters built from the edited user.
									return AnyscParamsUtils
											.pramsModifyAccount(u);
								}
							});
					}
			});
		}

	}

	private void showUnbingPhoneDialog() {
		// The binding prompt is suppressed for 5000 ms after a birthday save accepted in
		// CheckShortestClickevent, since both use Clicktime.
		if (System.currentTimeMillis() - Clicktime > 5000) {
		showDialog = TTApplication.getPhoneUtils().showAlert(this,
				R.string.bind_phone,
				getString(R.string.you_have_unbind_mobile),
				R.string.Alert_conf_btn, R.string.cancle,
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.dialog_button_one: {
							// Whether the account number lookup succeeds or fails, the binding
							// screen opens and the prompt closes; both branches do the same thing.
							UserUtil.getTianhaoIfNoRegister(
									PersonalDataActivity.this,
									new ResponseListener() {

										@Override
										public void onSuccess(String response) {
											PersonalDataActivity.this
													.startActivity(new Intent(
															PersonalDataActivity.this,
															PhoneNumsBindActivity.class));
											PersonalDataActivity.this
													.overridePendingTransition(
															R.anim.in_from_right,
															R.anim.out_to_left);
											showDialog.dismiss();
										}

										@Override
										public void onFailure(String error) {
											PersonalDataActivity.this
													.startActivity(new Intent(
															PersonalDataActivity.this,
															PhoneNumsBindActivity.class));
											PersonalDataActivity.this
													.overridePendingTransition(
															R.anim.in_from_right,
															R.anim.out_to_left);
											showDialog.dismiss();
										}
									});
							break;
						}
						// Every button other than the first only closes the prompt.
						case R.id.dialog_button_two: {
							showDialog.dismiss();
							break;
						}
						case R.id.dialog_button_three: {
							showDialog.dismiss();
							break;
						}
						default: {
							showDialog.dismiss();
							break;
						}
						}
					}
				});
		}
	}

	/**
	 * 跳转到更新用户信息页面
	 * 
	 * @param userInfoType
	 */
	private void toUpdateUserInfoPage(String userInfoType) {
		Intent intent = new Intent(this, UpdateUserInfoActivity.class);
		// A null type leaves the extra out; the whole cached user is always passed along.
		if (userInfoType != null) {
			intent.putExtra("userInfoType",
					userInfoType);
		}
		intent.putExtra("user", user);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	private void setScaleItem(ViewGroup itemView) {
		// Every profile row gets full width, a scaled height of 120 and scaled horizontal padding
		// of 20.
		itemView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, getScale(120)));
		itemView.setPadding(getScale(20), 0, getScale(20), 0);
	}

	@Override
	public void onSharedPreferenceChanged(
			SharedPreferences sharedPreferences, String key) {
		super.onSharedPreferenceChanged(sharedPreferences, key);
		// Only the stored user key matters: the user is reloaded from storage and the avatar and
		// all rows are refilled.
		if (key.equals("sp_key_obj_user")) {
			user = UserUtil.getUserFromLocal(this);
			loadData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removed from the shared activity list that onCreate added it to.
		ActivityManageFinish.getInstance(this).removeActivity(this);
		try {
			// Any exception from unbinding is caught and ignored, so teardown finishes.
			unbindService(connection);
		} catch (Exception e) {
		}
	}

}
