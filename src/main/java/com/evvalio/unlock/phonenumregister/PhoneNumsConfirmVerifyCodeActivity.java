package com.evvalio.unlock.phonenumregister;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.NoviceGiftPackageActivity;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.obj.User;
import com.evvalio.utils.AnyscHttpLoadingShow;
import com.evvalio.utils.AnyscParamsUtils;
import com.evvalio.utils.CtrAsyncHttpResponse;
import com.evvalio.utils.Md5Utils;
import com.evvalio.utils.UserUtil;

import org.json.JSONObject;

/**
 * Checks the verification code sent to phonenum and finishes what open_type asks for:
 * verify_confirm_for_bind sets a password and completes the registration (then the profile form),
 * verify_confirm_for_replace changes the bound number, verify_confirm_for_find_password sets a new
 * password (then the login).
 */
public class PhoneNumsConfirmVerifyCodeActivity extends PhoneNumsBaseActivity implements View.OnClickListener {

    private static final int RESEND_SECONDS = 60;

    private TextView title, text_repeat, text_confirm_verify;
    private EditText edit_verify_code, edit_enter_pw, edit_confirm_pw;
    private String code;
    private int secondsLeft;
    private final Handler handler = new Handler();
    private final Runnable countDown = new Runnable() {
        public void run() {
            secondsLeft--;
            text_repeat.setClickable(secondsLeft <= 0);
            text_repeat.setText(secondsLeft <= 0 ? getString(R.string.reget_verify_code)
                    : getString(R.string.receive_verify_wait_prefix) + secondsLeft);
            if (secondsLeft > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public PhoneNumsConfirmVerifyCodeActivity() {
        super("", R.layout.phone_nums_confirm_verify_code);
    }

    private boolean isReplace() {
        return "verify_confirm_for_replace".equals(getOpenType());
    }

    private boolean isFindPassword() {
        return "verify_confirm_for_find_password".equals(getOpenType());
    }

    @Override
    public void findViews() {
        setLeftTxt(getString(R.string.confirm_verify));
        title = (TextView) findViewById(R.id.title);
        edit_verify_code = (EditText) findViewById(R.id.edit_verify_code);
        text_repeat = (TextView) findViewById(R.id.text_repeat);
        text_confirm_verify = (TextView) findViewById(R.id.text_confirm_verify);
        gettxtTopNavBalanceLable().setVisibility(View.GONE);
        gettxtTopNavBalanceValue().setVisibility(View.GONE);
        getimTopNavInvite().setVisibility(View.GONE);
    }

    @Override
    public void initViews() {
        title.setText(getString(R.string.send_verify_code_msg) + getPhonenum());
        text_confirm_verify.setTextSize(getScaleSize720(35));
        startCountDown();
    }

    @Override
    public void bindListener() {
        text_repeat.setOnClickListener(this);
        text_confirm_verify.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(countDown);
        super.onDestroy();
    }

    private void startCountDown() {
        secondsLeft = RESEND_SECONDS + 1;
        countDown.run();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.text_repeat) {
            startCountDown();
            request(isReplace() || isFindPassword()
                    ? Constant.GET_PHONE_VERIFY_NUMS_FOR_REPLACE_PHONE : Constant.GET_PHONE_VERIFY_NUMS_FOR_REGISTER,
                    AnyscParamsUtils.pramsGetVerifyCode(getPhonenum()), null);
        } else if (v.getId() == R.id.text_confirm_verify) {
            code = edit_verify_code.getText().toString().trim();
            if (code.length() == 0) {
                TTApplication.getPhoneUtils().DisplayToast(R.string.phone_verifycode_is_not_allow_null);
            } else {
                checkCode();
            }
        } else if (checkPassword()) {
            String password = Md5Utils.getMD5String(edit_enter_pw.getText().toString());
            request(isFindPassword() ? Constant.COMMIT_PHONE_PASSWORD_NUMS_FOR_RETRIVE_PASSWORD : Constant.CONFIRM_PHONE_PASSWORD_NUMS,
                    AnyscParamsUtils.pramsConfirmPassword(code, getPhonenum(), password), new Runnable() {
                        public void run() {
                            done();
                        }
                    });
        }
    }

    private void checkCode() {
        request(isReplace() || isFindPassword()
                ? Constant.CONFIRM_PHONE_VERIFY_NUMS_REPLACE_PHONE : Constant.CONFIRM_PHONE_VERIFY_NUMS_FOR_REGISTER,
                AnyscParamsUtils.pramsConfirmVerifyCode(code, getPhonenum()), new Runnable() {
                    public void run() {
                        handler.removeCallbacks(countDown);
                        if (isReplace()) {
                            request(Constant.MODIFY_USER_PHONENUM, AnyscParamsUtils.pramsConfirmVerifyCode(code, getPhonenum()),
                                    new Runnable() {
                                        public void run() {
                                            done();
                                        }
                                    });
                        } else {
                            showPasswordForm();
                        }
                    }
                });
    }

    /** The code is right: the password form takes the place of the code form. */
    private void showPasswordForm() {
        View form = getLayoutInflater().inflate(R.layout.phone_nums_enter_password, null);
        getRooLayout().removeViewAt(getRooLayout().getChildCount() - 1);
        getRooLayout().addView(form);
        edit_enter_pw = (EditText) form.findViewById(R.id.edit_enter_pw);
        edit_confirm_pw = (EditText) form.findViewById(R.id.edit_confirm_pw);
        form.findViewById(R.id.text_commit_pw).setOnClickListener(this);
    }

    private boolean checkPassword() {
        String password = edit_enter_pw.getText().toString();
        String again = edit_confirm_pw.getText().toString();
        int error = 0;
        if (password.length() == 0) {
            error = R.string.password_is_not_valid_null;
        } else if (again.length() == 0) {
            error = R.string.password_is_not_valid_null_confirm;
        } else if (password.length() < 6) {
            error = R.string.password_length_is_not_enouth;
        } else if (!password.equals(again)) {
            error = R.string.two_input_password_must_be_consistent;
        }
        if (error != 0) {
            TTApplication.getPhoneUtils().DisplayToast(error);
        }
        return error == 0;
    }

    private void done() {
        if (isFindPassword()) {
            TTApplication.getPhoneUtils().DisplayToast(R.string.password_entry_success);
            startActivity(new Intent(this, PhoneNumsLoginActivity.class));
        } else {
            User user = UserUtil.getUserFromLocal();
            if (user == null) {
                user = UserUtil.getInitUser();
            }
            user.setMobile(getPhonenum());
            UserUtil.setUserToLocal(user);
            TTApplication.getPhoneUtils().DisplayToast(R.string.bind_phone_nums_success);
            if (!isReplace()) {
                NoviceGiftPackageActivity.commitNoviceTaskToServer(getApplicationContext(), Constant.KEY_NOVICE_TASK_BIND_MOBILE);
                startActivity(new Intent(this, PhoneNumsFillInformationActivity.class)
                        .putExtra("phonenum", getPhonenum()).putExtra("keyBindType", getFromType()));
            }
        }
        finish();
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /** Posts to the path; onDone runs when the server answers "000". */
    private void request(String path, final JSONObject params, final Runnable onDone) {
        AnyscHttpLoadingShow.showLoadingDialog(this, getString(R.string.loading_tips));
        CtrAsyncHttpResponse.ExecuteHttpRequest(this, path, RequestType.POST_ENCRYPTION, new HttpResponseCallback() {
            @Override
            public void onSuccess(String jsondata) {
                AnyscHttpLoadingShow.dismissLoadingDialog();
                if (onDone != null) {
                    onDone.run();
                }
            }

            @Override
            public void onFailure(String error) {
                AnyscHttpLoadingShow.dismissLoadingDialog();
            }

            @Override
            public JSONObject onCreate() {
                return params;
            }
        });
    }
}
