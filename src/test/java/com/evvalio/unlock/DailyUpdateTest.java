package com.evvalio.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evvalio.unlock.slidingmenu.fragment.ThemeDownloadTest;
import com.evvalio.utils.FileSpUtils;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Theme settings' daily update: on, the first time change on another date, from 4 o'clock on, puts the
 * next theme on the lock screen. The date changes as a traveller's does, with the time zone.
 */
@RunWith(HostRunner.class)
public class DailyUpdateTest {

	/** Two zones whose dates differ now, the second past 4 o'clock. */
	private static TimeZone[] aDateChange() {
		ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
		for (int from = -12; from <= 14; from++) {
			for (int to = -12; to <= 14; to++) {
				ZonedDateTime before = now.withZoneSameInstant(ZoneOffset.ofHours(from));
				ZonedDateTime after = now.withZoneSameInstant(ZoneOffset.ofHours(to));
				if (!before.toLocalDate().equals(after.toLocalDate()) && before.getHour() < 23
						&& after.getHour() >= 4 && after.getHour() < 23) {
					return new TimeZone[] { AppHost.Host.zone(from), AppHost.Host.zone(to) };
				}
			}
		}
		throw new IllegalStateException();
	}

	@Test
	public void anotherDateShowsTheNextTheme() throws Exception {
		TimeZone[] zones = aDateChange();
		TimeZone.setDefault(zones[0]);
		final AppHost.Host host = new AppHost.Host();
		host.pastTheGuide();
		ThemeDownloadTest.downloadOcean(host);

		host.start(new Intent(host.app, Settings_theme.class));
		host.tap(host.current.findViewById(R.id.dailyUp));
		host.app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		host.settle(500);
		assertEquals("Classic", FileSpUtils.getInstance(host.app).getCurrUseUnlockName());

		TimeZone.setDefault(zones[1]);
		host.app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
		assertTrue(host.waitFor(() -> "Ocean".equals(FileSpUtils.getInstance(host.app).getCurrUseUnlockName()), 5000));
	}
}
