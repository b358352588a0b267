package com.evvalio.unlock;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.evvalio.unlock.diymoudle.DiyMoudleActivity;
import com.evvalio.unlock.makemoney.SlideTaskManagerActivity;
import com.evvalio.unlock.slidingmenu.fragment.OnlineDetailsActivity;
import com.evvalio.unlock.user.UserCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The manifest's TTApplication starts, and one screen of each area shows its layout. */
@RunWith(HostRunner.class)
public class AppScreensTest {

	@Test
	public void oneScreenOfEachAreaShowsItsLayout() throws Exception {
		AppHost.Host host = new AppHost.Host();
		assertTrue(host.app instanceof TTApplication);
		assertNotNull(start(host, Setting.class).findViewById(R.id.lock_password_set));
		assertNotNull(host.start(new Intent(host.app, OnlineDetailsActivity.class).putExtra("url",
				"http://www.theme-server.example/ums3-client2/app/m/details/id1.json?")).findViewById(R.id.btn_bottom_center));
		assertNotNull(start(host, UserCenterActivity.class).findViewById(R.id.layoutUserInfo));
		assertNotNull(start(host, PasswordLockActivity.class).findViewById(R.id.password_key_0));
		assertNotNull(start(host, DiyMoudleActivity.class).findViewById(R.id.base_pager));
		assertNotNull(host.start(new Intent(host.app, SlideTaskManagerActivity.class).putExtra("fromType", "user"))
				.findViewById(R.id.base_pager));
	}

	private static Activity start(AppHost.Host host, Class<? extends Activity> screen) throws Exception {
		return host.start(new Intent(host.app, screen));
	}
}
