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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/** The works square: a like of a work goes to the server and shows in the list, once per work. */
@RunWith(HostRunner.class)
public class WorkLikeTest {

	private static long likesSent() {
		return AppServer.REQUESTS.stream().filter(request -> request.endsWith("/log/zan.json")).count();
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
		long sent = likesSent();

		View row = works.getAdapter().getView(position, null, works);
		row.findViewById(R.id.ll_third).performClick();
		assertTrue(host.waitFor(() -> likesSent() == sent + 1, 10000));
		assertEquals(String.valueOf(likes + 1), work.getLikeNums());
		row = works.getAdapter().getView(position, null, works);
		assertEquals(String.valueOf(likes + 1), ((TextView) row.findViewById(R.id.ll_third_text_zan)).getText().toString());

		row.findViewById(R.id.ll_third).performClick();
		host.settle(1000);
		assertEquals(host.app.getString(R.string.this_work_have_zan), ShadowToast.getTextOfLatestToast());
		assertEquals(sent + 1, likesSent());
	}
}
