/*
 * Shows one of four account-editing forms in the same activity, chosen by the "userInfoType"
 * extra, and sends the edit to the server. init reads the mode and the User from the intent,
 * initViews builds the matching editors inside layout_center, and bindListener wires one submit
 * button whose branch depends on which editor fields were created. Profile edits change the shared
 * user object and post it through putToServer, while password edits go through
 * putToServerChangePassword. Both request callbacks report failures to the handler, which shows a
 * toast; success finishes the activity with a slide animation.
 */
package com.evvalio.unlock.makemoney;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.unlock.R;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.interfaces.OnPreventFastDoubleClickListener;
import com.evvalio.unlock.obj.User;
import com.evvalio.utils.AnyscHttpLoadingShow;
import com.evvalio.utils.AnyscParamsUtils;
import com.evvalio.utils.CtrAsyncHttpResponse;
import com.evvalio.utils.JsonUtils;
import com.evvalio.utils.UserUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserInfoActivity extends MakeMoneyBaseActivity {

	private static final String TAG = UpdateUserInfoActivity.class
			.getSimpleName();

	/**
	 * Defaults to an empty string so the equals checks in initViews and onClick cannot throw when
	 * the intent has no "userInfoType" extra.
	 */
	private String userInfoType = "";
	/**
	 * Edited in place by the submit handler before upload; it is the same object that onCreate
	 * serializes and that is saved locally on success.
	 */
	private User user;

	/**
	 * Message codes for the handler; only WHAT_RESPONSE_ERROR produces visible output.
	 */
	private static final int WHAT_RESPONSE_SUCCESS = 10001;
	private static final int WHAT_RESPONSE_ERROR = 10002;

	/**
	 * Container that receives whichever editor views initViews adds for the current mode.
	 */
	private LinearLayout layout_center;
	private EditText edit_name;

	private EditText edit_old_password;
	private EditText edit_new_password;
	private EditText edit_confirm_password;

	private Button btn_submit;
	private EditText edit_delivery_person;
	private EditText edit_delivery_address;
	private EditText edit_delivery_phone;

	/**
	 * Passes the layout to the base class, which is expected to inflate it before init, findViews,
	 * initViews and bindListener run.
	 */
	public UpdateUserInfoActivity() {
		super(R.layout.activity_update_user_info, false);
	}

	@Override
	public void init() {
		super.init();
		// A missing extra leaves the default value, so a null user later means no editor is built
		// and the submit button does nothing.
		if (getIntent() != null) {
			if (getIntent().hasExtra("userInfoType"))
				userInfoType = getIntent().getStringExtra("userInfoType");
			if (getIntent().hasExtra("user"))
				user = (User) getIntent().getSerializableExtra("user");
		}

	}

	@Override
	public void findViews() {
		btn_submit = (Button) findViewById(R.id.btn_submit);
		layout_center = (LinearLayout) findViewById(R.id.layout_center);
	}

	@Override
	public void initViews() {

		// An unknown mode, or a null user, adds no editor, but the submit button is still sized
		// below.
		if (user != null) {
			if (userInfoType.equals("update_nickname")) {
				// 昵称
				setLeftTxt(getString(R.string.my_nickname));
				setEditName(getString(R.string.nickname), user.getNickname());

			} else if (userInfoType.equals("update_name")) {
				// 姓名
				setLeftTxt(getString(R.string.my_legal_name));
				setEditName(getString(R.string.legal_name), user.getLegalName());
			} else if (userInfoType.equals("update_password")) {
				// 密码
				setLeftTxt(getString(R.string.change_password));
				setEditPassword();

			} else if (userInfoType.equals("update_delivery_address")) {
				// 地址
				setLeftTxt(getString(R.string.delivery_address));
				setEditAddress();
			}
		}

		// Widths and margins are design-size values passed through getScale, so the button keeps
		// the same proportion on every screen.
		LinearLayout.LayoutParams verifyParams = new LinearLayout.LayoutParams(
				getScale(580), LinearLayout.LayoutParams.WRAP_CONTENT);
		verifyParams.topMargin = getScale(40);
		verifyParams.bottomMargin = getScale(40);
		verifyParams.gravity = Gravity.CENTER_HORIZONTAL;

		btn_submit.setLayoutParams(verifyParams);

		btn_submit.setTextSize(getScaleSize720(35));

	}

	/**
	 * Builds the single-line editor used by both the nickname and legal-name modes; creating
	 * edit_name here is what routes onClick into the name branch.
	 */
	private void setEditName(String hint, String txt) {
		getRooLayout().setBackgroundColor(Color.parseColor("#ebebeb"));

		edit_name = new EditText(this);
		edit_name.setHint(getString(R.string.please_input) + hint);
		edit_name.setText(txt);

		// The filter is set after the initial text, so it limits further input to 16 characters.
		edit_name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				16) });
		// Places the cursor after the prefilled text, for example at index 5 for "Alice".
		edit_name.setSelection(edit_name.getText().length());

		edit_name.setTextColor(getResources().getColor(R.color.dark_grey));
		edit_name.setHintTextColor(getResources()
				.getColor(R.color.edit_hint));
		edit_name.setBackgroundResource(R.drawable.bg_bottom_item);
		edit_name.setPadding(getScale(16), 0, getScale(16), 0);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, getScale(98));
		layout_center.addView(edit_name, layoutParams);
	}

	private LinearLayout layout_update_password;
	private TextView txt_old_password_lable;
	private TextView txt_new_password_lable;
	private TextView txt_confirm_password_lable;
	private TextView txt_info;

	/**
	 * The password form comes from a separate layout and is resized here; its three rows and
	 * labels share one LayoutParams instance each, so editing one shared object changes all three.
	 */
	private void setEditPassword() {
		getRooLayout().setBackgroundColor(Color.parseColor("#ebebeb"));
		layout_update_password = (LinearLayout) getLayoutInflater().inflate(
				R.layout.layout_update_password, null);
		// The inflated view must be attached before the findViewById calls below, because those
		// search the activity's view tree rather than the inflated view.
		layout_center.addView(layout_update_password);
		LinearLayout layout01 = (LinearLayout) findViewById(R.id.layout01);
		txt_old_password_lable = (TextView) findViewById(R.id.txt_old_password_lable);
		edit_old_password = (EditText) findViewById(R.id.edit_old_password);

		LinearLayout layout02 = (LinearLayout) findViewById(R.id.layout02);
		txt_new_password_lable = (TextView) findViewById(R.id.txt_new_password_lable);
		edit_new_password = (EditText) findViewById(R.id.edit_new_password);

		LinearLayout layout03 = (LinearLayout) findViewById(R.id.layout03);
		txt_confirm_password_lable = (TextView) findViewById(R.id.txt_confirm_password_lable);
		edit_confirm_password = (EditText) findViewById(R.id.edit_confirm_password);

		txt_info = (TextView) findViewById(R.id.txt_info);

		// One params object is reused for all three rows, giving them identical height.
		LinearLayout.LayoutParams layoutlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, getScale(120));
		layout01.setLayoutParams(layoutlp);
		layout02.setLayoutParams(layoutlp);
		layout03.setLayoutParams(layoutlp);

		LinearLayout.LayoutParams txt_lp = new LinearLayout.LayoutParams(
				getScale(160), LinearLayout.LayoutParams.WRAP_CONTENT);
		txt_old_password_lable.setLayoutParams(txt_lp);
		txt_new_password_lable.setLayoutParams(txt_lp);
		txt_confirm_password_lable.setLayoutParams(txt_lp);

		txt_old_password_lable.setTextSize(getScaleSize720(32));
		txt_new_password_lable.setTextSize(getScaleSize720(32));
		txt_confirm_password_lable.setTextSize(getScaleSize720(32));

		LinearLayout.LayoutParams edit_lp = new LinearLayout.LayoutParams(
				getScale(400), getScale(80));

		edit_old_password.setPadding(getScale(20), 0, 0, 0);
		edit_new_password.setPadding(getScale(20), 0, 0, 0);
		edit_confirm_password.setPadding(getScale(20), 0, 0, 0);

		edit_old_password.setLayoutParams(edit_lp);
		edit_new_password.setLayoutParams(edit_lp);
		edit_confirm_password.setLayoutParams(edit_lp);

		LinearLayout.LayoutParams txt_info_lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		txt_info_lp.topMargin = getScale(48);
		txt_info.setLayoutParams(txt_info_lp);
	}

	private LinearLayout layout_update_delivery_address;

	private TextView txt_delivery_person_lable;
	private TextView txt_delivery_address_lable;
	private TextView txt_delivery_phone_lable;

	/**
	 * Unlike the name and password forms, this one keeps the base background colour and prefills
	 * its fields from user, so user must be non-null, which initViews guarantees.
	 */
	private void setEditAddress() {

		layout_update_delivery_address = (LinearLayout) getLayoutInflater()
				.inflate(R.layout.layout_update_delivery_address, null);
		// Attached first so the following findViewById lookups can reach its children.
		layout_center.addView(layout_update_delivery_address);

		txt_delivery_person_lable = (TextView) findViewById(R.id.txt_delivery_person_lable);
		txt_delivery_address_lable = (TextView) findViewById(R.id.txt_delivery_address_lable);
		txt_delivery_phone_lable = (TextView) findViewById(R.id.txt_delivery_phone_lable);

		edit_delivery_person = (EditText) findViewById(R.id.edit_delivery_person);
		edit_delivery_address = (EditText) findViewById(R.id.edit_delivery_address);
		edit_delivery_phone = (EditText) findViewById(R.id.edit_delivery_phone);

		LinearLayout.LayoutParams txt_lp = new LinearLayout.LayoutParams(
				getScale(560), LinearLayout.LayoutParams.WRAP_CONTENT);
		txt_delivery_person_lable.setLayoutParams(txt_lp);
		txt_delivery_address_lable.setLayoutParams(txt_lp);
		txt_delivery_phone_lable.setLayoutParams(txt_lp);

		txt_delivery_person_lable.setTextSize(getScaleSize720(32));
		txt_delivery_address_lable.setTextSize(getScaleSize720(32));
		txt_delivery_phone_lable.setTextSize(getScaleSize720(32));

		// The shared params give every delivery editor the same size and vertical margins, applied
		// through setEditDelivery.
		LinearLayout.LayoutParams edit_lp = new LinearLayout.LayoutParams(
				getScale(560), getScale(98));

		edit_lp.setMargins(0, getScale(25), 0, getScale(25));

		setEditDelivery(edit_delivery_person, edit_lp);

		setEditDelivery(edit_delivery_address, edit_lp);

		setEditDelivery(edit_delivery_phone, edit_lp);

		// 设置数据
		edit_delivery_person.setText(user.getLegalName());
		edit_delivery_address.setText(user.getAddress());
		edit_delivery_phone.setText(user.getMobile());

	}

	/**
	 * Applies the common padding, size and text size to one delivery editor.
	 */
	private void setEditDelivery(EditText editDelivery,
			LinearLayout.LayoutParams edit_lp) {

		editDelivery.setPadding(getScale(20), 0, 0, 0);
		editDelivery.setLayoutParams(edit_lp);
		editDelivery.setTextSize(getScaleSize720(32));
	}

	@Override
	public void bindListener() {

		// The branch is picked by which editors exist. edit_name is set only in the name modes,
		// the password editors only in password mode, and the delivery editors only in address
		// mode.
		btn_submit.setOnClickListener(new OnPreventFastDoubleClickListener() {

			@Override
			public void onClick(View v) {
				super.onClick(v);

				// edit_name is checked first; in the name modes no other editors exist, so the
				// later branches are never reached.
				if (edit_name != null) {
					// 昵称 / 姓名
					if (user != null) {
						if (userInfoType.equals("update_nickname")) {
							// 昵称
							String nickString = edit_name.getText().toString()
									.trim();
							// Empty input skips the setter, but putToServer still runs and uploads
							// the unchanged user.
							if (nickString != null && !nickString.equals("")) {
								try {
									// Re-decodes the trimmed text's default-charset bytes as
									// UTF-8; if that charset is unsupported, the plain trimmed
									// text is stored instead.
									user.setNickname(new String(nickString
											.getBytes(), "UTF-8"));
								} catch (UnsupportedEncodingException e) {
									user.setNickname(nickString);
								}
							}
						} else if (userInfoType.equals("update_name")) {
							// 姓名
							String leganameString = edit_name.getText()
									.toString().trim();
							if (leganameString != null
									&& !leganameString.equals("")) {
								try {
									user.setLegalName(new String(leganameString
											.getBytes(), "UTF-8"));
								} catch (UnsupportedEncodingException e) {
									user.setLegalName(leganameString);
								}
							}
						}
						// Runs for either name mode, after the matching field has been updated.
						putToServer();
					}

				} else if (edit_delivery_person != null) {
					// 地址: the name and address are sent; the phone shown is the bound number, which
					// only a checked code changes.
					if (user != null) {
						// Both values are trimmed and stored even when empty, then the whole user
						// is posted.
						user.setLegalName(edit_delivery_person.getText().toString().trim());
						user.setAddress(edit_delivery_address.getText().toString().trim());
						putToServer();
					}
				} else if (edit_old_password != null
						&& edit_new_password != null
						&& edit_confirm_password != null) {
					// 更新密码
					if (edit_old_password.getText().toString()
							.equals("")
							&& edit_new_password.getText().toString()
									.equals("")
							&& edit_confirm_password.getText().toString()
									.equals("")) {
						// 都没输入 提示错误
						showToast(getString(R.string.input_password_error_not_input));
					} else {
						// Checks run in a fixed order and stop at the first failure: old password
						// missing, old shorter than 6, new shorter than 6, confirmation shorter
						// than 6, then mismatch.
						if (edit_old_password.getText().length() > 0) {
							// 原始密码
							if (edit_old_password.getText().length() < 6) {
								showToast(getString(R.string.input_password_old_error_must_input_six_later));
							} else {
								if (edit_new_password.getText().length() < 6) {
									showToast(getString(R.string.input_password_new_error_must_input_six_later));
								} else {
									// The confirmation field reuses the new-password length
									// message.
									if (edit_confirm_password.getText().length() < 6) {
										showToast(getString(R.string.input_password_new_error_must_input_six_later));
									} else {
										// For example, new "abcdef" with confirmation "abcdeg"
										// passes every length check but stops here with the
										// mismatch toast.
										if (!edit_new_password.getText()
												.toString()
												.equals(edit_confirm_password
														.getText().toString())) {
											showToast(getString(R.string.input_password_error_no_sure));
										} else {
											// Passwords are sent untrimmed, unlike the profile
											// fields.
											putToServerChangePassword(
													edit_old_password.getText()
															.toString(),
													edit_new_password.getText()
															.toString());
										}
									}
								}
							}
						} else {
							// Reached when the old password is empty but at least one of the other
							// two fields has text.
							showToast(getString(R.string.input_password_error_have_not_input_old));
						}
					}

				}

			}
		});

	}

	/**
	 * Posts the whole modified user object; only a "000" result saves it and closes the screen.
	 */
	private void putToServer() {
		AnyscHttpLoadingShow.showLoadingDialog(this,
				getString(R.string.loading_tips));
		// onCreate supplies the request body, so params are built from user at request time.
		CtrAsyncHttpResponse.ExecuteHttpRequest(this, "/account/info/modify",
				RequestType.POST_ENCRYPTION, new HttpResponseCallback() {

					@Override
					public void onSuccess(String jsondata) {
						AnyscHttpLoadingShow.dismissLoadingDialog();
						// Malformed JSON, a missing "result" key or any code other than "000" only
						// dismisses the dialog, leaving the screen open with no message.
						if (JsonUtils.isGoodJson(jsondata)) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(jsondata);
								if (jsonObject.has("result")) {
									String resultString = jsonObject
											.getString("result");

									if (resultString.equals("000")) {
										// Saves locally only after the server accepts the change,
										// so local data matches the server.
										UserUtil.setUserToLocal(user);
										handler.sendEmptyMessage(WHAT_RESPONSE_SUCCESS);
										finish();
										overridePendingTransition(
												R.anim.in_from_left,
												R.anim.out_to_right);
									}
								}
							} catch (JSONException e) {
								// A parse error shows the generic failure toast through the
								// handler.
								handler.sendEmptyMessage(WHAT_RESPONSE_ERROR);
							}
						}
					}

					@Override
					public void onFailure(String error) {
						AnyscHttpLoadingShow.dismissLoadingDialog();
						// Network or transport failure also maps to the generic failure toast.
						handler.sendEmptyMessage(WHAT_RESPONSE_ERROR);
					}

					@Override
					public JSONObject onCreate() {
						return AnyscParamsUtils.pramsModifyAccount(user);
					}
				});
	}

	/**
	 * The parameters are final because the anonymous callback reads them later in onCreate.
	 */
	private void putToServerChangePassword(final String oldPassword,
			final String newPassword) {
		AnyscHttpLoadingShow.showLoadingDialog(this,
				getString(R.string.loading_tips));
		CtrAsyncHttpResponse.ExecuteHttpRequest(this, "/account/pwd/change",
				RequestType.POST_ENCRYPTION, new HttpResponseCallback() {

					@Override
					public void onSuccess(String jsondata) {
						AnyscHttpLoadingShow.dismissLoadingDialog();
						if (JsonUtils.isGoodJson(jsondata)) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(jsondata);
								if (jsonObject.has("result")) {
									String resultString = jsonObject
											.getString("result");
									// On success the stored user is not touched, because the user
									// object carries no password here.
									if (resultString.equals("000")) {
										handler.sendEmptyMessage(WHAT_RESPONSE_SUCCESS);
										finish();
										overridePendingTransition(
												R.anim.in_from_left,
												R.anim.out_to_right);
									} else if (resultString.equals("101")) {
										// arg1 set to 2 marks result "101", which the handler
										// shows as a wrong-password toast.
										handler.sendMessage(handler.obtainMessage(
												WHAT_RESPONSE_ERROR, 2, 0));
									}
								}
							} catch (JSONException e) {
								handler.sendEmptyMessage(WHAT_RESPONSE_ERROR);
							}
						}
					}

					@Override
					public void onFailure(String error) {
						AnyscHttpLoadingShow.dismissLoadingDialog();
						handler.sendEmptyMessage(WHAT_RESPONSE_ERROR);
					}

					@Override
					public JSONObject onCreate() {
						return AnyscParamsUtils.pramsChangePassword(
								oldPassword, newPassword);
					}
				});
	}

	/**
	 * Created during construction, so messages are handled on the main thread where toasts can be
	 * shown.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Success messages are ignored because the callbacks already finish the activity.
			switch (msg.what) {
			case WHAT_RESPONSE_SUCCESS:
				break;
			case WHAT_RESPONSE_ERROR:
				// Only the password request sets arg1 to 2; every other error leaves arg1 at 0 and
				// shows the generic failure text.
				if (msg.arg1 == 2) {
					// 原始密码有误
					Toast.makeText(UpdateUserInfoActivity.this,
							getString(R.string.password_error), Toast.LENGTH_SHORT)
							.show();
				} else {
					// 修改失败
					Toast.makeText(UpdateUserInfoActivity.this,
							getString(R.string.change_faile), Toast.LENGTH_SHORT)
							.show();
				}
				break;
			default:

				break;
			}
		};
	};

	/**
	 * Uses the application context, so the toast does not hold a reference to this activity.
	 */
	public void showToast(String string) {
		Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT)
				.show();
	}

}
