/*
 * Reads the bundled package_config.xml asset and copies the navi and drawer delay values into a
 * PackageConfigMessage. It returns null when the asset cannot be opened or the XML fails to parse.
 */
package com.evvalio.unlock.upgrade;

import android.content.Context;
import android.util.Log;

import com.evvalio.constants.Config;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class HandlePackageConfig {
	private Context mContext;
	private static final String TAG = "HandlePackageConfig";
	
	public HandlePackageConfig(Context context){
		mContext = context;
	}
	
	public PackageConfigMessage getMarketConfigInformation(){
		PackageConfigMessage pcm = new PackageConfigMessage();
		
		InputStream is;
		try {
			is = mContext.getResources().getAssets().open("package_config.xml");
			
			if(is == null){
				return null;
			}
		} catch (IOException e1) {
			
			if(Config.__DEBUG_CATCH__){
				Log.e(TAG, "package_config.xml is not exists!!!");
			}
			
			return null;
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
			doc = saxReader.read(is);
		} catch (DocumentException e) {
			if (Config.__DEBUG_2_9_7__) {
				Log.e(TAG, "saxReader.read... DocumentException");
			}
		}
		if (doc == null) {
			pcm = null;
		}else{
			Element root = doc.getRootElement();
			// Each <mess> element overwrites both values, so the last one wins. A missing child
			// sets null, and no <mess> at all returns an unfilled message.
			for (Iterator i = root.elementIterator("mess"); i.hasNext();) {
				Element elementc = (Element) i.next();
				pcm.setNaviDelayDate(elementc.elementText("navi_delay_time"));
				pcm.setDrawerDelayDate(elementc.elementText("drawer_delay_time"));
			}
		}
		
		return pcm;
	}
	
}
