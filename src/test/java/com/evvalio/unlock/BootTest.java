package com.evvalio.unlock;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.callevel.lockview.UXLock;

import org.junit.Test;
import org.junit.runner.RunWith;

/** After the phone restarts with a theme in use, the boot broadcast restarts the lock, and the next screen-off shows it. */
@RunWith(HostRunner.class)
public class BootTest {

	@Test
	public void theBootRestartsTheLock() throws Exception {
		final AppHost.Host host = new AppHost.Host();
		host.pastTheGuide();
		host.shutDown();
		host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		host.settle(1000);
		assertTrue(host.current == host.launcher);

		host.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		host.settle(1000);
		host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		assertTrue(host.waitFor(() -> host.current instanceof UXLock, 5000));
	}
}
