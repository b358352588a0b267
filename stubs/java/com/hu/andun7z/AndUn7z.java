/*
 * Small working replacement of AndUn7z (the library can't be had): unpacks a 7z archive from the
 * app's assets, the work handed on to commons-compress.
 */
package com.hu.andun7z;

import android.content.Context;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.utils.IOUtils;
import org.apache.commons.compress.utils.SeekableInMemoryByteChannel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class AndUn7z {

	/** Unpacks assets/asset under outDir; false when the asset can't be read or written out. */
	public static boolean extractAssets(Context context, String asset, String outDir) {
		try {
			byte[] archive = IOUtils.toByteArray(context.getAssets().open(asset));
			SevenZFile sevenZ = new SevenZFile(new SeekableInMemoryByteChannel(archive));
			try {
				for (SevenZArchiveEntry entry; (entry = sevenZ.getNextEntry()) != null;) {
					File target = new File(outDir, entry.getName());
					if (entry.isDirectory()) {
						target.mkdirs();
						continue;
					}
					target.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(target);
					try {
						byte[] buffer = new byte[8192];
						for (int n; (n = sevenZ.read(buffer)) != -1;) {
							out.write(buffer, 0, n);
						}
					} finally {
						out.close();
					}
				}
			} finally {
				sevenZ.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
