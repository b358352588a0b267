package com.evvalio.unlock.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalio.unlock.AppHost;
import com.evvalio.unlock.HostRunner;
import com.evvalio.unlock.R;
import com.evvalio.unlock.obj.ProductSquareData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/** The works square: a like of a work goes to the server and shows in the list, once per work. */
@RunWith(HostRunner.class)
public class WorkLikeTest {

	/** The like calls for the work in the server's log; the server's threads add to it meanwhile. */
	private static long likesSent(List<String> logs, String workId) {
		synchronized (logs) {
			return logs.stream().filter(log -> log.matches("/log/zan \\{(.*, )?destination=" + workId + "[,}].*")).count();
		}
	}

	@Test
	public void aWorkIsLikedOnceOnly() throws Exception {
		final AppHost.Host host = new AppHost.Host();
		host.start(new Intent(host.app, ProductSquareActivity.class));
		final ListView works = (ListView) host.current.findViewById(R.id.dropDownListView);
		assertTrue(host.waitFor(() -> works.getAdapter() != null && works.getAdapter().getCount() > 2, 10000));
		int position = 1; // past the pull-to-refresh header
		ProductSquareData work = (ProductSquareData) works.getAdapter().getItem(position);
		int likes = Integer.parseInt(work.getLikeNums());
		List<String> logs = AppServer.start().logs;
		long sent = likesSent(logs, work.getId());

		View row = works.getAdapter().getView(position, null, works);
		row.findViewById(R.id.ll_third).performClick();
		assertTrue(host.waitFor(() -> likesSent(logs, work.getId()) == sent + 1, 10000));
		assertEquals(String.valueOf(likes + 1), work.getLikeNums());
		row = works.getAdapter().getView(position, null, works);
		assertEquals(String.valueOf(likes + 1), ((TextView) row.findViewById(R.id.ll_third_text_zan)).getText().toString());

		row.findViewById(R.id.ll_third).performClick();
		host.settle(1000);
		assertEquals(host.app.getString(R.string.this_work_have_zan), ShadowToast.getTextOfLatestToast());
		assertEquals(sent + 1, likesSent(logs, work.getId()));
	}
}
