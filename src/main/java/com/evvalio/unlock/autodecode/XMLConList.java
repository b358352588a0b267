package com.evvalio.unlock.autodecode;

/**
 * One <unlock> entry of a content package's content_info.xml: its attribute and its names.
 */
public class XMLConList {
	private String unlock;
	private String zh_name;
	private String en_name;
	private String jp_name;
	private String adapter;

	public String getUnlock() {
		return unlock;
	}

	public void setUnlock(String unlock) {
		this.unlock = unlock;
	}

	public String getZh_name() {
		return zh_name;
	}

	public void setZh_name(String zh_name) {
		this.zh_name = zh_name;
	}

	public String getEn_name() {
		return en_name;
	}

	public void setEn_name(String en_name) {
		this.en_name = en_name;
	}

	public String getJp_name() {
		return jp_name;
	}

	public void setJp_name(String jp_name) {
		this.jp_name = jp_name;
	}

	public String getAdapter() {
		return adapter;
	}

	public void setAdapter(String adapter) {
		this.adapter = adapter;
	}

}
