package com.evvalio.utils;

import java.io.File;

/**
 * File moves used while a theme is unpacked.
 */
public class NDKFileUtil {

	/** Moves oldPath to newPath; false when the move fails. */
	public static boolean renameFile(String oldPath, String newPath) {
		return new File(oldPath).renameTo(new File(newPath));
	}
}
