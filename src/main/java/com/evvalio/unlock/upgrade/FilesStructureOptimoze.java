/*
 * Moves lock files from a flat layout, FILE_UXLOCK_UX/name.ux and FILE_UXLOCK_IMG/name.jpg, into
 * one folder per name, name/name.ux with name/image/name.jpg. changeOldFilesDirToNewDir drives the
 * whole job. For each name found on storage it creates the folders, moves the files, runs a check,
 * calls UXDecompress and unpacks through UnpackUxUtils. It then moves the preset names listed in
 * assets the same way, creates a .nomedia file on most models, and copies the market config files
 * from assets when they are missing.
 */
package com.evvalio.unlock.upgrade;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.Constant;
import com.evvalio.unlock.autodecode.UXDecompress;
import com.evvalio.utils.ClientUtils;
import com.evvalio.utils.FileHelper;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.UnpackUxUtils;
import com.evvalio.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class FilesStructureOptimoze {
	
	private static final String TAG = "FilesStructureOptimoze";
	private Context mContext;
	private FileHelper mFileHelper;
	private ClientUtils mClientUtils;
	private Utils utils;
	
	public FilesStructureOptimoze(Context context){
		mContext = context;
		mFileHelper = new FileHelper(context);
		mClientUtils = new ClientUtils(context);
		utils = new Utils(context);
	}
	
	/**
	 * 获取T卡中的锁屏名称列表
	 */
	public List<String> getUnlockListFromTcard() {
		// Lists the files in FILE_UXLOCK_UX whose extension comes from format id 16, and reduces
		// them to base names.
		File files[] = mFileHelper.getFiles(Constant.FILE_UXLOCK_UX,
				"." + utils.getStrByFormatId(16));
		
		return utils.arrayToListForPreFun(filesToArray(files));
	}
	
	/**
	 * Returns null for null input. Each name is cut at its first dot, so "night.v2.ux" becomes
	 * "night", and two files can yield the same name.
	 */
	public String[] filesToArray(File[] files){
		String[] names = null;
		if(files != null){
			names = new String[files.length];
		}
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				names[i] = files[i].getName().split("\\.")[0];
			}
		}
		return names;
	}
	
	public void changeOldFilesDirToNewDir(){
		String uxname = "";
		List<String> files = getUnlockListFromTcard();
		int flag = -1;
		for (String names : files) {
			PhoneUtils.Debug(TAG, 102, "uxname is : " + names);
			uxname = names;
			String newfullfilenamename = Constant.FILE_UXLOCK_UX + uxname
					+ "/";
			String newfullImgFiledName = Constant.FILE_UXLOCK_UX + uxname
					+ "/" + "image/";
			// If the name folder cannot be made, this name is skipped and its files stay where
			// they were. A failed image folder is only logged, so the jpg rename below then fails
			// quietly.
			if (mFileHelper.getIsFileExits(newfullfilenamename) == false){
				if (!new File(newfullfilenamename).mkdir()){
					PhoneUtils.Debug(TAG, 102, "create new files error !!! path is : "+ newfullfilenamename);
					continue;
				}
			}
			if (mFileHelper.getIsFileExits(newfullImgFiledName) == false){
				if (!new File(newfullImgFiledName).mkdir()){
					PhoneUtils.Debug(TAG, 102, "create new image files error !!! path is : "+ newfullImgFiledName);
				}
			}
			// Both rename results are ignored. A missing jpg simply stays missing.
			renameFile(Constant.FILE_UXLOCK_UX + uxname + ".ux", newfullfilenamename + uxname + ".ux");
			renameFile(Constant.FILE_UXLOCK_IMG + uxname + ".jpg",newfullImgFiledName + uxname + ".jpg");
			
			// The returned count is only logged. Processing of this name continues whatever it is.
			flag = checkFilesCorr(newfullfilenamename + uxname + ".ux");
			PhoneUtils.Debug(TAG, 100, "flag is : " + flag);
			
			UXDecompress.getUXDecompressInstance().checkUXFile(newfullfilenamename + uxname + ".ux");
			
			UnpackUxUtils.getInstance().initFiles(newfullfilenamename, uxname);
		}
		//检查内存文件夹下的固定U锁文件
		handlePresetUxRes();
		
		String phoneModel = Build.MODEL;
		
		// Joins the first two words with "_": "MI 2S" gives "MI_2S", and "A B C" gives "A_B" with
		// the third word dropped.
		if(phoneModel.contains(" ")){
			String[] model = phoneModel.split(" ");
			phoneModel = model[0] + "_" + model[1];
		}
		
		//型号以M0开头的手机不需要关闭图库识别
		if(!phoneModel.startsWith("M0")){
			hiddenAllImageFilesInChangeUnlockFiles();
		}
		//复制market_config.xml等市场配置文件到本地
		handleSpecificMarketNeeds();
	}
	
	
	/**
	 * 特殊市场需求，将市场配置文件和图片从assets复制到本地
	 */
	public void handleSpecificMarketNeeds(){
		// mkdir creates only the last folder, so FILE_UXLOCK_CONFIG must already exist. Existing
		// files are never overwritten. If copying market_config.xml fails, the method returns
		// before copying either image.
		String mcPath = Constant.FILE_UXLOCK_CONFIG + "mc/";
		File mcFile = new File(mcPath);
		if (!mcFile.exists()) {
			//创建市场配置文件夹
			if (!mcFile.mkdir()) {
				Log.e(TAG, mcPath + "file create failed!!!");
			}
		}
		
		//创建market_config.xml文件
		String move_files = mcPath + "market_config.xml";
		
		File mv_files = new File(move_files);
		if(!mv_files.exists()){
			if(copyAssertFileToTcard("market_config.xml", move_files)){
				if(Config.__DEBUG_2_9_6__){
					Log.e(TAG, "copy market_config files success!!!");
				}
			}else{
				return;
			}
		}else{
			if(Config.__DEBUG_2_9_6__){
				Log.e(TAG, "handleSpecificMarketNeeds() local already exists market config files!!");
			}
			
		}
		
		//创建图片文件
		String moveDrawerFiles = mcPath + "lockad_drawer.jpg";
		String moveNaviFiles = mcPath + "lockad_navi.jpg";
		//复制图片文件
		File drawerMvFile = new File(moveDrawerFiles);
		File naviMvFile = new File(moveNaviFiles);
		if(!drawerMvFile.exists()){
			if(!copyAssertFileToTcard("lockad_drawer.jpg", moveDrawerFiles)){
				Log.e(TAG, "copy lockad_drawer.png file failed!");
			}
		}
		if(!naviMvFile.exists()){
			if(!copyAssertFileToTcard("lockad_navi.jpg", moveNaviFiles)){
				Log.e(TAG, "copy lockad_navi.png file failed!");
			}
		}
	}
	
	/**
	 * 在CHANGEUnlock目录下创建.nomedia文件，使所有该目录下的图片文件不会被图库读取到
	 */
	public void hiddenAllImageFilesInChangeUnlockFiles(){
		// createNewFile's result is ignored. The outer catch handles exceptions other than
		// IOException, for example a SecurityException.
		File requestFiles = new File(Constant.FILE_UXLOCK_PATH + File.separator + ".nomedia");
		if(!requestFiles.exists()){
			if(Config.__DEBUG_2_9_6__){
				Log.e(TAG, "can not find nomedia files!");
			}
			try {
				File newFiles = new File(Constant.FILE_UXLOCK_PATH + File.separator, ".nomedia");
				try {
					newFiles.createNewFile();
					
					if(Config.__DEBUG_2_9_6__){
						Log.e(TAG, "create .nomedia files success!!!");
					} 
				} catch (IOException e) {
					if(Config.__DEBUG_CATCH__){
						Log.e(TAG, "create nomedia error!!!");
					}
				}
			} catch (Exception e) {
				if(Config.__DEBUG_CATCH__){
					Log.e(TAG, "create nomedia error!!!");
				}
			}
		}else{
			if(Config.__DEBUG_2_9_6__){
				Log.d(TAG, "already exists nomedia files!!");
			}
		}
	}
	
	/**
	 * 检查内置的默认U锁文件，把旧位置的文件移动到各自的文件夹中
	 */
	public void handlePresetUxRes() {
		try {
			// Each asset entry name is used as a base name for the old flat files.
			String files[] = mContext.getResources().getAssets().list("CHANGEUnlock/content");
			for (int index = 0; index < files.length; index++) {
				
				String tempname = files[index];
				
				if (Config.__DEBUG_2_9_2__) {
					Log.e(TAG,"handlePresetUxRes tempname is : " + tempname);
				}
				
				File uxpreFile = new File(Constant.FILE_UXLOCK_UX + tempname+ ".ux");
				File imgpreFile = new File(Constant.FILE_UXLOCK_IMG + tempname+ ".jpg");
				
				File presetFile = new File(Constant.FILE_UXLOCK_UX + tempname+File.separator);
				File imgNewFile = new File(Constant.FILE_UXLOCK_UX + tempname+ File.separator + "image/");
	
				// The loop stops at the first name whose flat .ux file is absent. Later names are
				// not moved, even if their files exist.
				if (uxpreFile.exists()) {
					if (!presetFile.exists()){
						if(!presetFile.mkdir()){
							Log.e(TAG, "create"+tempname + " files error!!!");
						}
					}
					
					if (!imgNewFile.exists()) {
						if(!imgNewFile.mkdir()){
							Log.e(TAG, "create "+tempname + " img files error!!!"); 
						}
					}
					renameFile(uxpreFile, Constant.FILE_UXLOCK_UX + tempname
							+ File.separator + tempname
							+ ".ux");
					// The jpg is moved even if it does not exist; renameTo then just returns
					// false.
					renameFile(imgpreFile, Constant.FILE_UXLOCK_UX + tempname
							+ File.separator + "image/"
							+ tempname + ".jpg");
				} else {
					break;
				}
			}
		} catch (IOException e) {
			if(Config.__DEBUG_CATCH__){
				Log.e(TAG, "checkIfCopyDefaultToTcard() get assets files error");
			}
		}
	}
	
	
	/**
	 * 移动文件
	 * @param oldpath 原路径
	 * @param newpath 目标路径
	 * @return true 表示移动成功， false表示移动失败
	 */
	public boolean renameFile(String oldpath, String newpath) {
		// All three overloads rely on File.renameTo, which reports failure as false instead of
		// throwing.
		File oldfiles = new File(oldpath);
		File moveTofiles = new File(newpath);
		return oldfiles.renameTo(moveTofiles);
	}
	
	/**
	 * 移动文件
	 * @param mIconFile 原文件
	 * @param ulockiconPath 目标路径
	 */
	public boolean renameFile(File mIconFile, String ulockiconPath) {
		File moveTofiles = new File(ulockiconPath);
		return mIconFile.renameTo(moveTofiles);
	}

	public boolean renameFile(File mIconFile, File moveTofiles) {
		return mIconFile.renameTo(moveTofiles);
	}
	
	/**
	 * 检测移动后的文件是否正确可用
	 * @param checkDir 要进行检测的路径
	 * @return 删除的文件夹数量，路径为空时返回-1
	 */
	public int checkFilesCorr(String checkDir) {

		// Returns 1 when the folder was deleted and 0 when it was kept or deletion threw. It
		// returns -1 for a null or empty path.
		int execDelNum = 0;
		if (checkDir != null && !checkDir.equals("")) {
			File dir = new File(checkDir);
			// 检测是否有同名的.ux文件，无则删除文件夹
			int check_flag = checkFile(dir);
			// Only result 0 deletes. The folder is kept for -1 (missing or not a folder) and for 1
			// (the .ux file is present).
			switch (check_flag) {
			case 0:
				try {
					FileHelper.delDir(dir);
					execDelNum = execDelNum + 1;
				} catch (Exception e) {
					e.printStackTrace(); 
				}
				break;
			}
		} else {
			execDelNum = -1;
		}

		return execDelNum;
	}

	/**
	 * 检测移动过来的文件是否能用
	 * @param checkDir 要检测的目录
	 * @return 不是目录返回-1，目录下无同名的.ux文件返回0，有则返回1
	 */
	public int checkFile(File checkDir) {
		// Example: for the folder ".../night", this looks for ".../night/night.ux". It returns 0
		// when that file is missing and 1 when it exists.
		int retCorrNum = -1;
		if (checkDir.exists() && checkDir.isDirectory()) {
			File uxfile = new File((checkDir.getAbsoluteFile() + File.separator
					+ checkDir.getName() + ".ux"));

			if (!uxfile.exists()) {
				retCorrNum = 0;
			} else {
				retCorrNum = 1;
			}

		}
		return retCorrNum;
	}
	
	/**
	 * Copies an asset in 1 KB chunks and truncates any existing target. It returns true only when
	 * the copy and both closes succeed, and false when the asset or target cannot be opened or a
	 * read or write fails.
	 */
	public boolean copyAssertFileToTcard(String assertName, String newName){
		File outFile = new File(newName);
		InputStream in;
		try {
			in = mContext.getAssets().open(assertName);
		} catch (IOException e1) {
			if(Config.__DEBUG_CATCH__){
				Log.e(TAG, assertName + " files not find!!");
			}
			return false;
		}
		OutputStream out;
		try {
			out = new FileOutputStream(outFile);
		} catch (FileNotFoundException e) {
			return false;
		}
		byte[] buf = new byte[1024];
		int len;
        try {
			while ((len = in.read(buf)) > 0) {
			    out.write(buf, 0, len);
			}
			in.close();
			out.close();
			return true;
		} catch (IOException e) {
			
		}
        return false;
	}
}
