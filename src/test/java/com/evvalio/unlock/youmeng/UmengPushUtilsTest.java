package com.evvalio.unlock.youmeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evvalio.unlock.HostRunner;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** A pushed "refreshTask" notice makes the lock-screen service fetch its tasks again. */
@RunWith(HostRunner.class)
public class UmengPushUtilsTest {

	@Test
	public void onlyRefreshTaskBecomesTheRefreshBroadcast() {
		Application app = RuntimeEnvironment.getApplication();
		UmengPushUtils.getInstance().init(app);
		PushAgent push = PushAgent.getInstance(app);
		push.enable();

		assertTrue(push.receive(new UMessage("something else")));
		assertTrue(push.receive(new UMessage("refreshTask")));

		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(1, sent.size());
		assertEquals("action.brocase.REFRESH_TASK", sent.get(0).getAction());
	}
}
