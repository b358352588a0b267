package com.evvalio.unlock.phonenumregister;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.utils.AnyscHttpLoadingShow;
import com.evvalio.utils.AnyscParamsUtils;
import com.evvalio.utils.CtrAsyncHttpResponse;
import com.evvalio.utils.UserUtil;

import org.json.JSONObject;

/**
 * Binds a phone number to the account, or replaces the bound one (open_type "replace_pn" with the
 * old number in phonenum): asks the server to send a verification code to the number, then opens
 * PhoneNumsConfirmVerifyCodeActivity, which checks it.
 */
public class PhoneNumsBindActivity extends PhoneNumsBaseActivity implements View.OnClickListener {

    private TextView text_title, text_get_verify_code, rl_text_login;
    private EditText edit_phonenums;
    private boolean isReplace;
    private long clickTime = 0;

    public PhoneNumsBindActivity() {
        super("", R.layout.phone_nums_register);
    }

    @Override
    public void findViews() {
        isReplace = "replace_pn".equals(getOpenType());
        setLeftTxt(getString(isReplace ? R.string.phone_bind_replace : R.string.phone_bind));
        text_title = (TextView) findViewById(R.id.text_title);
        edit_phonenums = (EditText) findViewById(R.id.edit_phonenums);
        text_get_verify_code = (TextView) findViewById(R.id.text_get_verify_code);
        rl_text_login = (TextView) findViewById(R.id.rl_text_login);
        gettxtTopNavBalanceLable().setVisibility(View.GONE);
        gettxtTopNavBalanceValue().setVisibility(View.GONE);
        getimTopNavInvite().setVisibility(View.GONE);
    }

    @Override
    public void initViews() {
        text_title.setText(isReplace ? R.string.please_input_new_phone_nums : R.string.binding_phone_more_safety);
        text_title.setTextSize(getScaleSize720(30));
        text_get_verify_code.setTextSize(getScaleSize720(35));
        rl_text_login.setVisibility(isReplace ? View.GONE : View.VISIBLE);
    }

    @Override
    public void bindListener() {
        text_get_verify_code.setOnClickListener(this);
        rl_text_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_text_login) {
            startActivity(new Intent(this, PhoneNumsLoginActivity.class).putExtra("keyBindType", getFromType()));
            finish();
        } else if (UserUtil.CheckPhoneNumsIsVaild(edit_phonenums)) {
            if (isReplace && edit_phonenums.getText().toString().equals(getPhonenum())) {
                TTApplication.getPhoneUtils().DisplayToast(R.string.new_phone_can_not_same_old_phone);
            } else if (System.currentTimeMillis() - clickTime > 5000) {
                clickTime = System.currentTimeMillis();
                getVerifyCode();
            } else {
                TTApplication.getPhoneUtils().DisplayToast(R.string.verify_code_get_waiting);
            }
        }
    }

    private void getVerifyCode() {
        final String phonenum = edit_phonenums.getText().toString();
        AnyscHttpLoadingShow.showLoadingDialog(this, getString(R.string.loading_tips));
        CtrAsyncHttpResponse.ExecuteHttpRequest(this, isReplace ? Constant.GET_PHONE_VERIFY_NUMS_FOR_REPLACE_PHONE
                : Constant.GET_PHONE_VERIFY_NUMS_FOR_REGISTER, RequestType.POST_ENCRYPTION, new HttpResponseCallback() {
            @Override
            public void onSuccess(String jsondata) {
                AnyscHttpLoadingShow.dismissLoadingDialog();
                startActivity(new Intent(PhoneNumsBindActivity.this, PhoneNumsConfirmVerifyCodeActivity.class)
                        .putExtra("open_type", isReplace ? "verify_confirm_for_replace" : "verify_confirm_for_bind")
                        .putExtra("phonenum", phonenum).putExtra("keyBindType", getFromType()));
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                finish();
            }

            @Override
            public void onFailure(String error) {
                AnyscHttpLoadingShow.dismissLoadingDialog();
            }

            @Override
            public JSONObject onCreate() {
                return AnyscParamsUtils.pramsGetVerifyCode(phonenum);
            }
        });
    }
}
