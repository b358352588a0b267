/*
 * Writes one package name as the only content of the file at Constant.FILE_PKGNAME_PATH, replacing
 * what was there. deletePkgFile removes the file at a given path.
 */
package com.evvalio.unlock.upgrade;

import android.util.Log;

import com.evvalio.unlock.Constant;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class HandlePkgFromMarket {
	
	private final String TAG = "HandlePkgFromMarket";
	
	public void savePkgNameToLocal(String pkgName){
		File tempFile = new File(Constant.FILE_PKGNAME_PATH);
		
		FileWriter fw = null;
		
		// The old file is deleted first because the writer below opens in append mode; without
		// this step the new name would be added after the old content.
		if(tempFile.exists()){
			deletePkgFile(Constant.FILE_PKGNAME_PATH);
		}
		
		try {
			// A failed create is only logged. FileWriter then tries to create the file itself.
			tempFile.createNewFile();
		} catch (IOException e) {
			Log.e(TAG, "get exception is : " + e.getMessage());
		}
		try {
			fw = new FileWriter(Constant.FILE_PKGNAME_PATH, true);
		} catch (IOException e) {
			Log.e(TAG, "get exception is : " + e.getMessage());
			return;
		}
		BufferedWriter bw = new BufferedWriter(fw);
		try {
			bw.write(pkgName);
		} catch (IOException e) {
			Log.e(TAG, "get exception is : " + e.getMessage());
		}
		try {
			bw.flush();
			bw.close();
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
			// After a failed flush or close, closing is tried once more and any error there is
			// only logged.
			try {
				bw.close();
				fw.close();
			} catch (Exception e1) {
				Log.e(TAG, "get exception is : " + e.getMessage());
			}
		}
		Log.i(TAG, "write package to pkgname.txt success !!!");
	}
	
	/**
	 * The delete result is ignored, so a missing file is not an error.
	 */
	public void deletePkgFile(String pkgNamePath){
		File temp = new File(pkgNamePath);
		temp.delete();
	}
	
}
