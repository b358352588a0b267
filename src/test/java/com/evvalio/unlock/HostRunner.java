package com.evvalio.unlock;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Stream;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric as the app's host, with these settings:
 * <ul>
 * <li>android-all carries a few classes of Android's old Apache HTTP client (SSLSocketFactory among
 * them), which don't fit the HttpClient that the app is built with and break its HTTPS calls; the
 * host takes all of org.apache.http from the app's class path.</li>
 * <li>Each test is a new start of the app's process: Robolectric keeps the app's classes from test
 * to test, so the singletons that the app keeps in static fields (stores, preferences, clients) are
 * emptied when a test ends, the JVM's default uncaught-exception handler is none when it starts, as
 * in a new process, and the device's time zone is the JVM's again when it ends.</li>
 * <li>As a process end, a test's end ends the app's work: before Robolectric resets the main looper,
 * the host waits (at most WORK_END) until the thread pools of AsyncHttpResponseUtils' clients run
 * no request and no other thread runs the app's code (an IntentService's, or a thread the app
 * started). The clients are static and outlive the test, and the app makes its requests without a
 * Context, which the library's cancelAllRequests needs; so without the wait, a request or a service's
 * work that a test started would answer into the next test's main looper, after the app's singletons
 * are emptied, or run alongside the next test's work.</li>
 * </ul>
 * The host's shadows (HostShadows) are listed in robolectric.properties.
 */
public class HostRunner extends RobolectricTestRunner {

	/** The app's classes (target/classes), and those that keep an instance of themselves in a static field. */
	private static Set<String> appClasses;
	private static List<String> singletons;
	/** The longest wait for the work still running at a test's end: a connection's timeout and its retry. */
	private static final long WORK_END = 30000;
	private TimeZone zone;

	public HostRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.").build();
	}

	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		Thread.setDefaultUncaughtExceptionHandler(null);
		zone = TimeZone.getDefault();
		super.beforeTest(sandbox, method, bootstrappedMethod);
	}

	@Override
	protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
		try {
			ClassLoader loader = bootstrappedMethod.getDeclaringClass().getClassLoader();
			readClasses();
			awaitWork(loader.loadClass("com.evvalio.utils.AsyncHttpResponseUtils"));
			for (String name : singletons) {
				Class<?> cls = loader.loadClass(name);
				for (Field field : cls.getDeclaredFields()) {
					if (holdsItself(cls, field)) {
						field.setAccessible(true);
						field.set(null, null);
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		} finally {
			TimeZone.setDefault(zone);
			super.afterTest(method, bootstrappedMethod);
		}
	}

	/** Waits until the pools of the static HTTP clients that utils keeps run no request, and no other thread runs the app's code. */
	private static void awaitWork(Class<?> utils) throws Exception {
		List<ThreadPoolExecutor> pools = new ArrayList<ThreadPoolExecutor>();
		for (Field field : utils.getDeclaredFields()) {
			if (field.getType().getSimpleName().equals("AsyncHttpClient")) {
				field.setAccessible(true);
				Object client = field.get(null);
				pools.add((ThreadPoolExecutor) client.getClass().getMethod("getThreadPool").invoke(client));
			}
		}
		long end = System.currentTimeMillis() + WORK_END;
		while (working(pools) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
	}

	/** Whether a pool runs a request, or another thread runs the app's code. */
	private static boolean working(List<ThreadPoolExecutor> pools) {
		for (ThreadPoolExecutor pool : pools) {
			if (pool.getActiveCount() > 0) {
				return true;
			}
		}
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			if (thread.getKey() == Thread.currentThread()) {
				continue;
			}
			for (StackTraceElement frame : thread.getValue()) {
				if (appClasses.contains(frame.getClassName())) {
					return true;
				}
			}
		}
		return false;
	}

	/** Whether the field is a static, settable field of the class's own type. */
	private static boolean holdsItself(Class<?> cls, Field field) {
		return Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()) && field.getType() == cls;
	}

	/** Reads the app's classes, once. */
	private static synchronized void readClasses() throws Exception {
		if (appClasses == null) {
			singletons = new ArrayList<String>();
			appClasses = new HashSet<String>();
			Path classes = Paths.get("target/classes");
			try (Stream<Path> files = Files.walk(classes)) {
				for (Path file : (Iterable<Path>) files::iterator) {
					String name = classes.relativize(file).toString();
					if (!name.endsWith(".class")) {
						continue;
					}
					name = name.substring(0, name.length() - 6).replace(File.separatorChar, '.');
					appClasses.add(name);
					try {
						Class<?> cls = Class.forName(name, false, HostRunner.class.getClassLoader());
						for (Field field : cls.getDeclaredFields()) {
							if (holdsItself(cls, field)) {
								singletons.add(name);
								break;
							}
						}
					} catch (Throwable unreadable) {
						// a class the plain JVM can't resolve holds no singleton worth emptying
					}
				}
			}
		}
	}
}
