package com.evvalio.unlock;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Stream;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric as the app's host, with two settings:
 * <ul>
 * <li>android-all carries a few classes of Android's old Apache HTTP client (SSLSocketFactory among
 * them), which don't fit the HttpClient that the app is built with and break its HTTPS calls; the
 * host takes all of org.apache.http from the app's class path.</li>
 * <li>Each test is a new start of the app's process: Robolectric keeps the app's classes from test
 * to test, so the singletons that the app keeps in static fields (stores, preferences, clients) are
 * emptied when a test ends, the JVM's default uncaught-exception handler is none when it starts, as
 * in a new process, and the device's time zone is the JVM's again when it ends.</li>
 * </ul>
 * The host's shadows (HostShadows) are listed in robolectric.properties.
 */
public class HostRunner extends RobolectricTestRunner {

	private static List<String> singletons;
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
			for (String name : singletons()) {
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

	/** Whether the field is a static, settable field of the class's own type. */
	private static boolean holdsItself(Class<?> cls, Field field) {
		return Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()) && field.getType() == cls;
	}

	/** The app's classes that keep an instance of themselves in a static field. */
	private static synchronized List<String> singletons() throws Exception {
		if (singletons == null) {
			singletons = new ArrayList<String>();
			Path classes = Paths.get("target/classes");
			try (Stream<Path> files = Files.walk(classes)) {
				for (Path file : (Iterable<Path>) files::iterator) {
					String name = classes.relativize(file).toString();
					if (!name.endsWith(".class")) {
						continue;
					}
					name = name.substring(0, name.length() - 6).replace(File.separatorChar, '.');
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
		return singletons;
	}
}
