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

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Starts the app under Robolectric the way the system would, and does the host's part and no more:
 * it creates the Application from the manifest, launches the manifest's launcher activity, and
 * starts the activities and services that the app asks for. Each screen it shows is written as a
 * PNG under target/screens, and its texts are printed. Run by `mvn -q -Pstart test` (README).
 */
public class AppHost {

	private static final String MANIFEST = "src/main/AndroidManifest.xml";

	@Test
	public void start() throws Exception {
		Element manifest = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(MANIFEST))
				.getDocumentElement();
		String pkg = manifest.getAttribute("package");
		String application = ((Element) manifest.getElementsByTagName("application").item(0))
				.getAttribute("android:name");
		for (String name : new String[] { application, launcher(manifest) }) {
			String cls = name.startsWith(".") ? pkg + name : name;
			try {
				Class.forName(cls);
			} catch (ClassNotFoundException e) {
				System.out.println(cls + " does not compile yet (see the README's list of files left out"
						+ " of the build): the app can't start.");
				return;
			}
		}
		Result result = JUnitCore.runClasses(Screens.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
	}

	private static String launcher(Element manifest) {
		NodeList activities = manifest.getElementsByTagName("activity");
		for (int i = 0; i < activities.getLength(); i++) {
			Element activity = (Element) activities.item(i);
			NodeList categories = activity.getElementsByTagName("category");
			for (int j = 0; j < categories.getLength(); j++) {
				if ("android.intent.category.LAUNCHER"
						.equals(((Element) categories.item(j)).getAttribute("android:name"))) {
					return activity.getAttribute("android:name");
				}
			}
		}
		throw new IllegalStateException("no launcher activity in " + MANIFEST);
	}

	/** The app's run inside Robolectric. */
	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Screens {

		private int shown;

		@Test
		public void run() throws Exception {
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
