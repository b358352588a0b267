package u.util;

/**
 * Checks of text for the compressor.
 */
public class StringHelper {

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
