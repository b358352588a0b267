package com.evvalio.unlock;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.evvalio.unlock.diymoudle.DiyMoudleActivity;
import com.evvalio.unlock.makemoney.SlideTaskManagerActivity;
import com.evvalio.unlock.service.HttpJsonService;
import com.evvalio.unlock.service.ScreenSerialOpenCPAsService;
import com.evvalio.unlock.slidingmenu.fragment.OnlineDetailsActivity;
import com.evvalio.unlock.user.UserCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The manifest's TTApplication starts, and one screen of each area shows its layout. */
@RunWith(HostRunner.class)
public class AppScreensTest {

	/** As Android does, a bind reaches the app's own service and gets its binder. */
	private static void answerBind(Intent bind, Class<? extends Service> service) {
		Application app = RuntimeEnvironment.getApplication();
		IBinder binder = Robolectric.buildService(service).create().get().onBind(bind);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, service), binder);
	}

	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void oneScreenOfEachAreaShowsItsLayout() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof TTApplication);
		answerBind(new Intent("com.evvalio.unlock.httpjsonservice.action").setPackage(app.getPackageName()), HttpJsonService.class);
		answerBind(new Intent(app, ScreenSerialOpenCPAsService.class), ScreenSerialOpenCPAsService.class);
		assertNotNull(start(Setting.class, null).findViewById(R.id.lock_password_set));
		Intent details = new Intent().putExtra("url",
				"http://www.theme-server.example/ums3-client2/app/m/details/id1.json?");
		assertNotNull(start(OnlineDetailsActivity.class, details).findViewById(R.id.btn_bottom_center));
		assertNotNull(start(UserCenterActivity.class, null).findViewById(R.id.layoutUserInfo));
		assertNotNull(start(PasswordLockActivity.class, null).findViewById(R.id.password_key_0));
		assertNotNull(start(DiyMoudleActivity.class, null).findViewById(R.id.base_pager));
		assertNotNull(start(SlideTaskManagerActivity.class, new Intent().putExtra("fromType", "user"))
				.findViewById(R.id.base_pager));
	}
}
