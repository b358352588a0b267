package com.evvalio.unlock.makemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalio.unlock.AppHost;
import com.evvalio.unlock.Constant;
import com.evvalio.unlock.HostRunner;
import com.evvalio.unlock.R;
import com.evvalio.unlock.obj.Notice;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The user's messages: the server's notices in a list, and a notice's text on its own page; and the
 * pushed notice, fetched by the lock screen's daily work, shown as a notification whose tap opens its link.
 */
@RunWith(HostRunner.class)
public class MessagesTest {

	@Test
	public void aNoticeFromTheListOpensWithItsText() throws Exception {
		final AppHost.Host host = new AppHost.Host();
		host.start(new Intent(host.app, Message_List_Activity.class));
		final ListView list = ((Message_List_Activity) host.current).getListView();
		// the list's pull-to-refresh header comes first
		assertTrue(host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + 4, 10000));
		Notice rules = (Notice) list.getAdapter().getItem(1 + 2);
		assertEquals("Reward rules", rules.getName());
		list.performItemClick(null, 1 + 2, list.getAdapter().getItemId(1 + 2));
		assertTrue(host.waitFor(() -> host.current instanceof Message_Details_Activity, 5000));
		final TextView text = (TextView) host.current.findViewById(R.id.message_detail_text);
		assertTrue(host.waitFor(() -> text.getText().toString().equals(
				"Rewards arrive after the task is checked, within a day."), 10000));
		assertEquals("Reward rules", ((TextView) host.current.findViewById(R.id.message_detail_head)).getText().toString());
	}

	/** What a tap on each pushed notice's notification starts. */
	private static List<Intent> notices(NotificationManager notifications) {
		List<Intent> taps = new ArrayList<>();
		for (Notification shown : shadowOf(notifications).getAllNotifications()) {
			if (shown.contentIntent != null && shadowOf(shown.contentIntent).getSavedIntent().hasExtra("bc_link_adr")) {
				taps.add(shadowOf(shown.contentIntent).getSavedIntent());
			}
		}
		return taps;
	}

	@Test
	public void aPushedNoticeIsShownAndItsTapOpensItsLink() throws Exception {
		final AppHost.Host host = new AppHost.Host();
		host.atNoon(); // notices are fetched from 4 o'clock on
		host.pastTheGuide();
		host.app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		final NotificationManager notifications = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(host.waitFor(() -> notices(notifications).size() == 1, 10000));
		host.start(notices(notifications).get(0));
		host.settle(1000);
		assertEquals(Uri.parse("http://www.adserver.example/ums3-client2/files/apk/202.apk"),
				host.outside.get(host.outside.size() - 1).getData());

		// shown once
		host.app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		host.settle(2000);
		assertEquals(1, notices(notifications).size());
	}

	@Test
	public void noticesThatCouldNotBeSavedAreFetchedAgain() throws Exception {
		final AppHost.Host host = new AppHost.Host();
		host.atNoon();
		host.pastTheGuide();
		// the notices' file can't be written: a folder stands in its place
		File blocked = new File(Constant.FILE_UXLOCK_CONFIG + "/bc_data.xml");
		assertTrue(new File(blocked, "in-the-way").mkdirs());
		host.app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		host.settle(3000);
		final NotificationManager notifications = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, notices(notifications).size());

		assertTrue(new File(blocked, "in-the-way").delete() && blocked.delete());
		host.app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		assertTrue(host.waitFor(() -> notices(notifications).size() == 1, 10000));
	}
}
