/*
 * Creates the app's storage folders, lists or filters their contents, copies a file or an asset
 * byte for byte, deletes folder trees recursively and rounds byte counts to B, KB, MB or GB. Only
 * the asset copy needs the Context passed to the constructor; the static helpers work on paths
 * alone. Errors are mostly logged and swallowed, so callers get a boolean, a null array or a zero
 * instead of an exception.
 */
package com.evvalio.utils;

import android.content.Context;
import android.util.Log;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.youmeng.YouMengLogUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileHelper {
	Context context;

	public FileHelper(Context context) {
		this.context = context;
	}

	/**
	 * mkdirs also creates missing parents and just returns false for a folder that already exists,
	 * so repeated calls are harmless. The bc path is the config path with "bc" appended.
	 */
	public void initFile() {
		File file = new File(Constant.FILE_UXLOCK_PATH);
		file.mkdirs();
		File fileTempXml = new File(Constant.FILE_UXLOCK_CONFIG);
		fileTempXml.mkdirs();
		File filePreview = new File(Constant.FILE_UXLOCK_IMG);
		filePreview.mkdirs();
		File fileUx = new File(Constant.FILE_UXLOCK_UX);
		fileUx.mkdirs();
		File fileAd = new File(Constant.FILE_UXLOCK_AD);
		fileAd.mkdirs();
		File filedownload = new File(Constant.FILE_UXLOCK_APK);
		filedownload.mkdirs();
		File filevoice = new File(Constant.FILE_VOICE_PATH);
		filevoice.mkdirs();
		File bcimgFile = new File(Constant.FILE_UXLOCK_CONFIG + "bc");
		bcimgFile.mkdirs();
		File diyimg = new File(Constant.FILE_DIY_USER_IMG_FOULDER);
		diyimg.mkdirs();
		File cpaFile = new File(Constant.FILE_UXLOCK_DOWNLOAD_CPA);
		cpaFile.mkdirs();
		File logfile = new File(Constant.FILE_UXLOCK_CONFIG_LOG);
		logfile.mkdirs();

	}

	/**
	 * Returns File.listFiles as is: null when the path is not a readable directory, otherwise its
	 * entries in no guaranteed order.
	 */
	public File[] getFiles(String str) {
		File file1 = new File(str);
		File file[] = file1.listFiles();
		return file;
	}

	/**
	 * Copies oldPath over newPath and leaves the source in place. The buffer is sized from
	 * available() and filled by one read, then written out in one call.
	 */
	public static void moveFiles(String oldPath, String newPath) {
		InputStream in = null;
		OutputStream out = null;
		try {

			in = new FileInputStream(oldPath);
			out = new FileOutputStream(newPath);

			byte[] buffer = new byte[in.available()];
			in.read(buffer);
			out.write(buffer);
		} catch (Exception e) {
			Log.e("FileHelper", e.getMessage());
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				Log.e("FileHelper", e.getMessage());
			}
		}
	}

	/**
	 * Like getFiles(String), but keeps only the entries AlbumFilter accepts for the given suffix.
	 */
	public File[] getFiles(String str, String type) {
		File file1 = new File(str);
		File file[] = file1.listFiles(new AlbumFilter(type));
		return file;

	}
	public boolean getIsFileExits(String filePath){
		File file=new File(filePath);
		return file.exists();
		
	}

	/**
	 * Any existing target is deleted first, then the asset is streamed in 1 KB chunks. Returns
	 * false if opening, reading or writing throws; an error while closing is only logged and
	 * leaves the result true.
	 */
	public boolean copyAssertResToTcard(String assetName, String disPathFileName) {
		boolean isOK = true;
		File file = new File(disPathFileName);
		if (file.exists())
			file.delete();
		InputStream is = null;
		OutputStream os = null;
		try {
			is = context.getAssets().open(assetName);
			os = new FileOutputStream(file);
			byte[] buff = new byte[1024];
			int len;
			while ((len = is.read(buff)) > 0) {
				os.write(buff, 0, len);
			}

		} catch (Exception e) {
			e.printStackTrace();
			isOK = false;
		} finally {
			try {
				if (is != null)
					is.close();
				if (os != null)
					os.close();
			} catch (Exception e) {
				Log.e("FileHelper", e.getMessage());
			}

		}
		return isOK;
	}

	/**
	 * True means no exception escaped delDir; the return values of the individual File.delete
	 * calls are not checked.
	 */
	public static boolean deleteDir(String directoryName) {
		try {
			delDir(new File(directoryName));
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Depth first: children go before their directory, because File.delete only removes an empty
	 * directory. A path that does not exist is a no-op.
	 */
	public static void delDir(File f) throws Exception {
		if (f.exists()) {
			if (f.isDirectory()) {
				File[] files = f.listFiles();
				for (File file : files) {
					delDir(file);
				}
				f.delete();
			} else {
				f.delete();
			}
		}
	}

	public static class AlbumFilter implements FileFilter {
		String suffix;

		public AlbumFilter(String suffix) {
			this.suffix = suffix;
		}

		@Override
		public boolean accept(File pathname) {
			if (pathname.isDirectory() && !pathname.isHidden()) {
				return false;
			}
			String name = pathname.getName().toLowerCase();
			return (name.length() > 0 && name.lastIndexOf(suffix) > 0);
		}
	}

	/**
	 * sizeType 1 to 4 divides by 1, 1024, 1048576 or 1073741824 and rounds to two decimals by
	 * formatting and then parsing back; any other type returns 0. Example: 1536 bytes with type 2
	 * gives 1.5. Locale.US keeps a '.' separator so Double.valueOf can parse the text.
	 */
	public static double FormetFileSize(long fileS, int sizeType) {
		DecimalFormat df = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
		double fileSizeLong = 0;
		try {
			switch (sizeType) {
			case 1:
				fileSizeLong = Double.valueOf(df.format((double) fileS));
				break;
			case 2:
				fileSizeLong = Double.valueOf(df.format((double) fileS / 1024));
				break;
			case 3:
				fileSizeLong = Double.valueOf(df.format((double) fileS / 1048576));
				break;
			case 4:
				fileSizeLong = Double.valueOf(df.format((double) fileS / 1073741824));
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// 上传出错日志
			YouMengLogUtils.formatDoubleError(TTApplication.getTTApplication(),String.valueOf(fileS));
		}
		return fileSizeLong;
	}

}
