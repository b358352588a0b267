/*
 * Parses the local mc/market_config.xml into MarketConfigMessage entries, one for each <mc>
 * element, keyed by position as "0", "1" and so on. A missing or unparsable file gives an empty
 * map. "drawer" entries carry a package name, a download URL and a link. "navi" entries fill
 * different fields depending on their method child. getMapDataListToSortStringArray orders these
 * string keys for callers.
 */
package com.evvalio.unlock.upgrade;

import android.content.Context;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.Constant;
import com.evvalio.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class HandleMarketConfig {
	private static final String TAG = "HandleMarketConfig";
	private Context mContext;
	private Utils utils;
	
	public HandleMarketConfig(Context context){
		mContext = context;
		utils = new Utils(context);
	}
	
	/**
	 * 获取第三方定制配置文件信息
	 * @return 以map方式返回配置文件中的信息
	 */
	public Map<String, MarketConfigMessage> getMarketConfigInformation() {
		
		Map<String, MarketConfigMessage> temp = new HashMap<String, MarketConfigMessage>();
		// Starts at -1 so the first <mc> gets key "0". Every element advances it, whatever its
		// type, so the keys have no gaps.
		int index = -1;
		
		// 本地的market_config文件路径
		String market_config = Constant.FILE_UXLOCK_CONFIG + "mc" + "/"
				+ "market_config" + ".xml";
		File market_config_files = new File(market_config);
		if (!market_config_files.exists()) {
			if(Config.__DEBUG_2_9_6__){
				Log.e(TAG, "market config files is not exists!!!");
			}
			
			return temp;
		} 
		
		Document doc = null;
		SAXReader saxReader = new SAXReader();
		saxReader.setEncoding("UTF-8");
		// 不加载外部实体
		saxReader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		try {
			doc = saxReader.read(market_config_files);
		} catch (DocumentException e) {
			if (Config.__DEBUG_2_9_6__) {
				Log.e(TAG, "saxReader.read... DocumentException");
			}
		}
		// A parse error leaves doc null, and the caller gets the same empty map as for a missing
		// file.
		if (doc == null) {
			return temp;
		}
		Element root = doc.getRootElement();
		for (Iterator i = root.elementIterator("mc"); i.hasNext();) {
			
			index = index + 1;
			MarketConfigMessage mcm = new MarketConfigMessage();
			Element element = (Element) i.next();
			
			String attriType = element.attributeValue("type");
			
			if (attriType.equals("drawer")) {
				mcm.setShowType(element.attributeValue("type"));
				mcm.setAppPkName(element.elementText("app_pkname"));
				mcm.setAppDownloadUrl(element.elementText("app_downloadurl"));
				mcm.setLinkUrlReal(element.elementText("linkurl_real"));
				mcm.setLinkUrlChannel("");
				
				// The put after the branches stores the same object under the same key again, so
				// there is one entry per element.
				temp.put(String.valueOf(index), mcm);
			}else if(attriType.equals("navi")){
				// A navi element with no method, or with a method other than "3rd" or "app", is
				// still stored below as a message with no fields set. So are elements of any other
				// type.
				String method = element.elementText("method");
				if(method != null){
					//自定义网页
					if(method.equals("3rd")){
						mcm.setNaviMethod(method);
						mcm.setShowType(attriType);
						
							mcm.setAppPkName("");
							mcm.setAppDownloadUrl("");
							mcm.setNavOpenLink(element.elementText("navOpenLink"));
							mcm.setNavHomepageLink(element.elementText("navHomepageLink"));
						//指定app
					}else if(method.equals("app")){
						mcm.setNaviMethod(method);
						mcm.setShowType(element.attributeValue("type"));
						mcm.setAppPkName(element.elementText("app_pkname"));
						mcm.setAppDownloadUrl(element.elementText("app_downloadurl"));
						
							mcm.setNavHomepageLink("");
							mcm.setNavOpenLink("");
					}
				}
			}
			
			temp.put(String.valueOf(index), mcm);
		}
		
		return temp;
	}
	
	/**
	 * Same copy as FilesStructureOptimoze.copyAssertFileToTcard: 1 KB chunks, with true only after
	 * a full copy and both closes.
	 */
	public boolean copyAssertFileToTcard(String sourcePath, String targetPath) {

		File outFile = new File(targetPath);
		InputStream in;
		try {
			in = mContext.getAssets().open(sourcePath);
		} catch (IOException e1) {
			Log.e(TAG, "src files not find!!");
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
	
	/**
	 * 将map数据转换成string[]数组,进行排序
	 * 
	 * @param myData 配置信息
	 */
	public String[] getMapDataListToSortStringArray(
			Map<String, MarketConfigMessage> myData) {
		
		// Arrays.sort orders the keys as strings, so "10" comes before "2". The final order is
		// left to Utils.getOrderBySmall.
		Set<String> setKeys = myData.keySet();
		String[] keys = new String[setKeys.size()];

		String[] keys1 = setKeys.toArray(keys);
		Arrays.sort(keys1);
		// 小到大
		String[] newKeys = Utils.getOrderBySmall(keys1);
		return newKeys;
	}
}
