package com.evvalio.unlock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.SystemClock;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvalio.unlock.logic.TaskLogic;
import com.evvalio.unlock.service.DownloadUXService;
import com.evvalio.unlock.service.HttpJsonService;
import com.evvalio.unlock.service.ScreenSerialOpenCPAsService;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

import server.AppServer;

/**
 * Starts the app under Robolectric the way the system would, with the stand-in server (stubs/server)
 * answering its calls. Host does the host's part and no more: the real time on the framework's clock,
 * Wi-Fi, mounted legacy external storage with room, the download manager's work, the wallpaper
 * (HostShadows), the Application from the manifest, the launcher activity, the activities and services the app asks
 * for, the binders of the app's own bound services, and time, so that posted work and broadcasts run.
 * The start prints each screen's texts and writes it as a PNG under target/screens; on the guide's last
 * page it taps the finish button, as a user does. Run by `mvn -q -Pstart test` (README).
 */
public class AppHost {

	@Test
	public void start() {
		Result result = JUnitCore.runClasses(Screens.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
	}

	/** The host's part, for the start and the tests. */
	public static class Host {

		public final Application app = RuntimeEnvironment.getApplication();
		/** The app's started services, one instance a class as on a device, until they stop. */
		private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
		/** The activity shown last, and the launcher activity. */
		public Activity current, launcher;
		/** The activities of other apps that the app asked for, in order. */
		public final List<Intent> outside = new ArrayList<>();
		/** The id of the download manager's next request (its ids count from 0). */
		private long nextDownload;

		public Host() throws Exception {
			AppServer.start();
			SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
			// On Wi-Fi, with an address and DHCP info.
			WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
			wifi.setWifiEnabled(true);
			WifiInfo info = ShadowWifiInfo.newInstance();
			shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[] { (byte) 192, (byte) 168, 1, 20 }));
			shadowOf(wifi).setConnectionInfo(info);
			DhcpInfo dhcp = new DhcpInfo();
			dhcp.ipAddress = dhcp.dns1 = 0x1401a8c0;
			shadowOf(wifi).setDhcpInfo(dhcp);
			NetworkInfo onWifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
					0, true, NetworkInfo.State.CONNECTED);
			ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
			shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, onWifi);
			shadowOf(connectivity).setActiveNetworkInfo(onWifi);
			// The app reads the card's path once per process (Constant): the card stays there, and each
			// start finds it empty, as a new device's card.
			Path card = Paths.get(Constant.ALBUM_PATH);
			if (Files.exists(card)) {
				try (Stream<Path> files = Files.walk(card)) {
					files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
				}
			}
			Files.createDirectories(card);
			ShadowEnvironment.setExternalStorageDirectory(card);
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			ShadowEnvironment.setIsExternalStorageLegacy(true);
			// A card of 4 GB, half of it free (blocks of 4 KB).
			ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
			// The online config service's console: no theme titles are hidden.
			OnlineConfigAgent.getInstance().setConfigParams("hide_title", "");
			answerBind(new Intent(app, DownloadUXService.class), DownloadUXService.class);
			answerBind(new Intent(app, ScreenSerialOpenCPAsService.class), ScreenSerialOpenCPAsService.class);
			answerBind(new Intent("com.evvalio.unlock.httpjsonservice.action").setPackage(app.getPackageName()),
					HttpJsonService.class);
		}

		/**
		 * As Android does, a bind of the app's own service reaches the service and gets its binder;
		 * the service's starts then reach the same instance.
		 */
		private void answerBind(Intent bind, Class<? extends Service> service) {
			ServiceController<? extends Service> running = Robolectric.buildService(service, bind).create();
			services.put(service.getName(), running);
			IBinder binder = running.get().onBind(bind);
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, service), binder);
		}

		/** Launches the manifest's launcher activity. */
		public Activity launch() throws Exception {
			launcher = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
			return launcher;
		}

		/** A first start, through the guide as a user taps it, to the home. */
		public void pastTheGuide() throws Exception {
			launch();
			guideFinish().performClick();
			settle(1000);
		}

		public Activity start(Intent intent) throws Exception {
			current = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
					intent).setup().get();
			return current;
		}

		/**
		 * Lets time pass for about millis: the app's posted work, broadcasts and server answers run,
		 * and the activities and services it starts are started.
		 */
		public void settle(long millis) throws Exception {
			for (long waited = 0; waited < millis; waited += 50) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				for (Intent service; (service = shadowOf(app).getNextStartedService()) != null;) {
					if (ours(service)) {
						String name = service.getComponent().getClassName();
						ServiceController<? extends Service> running = services.get(name);
						if (running == null) {
							System.out.println("service: " + name);
							running = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), service).create();
							services.put(name, running);
						}
						running.withIntent(service).startCommand(0, 1);
					}
				}
				for (Intent service; (service = shadowOf(app).getNextStoppedService()) != null;) {
					ServiceController<? extends Service> running = services.remove(service.getComponent().getClassName());
					if (running != null) {
						running.destroy();
					}
				}
				for (Iterator<ServiceController<? extends Service>> running = services.values().iterator(); running.hasNext();) {
					ServiceController<? extends Service> service = running.next();
					if (shadowOf(service.get()).isStoppedBySelf()) {
						running.remove();
						service.destroy();
					}
				}
				download();
				Intent activity = shadowOf(app).getNextStartedActivity();
				if (activity != null && ours(activity)) {
					started(start(activity));
				} else if (activity != null) {
					System.out.println("outside the app, not started: " + activity);
					outside.add(activity);
				}
			}
		}

		/**
		 * The download manager's work: each request enqueued since the last call is fetched to its
		 * destination, its status kept for the manager's query, and its end broadcast.
		 */
		private void download() {
			ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
			for (DownloadManager.Request request; (request = manager.getRequest(nextDownload)) != null;) {
				ShadowDownloadManager.ShadowRequest fetch = shadowOf(request);
				File destination = new File(fetch.getDestination().getPath());
				destination.getParentFile().mkdirs();
				try (InputStream in = new URL(fetch.getUri().toString()).openStream()) {
					long size = Files.copy(in, destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
					fetch.setTotalSize(size);
					fetch.setBytesSoFar(size);
					fetch.setStatus(DownloadManager.STATUS_SUCCESSFUL);
				} catch (IOException e) {
					fetch.setStatus(DownloadManager.STATUS_FAILED);
				}
				app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, nextDownload++));
			}
		}

		/**
		 * The phone shuts down: the app's services end, and none of what they start on their way out
		 * is started; the launcher is the screen left.
		 */
		public void shutDown() {
			for (ServiceController<? extends Service> running : services.values()) {
				running.destroy();
			}
			services.clear();
			shadowOf(Looper.getMainLooper()).idle();
			shadowOf(app).clearStartedServices(); // not started: the phone is off
			current = launcher;
		}

		/** Puts the device in the time zone where it is noon now, for the jobs that wait for an hour of the day. */
		public void atNoon() {
			TimeZone.setDefault(zone(12 - ZonedDateTime.now(ZoneOffset.UTC).getHour()));
		}

		/**
		 * The zone hours ahead of UTC, by its tz database name ("Etc/GMT-12" is 12 hours ahead): the
		 * framework's android.text.format.Time knows zones by those names only, and reads a custom
		 * "GMT+12:00" as UTC.
		 */
		public static TimeZone zone(int hours) {
			return TimeZone.getTimeZone("Etc/GMT" + (hours > 0 ? "-" : "+") + Math.abs(hours));
		}

		/**
		 * A first start past the guide at noon (the day's reward tasks are fetched from 6 o'clock on),
		 * then time until the day's tasks are fetched and kept; whether they are.
		 */
		public boolean theDaysTasks() throws Exception {
			atNoon();
			pastTheGuide();
			return waitFor(() -> TaskLogic.getCurrTaskJson(app) != null, 10000);
		}

		/** A user's tap on a row that reacts to touch, then the 700 ms in which the row takes no second tap. */
		public void tap(View row) throws Exception {
			long now = SystemClock.uptimeMillis();
			row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
			row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
			settle(700);
		}

		/** Lets time pass until the condition holds, for at most millis; whether it holds. */
		public boolean waitFor(BooleanSupplier condition, long millis) throws Exception {
			for (long waited = 0; !condition.getAsBoolean() && waited < millis; waited += 100) {
				settle(100);
			}
			return condition.getAsBoolean();
		}

		private boolean ours(Intent intent) {
			return intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName());
		}

		/** Called for each activity that the app started while time passed. */
		protected void started(Activity activity) throws Exception {
		}

		/** Where the user is on the guide: its last page, with the finish button. */
		public View guideFinish() {
			ViewPager guide = (ViewPager) current.findViewById(R.id.guideViewPager);
			if (guide == null) {
				return null;
			}
			guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
			shadowOf(Looper.getMainLooper()).idle();
			return current.findViewById(R.id.install_guid_success);
		}
	}

	/** The app's run inside Robolectric. */
	@RunWith(HostRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Screens {

		private int shown;
		private Dialog dialog;

		@Test
		public void run() throws Exception {
			Host host = new Host() {
				@Override
				protected void started(Activity activity) throws Exception {
					show(activity);
				}
			};
			show(host.launch());
			host.settle(3000);
			show(host.current);
			View finish = host.guideFinish();
			if (finish != null) {
				show(host.current);
				System.out.println("the user taps: " + ((TextView) finish).getText());
				finish.performClick();
				host.settle(5000);
				show(host.current);
				if (host.current != host.launcher) {
					show(host.launcher);
				}
			}
			System.out.println("the app's calls to its server:");
			synchronized (AppServer.REQUESTS) { // the server's threads may still add to it
				for (String request : AppServer.REQUESTS) {
					System.out.println("  " + request);
				}
			}
		}

		private void show(Activity activity) throws Exception {
			shadowOf(Looper.getMainLooper()).idle();
			String name = String.format("%02d-%s", ++shown, activity.getClass().getSimpleName());
			System.out.println("screen " + name + (activity.isFinishing() ? " (finishing)" : ""));
			picture(activity.getWindow().getDecorView(), name);
			Dialog latest = ShadowDialog.getLatestDialog();
			if (latest != null && latest != dialog && latest.isShowing()) {
				dialog = latest;
				System.out.println("dialog over it:");
				picture(latest.getWindow().getDecorView(), name + "-dialog");
			}
		}

		private void picture(View root, String name) throws Exception {
			printTexts(root);
			if (root.getWidth() > 0 && root.getHeight() > 0) {
				Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
				root.draw(new Canvas(bitmap));
				File png = new File("target/screens/" + name + ".png");
				png.getParentFile().mkdirs();
				try (OutputStream out = new FileOutputStream(png)) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				System.out.println("  picture: " + png);
			}
		}

		private void printTexts(View view) {
			if (view.getVisibility() != View.VISIBLE) {
				return;
			}
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				System.out.println("  text: " + ((TextView) view).getText());
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					printTexts(((ViewGroup) view).getChildAt(i));
				}
			}
		}
	}
}
