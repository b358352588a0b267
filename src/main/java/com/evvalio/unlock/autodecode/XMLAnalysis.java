/*
 * Reads two XML formats with Android's pull parser. ReadConListXml builds one XMLConList per
 * unlock element, taking its first attribute and the text of its zhName, enName, jpName and adapt
 * children. ReadCurrentXml fills a single XMLCurrent from current_id, install_flag and preset_flag
 * elements anywhere in the document. Both methods let any parse error propagate to the caller.
 */
package com.evvalio.unlock.autodecode;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class XMLAnalysis {

	public static final int CONN_LIST = 0x100;
	public static final int CURR = 0x200;

	public static List<XMLConList> ReadConListXml(InputStream inputStream)
			throws Exception {
		List<XMLConList> xmlConLists = null;
		XMLConList xmlConList = null;

		XmlPullParser xmlpull = Xml.newPullParser();

		xmlpull.setInput(inputStream, "utf-8");
		int eventCode = xmlpull.getEventType();
		while (eventCode != XmlPullParser.END_DOCUMENT) {
			switch (eventCode) {
				case XmlPullParser.START_DOCUMENT:
					// The parser starts at START_DOCUMENT, so the list is created before any tags
					// and a document with no unlock elements returns an empty list.
					xmlConLists = new ArrayList<XMLConList>();
					break;
				case XmlPullParser.START_TAG:
					if ("unlock".equals(xmlpull.getName())) {
						xmlConList = new XMLConList();
						// Takes the first attribute whatever its name.
						xmlConList.setUnlock(xmlpull.getAttributeValue(0));
					} else if ("zhName".equals(xmlpull.getName()))
						xmlConList.setZh_name(xmlpull.nextText());
					else if ("enName".equals(xmlpull.getName()))
						xmlConList.setEn_name(xmlpull.nextText());
					else if ("jpName".equals(xmlpull.getName()))
						xmlConList.setJp_name(xmlpull.nextText());
					else if ("adapt".equals(xmlpull.getName()))
						xmlConList.setAdapter(xmlpull.nextText());
					break;
				case XmlPullParser.END_TAG:
					if ("unlock".equals(xmlpull.getName()))
						if (xmlConList != null) {
							// An entry is added only when its unlock element closes, so the list
							// keeps document order.
							xmlConLists.add(xmlConList);
							xmlConList = null;
						}
					break;
			}
			eventCode = xmlpull.next();
		}

		return xmlConLists;
	}

	public static XMLCurrent ReadCurrentXml(InputStream inputStream) throws Exception {
		XMLCurrent xmlCurrent = null;

		XmlPullParser xmlpull = Xml.newPullParser();
		xmlpull.setInput(inputStream, "utf-8");
		int eventCode = xmlpull.getEventType();
		while (eventCode != XmlPullParser.END_DOCUMENT) {
			switch (eventCode) {
				case XmlPullParser.START_DOCUMENT:
					// A tag that appears more than once overwrites the earlier value.
					xmlCurrent = new XMLCurrent();
					break;
				case XmlPullParser.START_TAG:
					if ("current_id".equals(xmlpull.getName()))
						xmlCurrent.setCurrent_id(xmlpull.nextText());
					if ("install_flag".equals(xmlpull.getName()))
						xmlCurrent.setInstall_flag(xmlpull.nextText());
					if ("preset_flag".equals(xmlpull.getName()))
						xmlCurrent.setPreset_flag(xmlpull.nextText());
					break;
			}
			eventCode = xmlpull.next();
		}
		return xmlCurrent;
	}
}
