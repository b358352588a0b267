package com.evvalio.unlock.phonenumregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.evvalio.unlock.AppHost;
import com.evvalio.unlock.Constant;
import com.evvalio.unlock.HostRunner;
import com.evvalio.unlock.R;
import com.evvalio.unlock.contentProvider.TTContentProvider;
import com.evvalio.unlock.makemoney.PersonalDataActivity;
import com.evvalio.unlock.makemoney.UpdateUserInfoActivity;
import com.evvalio.unlock.user.UserCenterActivity;
import com.evvalio.utils.UserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

import server.AppServer;

/** The account's phone number: bound with the code the server sends and a password (the novice task paid), then used to log in. */
@RunWith(HostRunner.class)
public class PhoneBindTest {

	/** A new account asks for a code to bind the number, and is on the code's screen; the code the server sent. */
	private static String codeSent(final AppHost.Host host, String number) throws Exception {
		UserUtil.HandleHandyRegister(host.app);
		assertTrue(host.waitFor(() -> UserUtil.getUid() != null && !UserUtil.getUid().isEmpty(), 10000));

		host.start(new Intent(host.app, PhoneNumsBindActivity.class).putExtra("keyBindType", "bindFromUserCenter"));
		((EditText) host.current.findViewById(R.id.edit_phonenums)).setText(number);
		host.current.findViewById(R.id.text_get_verify_code).performClick();
		assertTrue(host.waitFor(() -> host.current instanceof PhoneNumsConfirmVerifyCodeActivity, 10000));
		return AppServer.start().verifyCode("register", number);
	}

	/** Binds the number to a new account through the app's screens, with the password "secret1". */
	public static void bind(final AppHost.Host host, String number) throws Exception {
		String code = codeSent(host, number);
		((EditText) host.current.findViewById(R.id.edit_verify_code)).setText(code);
		host.current.findViewById(R.id.text_confirm_verify).performClick();
		assertTrue(host.waitFor(() -> host.current.findViewById(R.id.edit_enter_pw) != null, 10000));
		((EditText) host.current.findViewById(R.id.edit_enter_pw)).setText("secret1");
		((EditText) host.current.findViewById(R.id.edit_confirm_pw)).setText("secret1");
		host.current.findViewById(R.id.text_commit_pw).performClick();
	}

	@Test
	public void aBoundNumberBelongsToTheAccount() throws Exception {
		final AppHost.Host host = new AppHost.Host();
		bind(host, "13800138000");
		assertTrue(host.waitFor(() -> host.current instanceof PhoneNumsFillInformationActivity, 10000));
		assertEquals("13800138000", UserUtil.getBindMobile());
		// the novice task "Bind your phone" is paid
		assertTrue(host.waitFor(() -> TTContentProvider.getBooleanFromDb(host.app, Constant.KEY_NOVICE_TASK_BIND_MOBILE, false), 5000));
	}

	@Test
	public void aBoundAccountKeepsTheDeliveryAddressItIsGiven() throws Exception {
		final AppHost.Host host = new AppHost.Host();
		bind(host, "13600136001");
		assertTrue(host.waitFor(() -> host.current instanceof PhoneNumsFillInformationActivity, 10000));
		host.start(new Intent(host.app, PersonalDataActivity.class));
		host.current.findViewById(R.id.layout_delivery_address).performClick();
		host.settle(300);
		assertTrue(host.current instanceof UpdateUserInfoActivity);
		((EditText) host.current.findViewById(R.id.edit_delivery_person)).setText("Li Lei");
		((EditText) host.current.findViewById(R.id.edit_delivery_address)).setText("1 Park Road");
		host.current.findViewById(R.id.btn_submit).performClick();
		assertTrue(host.waitFor(() -> "1 Park Road".equals(UserUtil.getUserFromLocal().getAddress()), 10000));
		assertEquals("Li Lei", UserUtil.getUserFromLocal().getLegalName());
	}

	@Test
	public void aWrongCodeLeavesTheResendToComeWhenTheCountdownEnds() throws Exception {
		final AppHost.Host host = new AppHost.Host();
		String code = codeSent(host, "13700137000");
		// a wrong code is refused, and the countdown to the resend goes on
		((EditText) host.current.findViewById(R.id.edit_verify_code)).setText(code.equals("0000") ? "1111" : "0000");
		host.current.findViewById(R.id.text_confirm_verify).performClick();
		host.settle(2000);
		assertTrue(host.current.findViewById(R.id.edit_enter_pw) == null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		TextView resend = (TextView) host.current.findViewById(R.id.text_repeat);
		assertEquals(host.app.getString(R.string.reget_verify_code), resend.getText().toString());
		assertTrue(resend.isClickable());
	}

	@Test
	public void theNumberAndItsPasswordLogTheAccountInAndAWrongPasswordDoesNot() throws Exception {
		final AppHost.Host host = new AppHost.Host();
		bind(host, "13900139000");
		assertTrue(host.waitFor(() -> host.current instanceof PhoneNumsFillInformationActivity, 10000));
		String uid = UserUtil.getUid();

		host.start(new Intent(host.app, PhoneNumsLoginActivity.class));
		((EditText) host.current.findViewById(R.id.edit_account)).setText("13900139000");
		((EditText) host.current.findViewById(R.id.edit_password)).setText("secret2");
		host.current.findViewById(R.id.text_login).performClick();
		host.settle(2000);
		assertTrue(host.current instanceof PhoneNumsLoginActivity);

		host.start(new Intent(host.app, PhoneNumsLoginActivity.class));
		((EditText) host.current.findViewById(R.id.edit_account)).setText("13900139000");
		((EditText) host.current.findViewById(R.id.edit_password)).setText("secret1");
		host.current.findViewById(R.id.text_login).performClick();
		assertTrue(host.waitFor(() -> host.current instanceof UserCenterActivity, 10000));
		assertEquals(uid, UserUtil.getUid());
		assertEquals("13900139000", UserUtil.getBindMobile());
	}
}
