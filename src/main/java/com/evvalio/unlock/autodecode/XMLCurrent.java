/*
 * Plain holder for the three strings that XMLAnalysis.ReadCurrentXml reads; each stays null when
 * its element is absent from the parsed document.
 */
package com.evvalio.unlock.autodecode;

public class XMLCurrent {
	private String current_id;
	private String install_flag;
	private String preset_flag;

	public String getCurrent_id() {
		return current_id;
	}

	public void setCurrent_id(String current_id) {
		this.current_id = current_id;
	}

	public String getInstall_flag() {
		return install_flag;
	}

	public void setInstall_flag(String install_flag) {
		this.install_flag = install_flag;
	}

	public String getPreset_flag() {
		return preset_flag;
	}

	public void setPreset_flag(String preset_flag) {
		this.preset_flag = preset_flag;
	}

}
