/*
 * Shows a screen where the user enters a phone number to start password recovery. The retrieve
 * button is enabled and colored only while the field holds exactly 11 characters. A click runs a
 * stricter check: the input must be numeric, start with "1" and be 11 long. Accepted clicks are
 * throttled to one request per 5 seconds and sent as an encrypted POST to
 * "/account/verify/update". On success the app opens the verify-code screen with the number and
 * then finishes this one. findViews must run before initViews and bindListener, because they use
 * the views it assigns.
 */
package com.evvalio.unlock.phonenumregister;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.constants.Config;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.utils.AnyscHttpLoadingShow;
import com.evvalio.utils.AnyscParamsUtils;
import com.evvalio.utils.CtrAsyncHttpResponse;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.StringUtils;

import org.json.JSONObject;

public class PhoneNumsRetrivePasswordActivity extends PhoneNumsBaseActivity implements View.OnClickListener {

    /**
     * These are null until findViews assigns them.
     */
    private TextView title, text_retrieve_password, text_phonenums;
    private EditText edit_phonenums;

    private static final String TAG = PhoneNumsRetrivePasswordActivity.class.getSimpleName();
    /**
     * Only used to show toasts to the user.
     */
    private PhoneUtils mPhoneUtils;


    public PhoneNumsRetrivePasswordActivity() {
        super("", R.layout.phone_nums_retrive_password);
    }

    @Override
    public void initData() {
        super.initData();
        // Logging is gated by a config flag, so release builds stay quiet.
        if (Config.__DEBUG_3_5_0__) {
            Log.e(TAG, "fromType: " + getFromType());
        }
    }

    @Override
    public void findViews() {
        mPhoneUtils = TTApplication.getPhoneUtils();
        setLeftTxt(getString(R.string.find_phone_nums));
        title = (TextView) findViewById(R.id.title);
        text_retrieve_password = (TextView) findViewById(R.id.text_retrieve_password);
        text_phonenums = (TextView) findViewById(R.id.text_phonenums);
        edit_phonenums = (EditText) findViewById(R.id.edit_phonenums);

        // Hides the top-nav balance and invite views that the base screen provides but this flow
        // does not use.
        gettxtTopNavBalanceLable().setVisibility(View.GONE);
        gettxtTopNavBalanceValue().setVisibility(View.GONE);
        getimTopNavInvite().setVisibility(View.GONE);
    }

    @Override
    public void initViews() {

        // set title
        LinearLayout.LayoutParams params_title = new LinearLayout.LayoutParams(getScale(580), LinearLayout.LayoutParams.WRAP_CONTENT);
        // Every size goes through the base's scaling helpers rather than being set as a fixed
        // number.
        params_title.topMargin = getScale(20);
        params_title.gravity = Gravity.CENTER_HORIZONTAL;
        title.setLayoutParams(params_title);

        // set text_phonenums params
        RelativeLayout.LayoutParams params_text_phonenums = new RelativeLayout.LayoutParams(getScale(180), LinearLayout.LayoutParams.WRAP_CONTENT);
        params_text_phonenums.leftMargin = getScale(60);
        params_text_phonenums.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params_text_phonenums.addRule(RelativeLayout.CENTER_VERTICAL);
        text_phonenums.setLayoutParams(params_text_phonenums);
        text_phonenums.setTextSize(getScaleSize720(32));

        // set edit_phonenums params
        RelativeLayout.LayoutParams params_edit_phonenums = new RelativeLayout.LayoutParams(getScale(380), getScale(77));
        params_edit_phonenums.setMargins(0, getScale(25), 0, getScale(25));
        params_edit_phonenums.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // This must come after setMargins, which would otherwise reset the right margin to 0.
        params_edit_phonenums.rightMargin = getScale(60);
        params_edit_phonenums.addRule(RelativeLayout.CENTER_VERTICAL);
        // Left padding keeps typed text off the box edge.
        edit_phonenums.setPadding(getScale(20), 0, 0, 0);
        edit_phonenums.setLayoutParams(params_edit_phonenums);
        edit_phonenums.setTextSize(getScaleSize720(28));

        // set text_retrieve_password params
        LinearLayout.LayoutParams params_text_retrieve_password = new LinearLayout.LayoutParams(getScale(580),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params_text_retrieve_password.topMargin = getScale(60);
        params_text_retrieve_password.gravity = Gravity.CENTER_HORIZONTAL;
        text_retrieve_password.setLayoutParams(params_text_retrieve_password);
        text_retrieve_password.setTextSize(getScaleSize720(35));

    }

    @Override
    public void bindListener() {

        // The listener is always attached; clickability alone decides whether clicks arrive.
        text_retrieve_password.setOnClickListener(this);
        // Sets the initial button state from any text already in the field. Only length is checked
        // here; digits are checked in CheckPhoneNumsIsVaild.
        if (edit_phonenums.getText().length() == 11) {
            text_retrieve_password.setClickable(true);
            text_retrieve_password.setBackgroundResource(R.drawable.ps_button_lockscreen_cpa_bottombtn);
        } else {
            text_retrieve_password.setClickable(false);
            text_retrieve_password.setBackgroundResource(R.drawable.ps_button_gray);
        }
        edit_phonenums.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Re-evaluated on every edit. For example, 10 characters keep the gray,
                // unclickable button, and the 11th character enables it.
                if (edit_phonenums.getText().length() == 11) {
                    text_retrieve_password.setClickable(true);
                    text_retrieve_password.setBackgroundResource(R.drawable.ps_button_lockscreen_cpa_bottombtn);
                } else {
                    text_retrieve_password.setClickable(false);
                    text_retrieve_password.setBackgroundResource(R.drawable.ps_button_gray);

                }

            }

            // Required by TextWatcher; only onTextChanged has work to do.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Dismisses any loading dialog left by a pending request, so it does not outlive this
        // screen.
        AnyscHttpLoadingShow.dismissLoadingDialog();
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * The open_type extra tells the target screen this is the find-password flow. The phone number
     * is read from the field at call time.
     */
    public void OPenVerifyConfirmActivity() {
        Intent openVerifyConfirmIntent = new Intent(PhoneNumsRetrivePasswordActivity.this, PhoneNumsConfirmVerifyCodeActivity.class);
        openVerifyConfirmIntent.putExtra("open_type", "verify_confirm_for_find_password");
        openVerifyConfirmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openVerifyConfirmIntent.putExtra("phonenum", edit_phonenums.getText().toString());
        startActivity(openVerifyConfirmIntent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_retrieve_password:
                // Validation runs before the throttle, so invalid input never uses up the 5-second
                // window.
                if (CheckPhoneNumsIsVaild()) {
                    CheckShortestClickevent();
                }
                break;

            default:
                break;
        }

    }

    /**
     * Returns false after showing exactly one toast. A value that is not numeric or does not start
     * with "1" gets the not-valid toast; empty input always lands there because startsWith fails.
     * Numeric input starting with "1" but not 11 long, such as "12345", gets the length toast
     * instead.
     */
    public boolean CheckPhoneNumsIsVaild() {

        boolean result = true;
        if (StringUtils.isNumeric(edit_phonenums.getText().toString()) && edit_phonenums.getText().toString().startsWith("1")) {
            if (!(edit_phonenums.getText().length() == 11)) {
                mPhoneUtils.DisplayToast(getString(R.string.phone_nums_too_long_or_small));
                result = false;
            }

        } else {
            mPhoneUtils.DisplayToast(getString(R.string.phone_nums_is_not_valid));
            result = false;
        }
        return result;
    }

    /**
     * Time of the last accepted click. It starts at 0, so the first click always passes.
     */
    long Clicktime = 0;

    public void CheckShortestClickevent() {
        // The timestamp is saved before the request, so even a failed request blocks retries for 5
        // s. For example, after a click at t, t+3000 shows the waiting toast and t+5001 sends
        // again.
        if (System.currentTimeMillis() - Clicktime > 5000) {
            Clicktime = System.currentTimeMillis();
            commitToServerForVerifyCode();
        } else {
            TTApplication.getPhoneUtils().DisplayToast(getString(R.string.waiting));
        }
    }

    public void commitToServerForVerifyCode() {
        // Both callbacks dismiss this dialog.
        AnyscHttpLoadingShow.showLoadingDialog(PhoneNumsRetrivePasswordActivity.this, getString(R.string.loading_tips));
        CtrAsyncHttpResponse.ExecuteHttpRequest(PhoneNumsRetrivePasswordActivity.this, "/account/verify/update", RequestType.POST_ENCRYPTION, new HttpResponseCallback() {

            @Override
            public void onSuccess(String jsondata) {
                AnyscHttpLoadingShow.dismissLoadingDialog();
                // Finishing after opening the next screen keeps Back from returning here.
                OPenVerifyConfirmActivity();
                finish();
            }

            @Override
            public void onFailure(String error) {
                // On failure the dialog closes and the user stays on this screen; this callback
                // itself shows no message.
                AnyscHttpLoadingShow.dismissLoadingDialog();
                if (Config.__DEBUG_3_5_0__) {
                    Log.e(TAG, "error is : " + error);
                }
            }


            @Override
            public JSONObject onCreate() {
                return AnyscParamsUtils.pramsGetVerifyCode(edit_phonenums.getText().toString());
            }
        });
    }
}
