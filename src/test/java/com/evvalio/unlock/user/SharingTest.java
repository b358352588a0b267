package com.evvalio.unlock.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.evvalio.unlock.AppHost;
import com.evvalio.unlock.HostRunner;
import com.evvalio.unlock.R;
import com.evvalio.unlock.slidingmenu.fragment.OnlineDetailsActivity;
import com.evvalio.utils.UserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.sharesdk.framework.Platform;

/** Sharing through the share sheet: a store theme from its details page, and the user centre's invitation. */
@RunWith(HostRunner.class)
public class SharingTest {

	/** The user's choice on the share sheet: Sina Weibo, the second platform. */
	private static Platform.ShareParams sharedToWeibo(AppHost.Host host) throws Exception {
		int before = Platform.SHARED.size();
		AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(sheet).clickOnItem(1);
		host.settle(300);
		assertEquals(before + 1, Platform.SHARED.size());
		return Platform.SHARED.get(before);
	}

	@Test
	public void aThemeIsSharedWithItsTitleAndPicture() throws Exception {
		final AppHost.Host host = new AppHost.Host();
		host.start(new Intent(host.app, OnlineDetailsActivity.class).putExtra("url",
				"http://www.theme-server.example/ums3-client2/app/m/details/id4.json?"));
		final TextView info = (TextView) host.current.findViewById(R.id.lock_details_info);
		assertTrue(host.waitFor(() -> info.getText().length() > 0, 10000));
		host.current.findViewById(R.id.img_bottom_left).performClick();
		Platform.ShareParams shared = sharedToWeibo(host);
		assertEquals("Ocean", shared.title);
		assertEquals("http://www.theme-server.example/ums3-client2/files/theme/4/locked.jpg", shared.imageUrl);
	}

	@Test
	public void theInvitationCarriesTheUsersLink() throws Exception {
		final AppHost.Host host = new AppHost.Host();
		UserUtil.HandleHandyRegister(host.app);
		assertTrue(host.waitFor(() -> UserUtil.getTianhao() != null && !UserUtil.getTianhao().isEmpty(), 10000));
		host.start(new Intent(host.app, UserCenterActivity.class));
		host.current.findViewById(R.id.btnInviteFriends).performClick();
		Platform.ShareParams shared = sharedToWeibo(host);
		assertEquals("http://www.lockapp.example/invite/" + UserUtil.getTianhao(), shared.titleUrl);
	}
}
