package com.callevel.lockview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;

import com.evvalio.unlock.AppHost;
import com.evvalio.unlock.HostRunner;
import com.evvalio.unlock.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The lock screen's WeChat task: its ball shares to WeChat, and WeChat's answer gets the task's reward. */
@RunWith(HostRunner.class)
public class WeChatTaskTest {

	@Test
	public void aShareToWeChatIsRewarded() throws Exception {
		final AppHost.Host host = new AppHost.Host();
		assertTrue(host.theDaysTasks());
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(host.app.getPackageManager()).installPackage(weChat);
		// the day's other tasks are done: the lock screen's ball is the WeChat task
		for (String done : new String[] { "101", "102", "104", "107" }) {
			host.app.sendBroadcast(new Intent("ki.tp.action.broadcast.UPDATE_ALREADY_SHOWS").putExtra("task_id", done));
		}
		host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		assertTrue(host.waitFor(() -> host.current instanceof UXLock, 5000));
		ViewGroup ad = (ViewGroup) host.current.findViewById(R.id.rl_ad);
		BallAnimationView ball = null;
		for (int i = 0; i < ad.getChildCount(); i++) {
			if (ad.getChildAt(i) instanceof BallAnimationView) {
				ball = (BallAnimationView) ad.getChildAt(i);
			}
		}
		host.tap(ball);
		String reward = host.app.getString(R.string.taskresult_shareweixinContent1) + "0.20"
				+ host.app.getString(R.string.taskresult_shareweixinContent2);
		host.waitFor(() -> reward.equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals(reward, ShadowToast.getTextOfLatestToast());
	}
}
