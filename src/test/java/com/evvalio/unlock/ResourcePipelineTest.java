package com.evvalio.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The built resources keep the numbers that the given R.java records. */
@RunWith(HostRunner.class)
public class ResourcePipelineTest {

	@Test
	public void everyBuiltNameThatRJavaRecordsKeepsItsNumber() throws Exception {
		String record = new String(Files.readAllBytes(Paths.get("src/main/java/com/evvalio/unlock/R.java")),
				StandardCharsets.UTF_8).replaceAll("(?s)/\\*.*?\\*/", "");
		Matcher m = Pattern.compile("class\\s+(\\w+)\\s*\\{|public static final int\\s+(\\w+)\\s*=\\s*([^;\\[]+);")
				.matcher(record);
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		String type = null;
		int checked = 0;
		while (m.find()) {
			if (m.group(1) != null) {
				type = m.group(1);
				continue;
			}
			if (type.equals("styleable")) {
				continue;
			}
			Field built;
			try {
				built = Class.forName("com.evvalio.unlock.R$" + type).getField(m.group(2));
			} catch (ClassNotFoundException | NoSuchFieldException notBuilt) {
				continue;
			}
			int number = Integer.decode(m.group(3).trim());
			assertEquals(type + "." + m.group(2), number, built.getInt(null));
			assertEquals(m.group(2), resources.getResourceEntryName(number));
			checked++;
		}
		assertTrue(checked > 0);
	}
}
