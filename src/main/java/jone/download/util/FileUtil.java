package jone.download.util;

import java.io.File;

/**
 * File helpers of the downloads.
 */
public class FileUtil {

	/** Deletes the file; false when it wasn't there or can't be deleted. */
	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}
}
