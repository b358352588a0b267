package com.evvalio.unlock.phonenumregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.evvalio.unlock.AppHost;
import com.evvalio.unlock.HostRunner;
import com.evvalio.unlock.R;
import com.evvalio.utils.UserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;

import server.AppServer;

/** Binding a phone number: the code the server sends, then a password, and the number is the account's. */
@RunWith(HostRunner.class)
public class PhoneBindTest {

	@Test
	public void aBoundNumberBelongsToTheAccount() throws Exception {
		final AppHost.Host host = new AppHost.Host();
		UserUtil.HandleHandyRegister(host.app);
		assertTrue(host.waitFor(() -> UserUtil.getUid() != null && !UserUtil.getUid().isEmpty(), 10000));

		host.start(new Intent(host.app, PhoneNumsBindActivity.class).putExtra("keyBindType", "bindFromUserCenter"));
		((EditText) host.current.findViewById(R.id.edit_phonenums)).setText("13800138000");
		host.current.findViewById(R.id.text_get_verify_code).performClick();
		assertTrue(host.waitFor(() -> host.current instanceof PhoneNumsConfirmVerifyCodeActivity, 10000));

		String code = AppServer.start().verifyCode("register", "13800138000");
		((EditText) host.current.findViewById(R.id.edit_verify_code)).setText(code);
		host.current.findViewById(R.id.text_confirm_verify).performClick();
		assertTrue(host.waitFor(() -> host.current.findViewById(R.id.edit_enter_pw) != null, 10000));
		((EditText) host.current.findViewById(R.id.edit_enter_pw)).setText("secret1");
		((EditText) host.current.findViewById(R.id.edit_confirm_pw)).setText("secret1");
		host.current.findViewById(R.id.text_commit_pw).performClick();

		assertTrue(host.waitFor(() -> host.current instanceof PhoneNumsFillInformationActivity, 10000));
		assertEquals("13800138000", UserUtil.getBindMobile());
	}
}
