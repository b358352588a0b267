package com.evvalio.unlock.phonenumregister;

import com.evvalio.unlock.makemoney.MakeMoneyBaseFragmentActivity;

/**
 * Base of the phone-number screens: the make-money top bar with the screen's layout under it, the
 * scale helpers, and the extras the account screens hand on (phonenum, open_type, keyBindType).
 */
public abstract class PhoneNumsBaseActivity extends MakeMoneyBaseFragmentActivity {

    public PhoneNumsBaseActivity(String leftTxt, int contentLayout) {
        super(leftTxt, contentLayout);
    }

    /** Where the bind was started from (extra keyBindType), e.g. bindFromCreateWork; null if not given. */
    public String getFromType() {
        return getIntent().getStringExtra("keyBindType");
    }
}
