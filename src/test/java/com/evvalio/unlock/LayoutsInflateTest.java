package com.evvalio.unlock;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Every layout inflates, custom views included, in an activity of the app. */
@RunWith(HostRunner.class)
public class LayoutsInflateTest {

	@Test
	public void everyLayoutInflates() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LayoutInflater inflater = activity.getLayoutInflater();
		int inflated = 0;
		for (Field layout : R.layout.class.getFields()) {
			FrameLayout parent = new FrameLayout(activity);
			try {
				// A <merge> layout needs the parent it is inflated into.
				inflater.inflate(layout.getInt(null), parent, true);
			} catch (RuntimeException e) {
				throw new AssertionError("layout " + layout.getName(), e);
			}
			inflated++;
		}
		assertTrue(inflated > 100);
	}
}
