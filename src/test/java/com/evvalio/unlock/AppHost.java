package com.evvalio.unlock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.AppServer;

/**
 * Starts the app under Robolectric the way the system would, and does the host's part and no more:
 * it creates the Application from the manifest, launches the manifest's launcher activity, and
 * starts the activities and services that the app asks for, with the stand-in server (stubs/server)
 * answering its calls. Each screen it shows is written as a
 * PNG under target/screens, and its texts are printed. Run by `mvn -q -Pstart test` (README).
 */
public class AppHost {

	@Test
	public void start() {
		Result result = JUnitCore.runClasses(Screens.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
	}

	/** The app's run inside Robolectric. */
	@RunWith(HostRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Screens {

		private int shown;

		@Test
		public void run() throws Exception {
			AppServer.start();
			Application app = RuntimeEnvironment.getApplication();
			show(start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
			for (int step = 0; step < 50; step++) {
				shadowOf(Looper.getMainLooper()).idle();
				Intent activity = shadowOf(app).getNextStartedActivity();
				Intent service = shadowOf(app).getNextStartedService();
				if (activity == null && service == null) {
					break;
				}
				if (service != null && service.getComponent() != null
						&& service.getComponent().getPackageName().equals(app.getPackageName())) {
					System.out.println("service: " + service.getComponent().getClassName());
					Robolectric.buildService(Class.forName(service.getComponent().getClassName())
							.asSubclass(Service.class), service).create().startCommand(0, 1);
				}
				if (activity != null && activity.getComponent() != null
						&& activity.getComponent().getPackageName().equals(app.getPackageName())) {
					show(start(activity));
				} else if (activity != null) {
					System.out.println("outside the app, not started: " + activity);
				}
			}
		}

		private Activity start(Intent intent) throws ClassNotFoundException {
			return Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup()
					.get();
		}

		private void show(Activity activity) throws Exception {
			shadowOf(Looper.getMainLooper()).idle();
			View root = activity.getWindow().getDecorView();
			String name = String.format("%02d-%s", ++shown, activity.getClass().getSimpleName());
			System.out.println("screen " + name + (activity.isFinishing() ? " (finishing)" : ""));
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
