/*
 * Extracts the bundled default theme archive from assets once per install and reads the current
 * theme id from its XML. checkIfCopyDefaultToTcard is gated by the "presetInfo" flag in SQLite. On
 * the first run it records the install date, deletes the current-theme file, extracts the 7z
 * asset, and if that file reappears, reads current_id through updateValueToXml in read-only mode
 * to set "curr_use". updateValueToXml parses with dom4j, leaves the recursive search to
 * updateElement and writes the document back.
 */
package com.evvalio.utils;

import android.content.Context;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.Constant;
import com.evvalio.unlock.mysqlite.DataBaseInfoManager;
import com.hu.andun7z.AndUn7z;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

public class CopyAssetsFilesUtils {

	private static final String TAG = CopyAssetsFilesUtils.class.getSimpleName();
	private PhoneUtils mPhoneUtils;
	private FileSpUtils mFileSpUtils;
	private Context mContext;
	private ClientUtils clientutils;
	private String SrcPath = "";
	private String DstPath = "";


	public CopyAssetsFilesUtils(Context c, String src, String dst){
		SrcPath = src;
		DstPath = dst;
		mContext = c;
		mPhoneUtils = new PhoneUtils(c);
		mFileSpUtils = new FileSpUtils(c);
	}


	/**
	 * 判断是否需要加载默认主题到SD卡
	 */
	public boolean checkIfCopyDefaultToTcard() {

		boolean result = false;
		// Once "presetInfo" is true, the method returns false without doing any work.
		boolean preflag = DataBaseInfoManager.getInstance(mContext).getBoolValueByKeyFromSqlite("presetInfo","false");
		File file = new File(Constant.CURRENT_FILEPATH);
		if(!preflag){
			//记录客户端安装日期
			DataBaseInfoManager.getInstance(mContext).updateValueByKeyToSqlite("pk_client_install_date", mPhoneUtils.getPhoneCurrentDate());
			if (clientutils == null) {
				clientutils = new ClientUtils(mContext);
			}
			if (file.exists()) {
				// Deleting first means that a current file found after extraction came from the
				// archive.
				file.delete();
			}
			boolean isSuccess = AndUn7z.extractAssets(mContext, "CHANGEUnlock.7z", Constant.ALBUM_PATH);
			if (!isSuccess) {
				LogUtils.getInstance().LogError(TAG, "extractAssets failed");
				// Returning here skips setting "presetInfo", so extraction is tried again on the
				// next call.
				return false;
			} else {
				//取得预装的新主题，替换当前不能使用的问题
				if (file.exists()) {
					String nededname = updateValueToXml(Constant.CURRENT_FILEPATH, "", "current_id", 3);
					if(Config.__DEBUG_3_4_0__)
						Log.e(TAG , "nededname is : " + nededname);
					if(nededname != null && !nededname.equals("")){
						// A name ending in DIY clears "curr_use" and stores a single space in
						// settings. Any other non-empty name becomes the active theme in both
						// places.
						if(nededname.endsWith("DIY")){
							DataBaseInfoManager.getInstance(mContext).updateValueByKeyToSqlite("curr_use", "");
							mFileSpUtils.setKeyToSetting("is_using_setting", " ");
						}else{
							DataBaseInfoManager.getInstance(mContext).updateValueByKeyToSqlite("curr_use", nededname);
							mFileSpUtils.setKeyToSetting("is_using_setting", nededname);
						}
					}
				}
				result = true;
			}
			DataBaseInfoManager.getInstance(mContext).updateValueByKeyToSqlite("presetInfo","true");
		}

		return result;
	
	}


	/**
	 * flag picks the mode in updateElement: 0 reads then sets, 1 sets then reads, and any other
	 * value only reads. The file is rewritten even in read-only mode. A parse failure returns ""
	 * and writes nothing.
	 */
	public String updateValueToXml(String filepath,String elementText,String elementName,int flag) {

		File f = new File(filepath);
		String name = "";
		Document doc;

		SAXReader reader = new SAXReader();

		try {

			doc = reader.read(f);

			org.dom4j.Element root = doc.getRootElement();
			name = updateElement(root, elementText,elementName,flag);
		} catch (DocumentException e) {
			return name;
		}

		XMLWriter writer = null;

		try {
			try {
				// Opening the stream truncates the file, so the document must already be fully
				// read into memory.
				writer = new XMLWriter(new FileOutputStream(filepath));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return name;
			}

			try {
				writer.write(doc);
				writer.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return name;

	}


	/**
	 * Searches depth-first over child elements. A direct child named elementName ends the loop at
	 * this level; otherwise each child's subtree is searched and the first non-empty result is
	 * kept. Later subtrees are still visited, and in modes 0 and 1 their matches are still
	 * changed.
	 */
	public static synchronized String updateElement(org.dom4j.Element root,String elementText,String elementName,int flag) {
		String name = "";

		List elements = root.elements();
		for (int i = 0, size = elements.size(); i < size; i++) {
			org.dom4j.Element emt = (org.dom4j.Element) elements.get(i);

			if(emt.getName().equals(elementName)){
				if(flag == 0){//0是先获取再修改
					name = emt.getText();
					emt.setText(elementText);
				}else if(1 == flag){//1是只改
					emt.setText(elementText);
					name = emt.getText();
				}else{//只获取不改
					name = emt.getText();
				}
				break;
			}else{
				String sub = updateElement(emt, elementText,elementName,flag);
				if(name.equals("")){
					name = sub;
				}
			}
		}
		return name;
	}
}
