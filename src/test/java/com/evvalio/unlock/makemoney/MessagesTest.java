package com.evvalio.unlock.makemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalio.unlock.AppHost;
import com.evvalio.unlock.HostRunner;
import com.evvalio.unlock.R;
import com.evvalio.unlock.obj.Notice;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The user's messages: the server's notices in a list, and a notice's text on its own page. */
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
}
