/*
 * Maps one row of the basic-info table, with the integer id inherited from BaseSuperObj and every
 * other column held as a String, including numeric-looking values such as DownloadPercent and
 * DownloadFileSize, so callers convert those themselves. Each getter and setter only reads or
 * assigns its field with no checks, so null or empty text is stored as given. SqliteDataManaUtils
 * finds rows by ConIdName and reads or writes whole objects through the library DAO.
 */
package com.evvalio.unlock.sqlite;

import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Table;

/**
 * BasicTableGetObjByConID passes the column names below as literal strings in its projection and
 * filter, so renaming a column here without changing that list breaks that lookup.
 */
@Table(name = "tpad_funlocker_basicinfo")
public class BasicInformationObj extends BaseSuperObj {
	
	/**
	 * Lookup key for the row. The ConID lookups match it exactly, while the ForDown lookups ignore
	 * a leading PREFIX marker on either side. A row with null here makes ExistKeyFromBasicTable
	 * and both ForDown scans throw, because they call equals or startsWith on it.
	 */
	@Column(name = "ConIdName")
	private String ConIdName;
	@Column(name = "ZhName")
	private String ZhName;
	@Column(name = "EnName")
	private String EnName;
	@Column(name = "JpName")
	private String JpName;
	@Column(name = "Version")
	private String Version;
	@Column(name = "PresetFlag")
	private String PresetFlag;
	@Column(name = "UxType")
	private String UxType;
	@Column(name = "PackageName")
	private String PackageName;
	@Column(name = "DiyShareUrl")
	private String DiyShareUrl;
	@Column(name = "DiyProductName")
	private String DiyProductName;
	@Column(name = "DiyCurrlockTaskid")
	private String DiyCurrlockTaskid;
	/**
	 * The download progress fields are plain strings, and nothing in this class checks that
	 * DownloadPercent or DownloadFileSize hold numbers.
	 */
	@Column(name = "DownloadState")
	private String DownloadState;
	@Column(name = "DownloadPercent")
	private String DownloadPercent;
	@Column(name = "DownloadApkName")
	private String DownloadApkName;
	@Column(name = "DownloadApkUrl")
	private String DownloadApkUrl;
	@Column(name = "DownloadApkPath")
	private String DownloadApkPath;
	@Column(name = "DownloadFileSize")
	private String DownloadFileSize;
	/**
	 * Five spare columns that are handled exactly like the others; BasicTableGetObjByConID selects
	 * them and toString prints them.
	 */
	@Column(name = "ReserveInterfaceFir")
	private String ReserveInterfaceFir;
	@Column(name = "ReserveInterfaceSec")
	private String ReserveInterfaceSec;
	@Column(name = "ReserveInterfaceThird")
	private String ReserveInterfaceThird;
	@Column(name = "ReserveInterfaceFour")
	private String ReserveInterfaceFour;
	@Column(name = "ReserveInterfaceFifth")
	private String ReserveInterfaceFifth;
	
	public BasicInformationObj(){}

	
	public String getConIdName() {
		return ConIdName;
	}
	public String getZhName() {
		return ZhName;
	}
	public String getEnName() {
		return EnName;
	}
	public String getJpName() {
		return JpName;
	}
	public String getVersion() {
		return Version;
	}
	public String getPresetFlag() {
		return PresetFlag;
	}
	public String getUxType() {
		return UxType;
	}
	public String getPackageName() {
		return PackageName;
	}
	public String getDiyShareUrl() {
		return DiyShareUrl;
	}
	public String getDiyProductName() {
		return DiyProductName;
	}
	public String getDiyCurrlockTaskid() {
		return DiyCurrlockTaskid;
	}
	public String getDownloadState() {
		return DownloadState;
	}
	public String getDownloadPercent() {
		return DownloadPercent;
	}
	public String getDownloadApkName() {
		return DownloadApkName;
	}
	public String getDownloadApkUrl() {
		return DownloadApkUrl;
	}
	public String getDownloadApkPath() {
		return DownloadApkPath;
	}
	public String getDownloadFileSize() {
		return DownloadFileSize;
	}

	public String getReserveInterfaceFir() {
		return ReserveInterfaceFir;
	}
	public String getReserveInterfaceSec() {
		return ReserveInterfaceSec;
	}
	public String getReserveInterfaceThird() {
		return ReserveInterfaceThird;
	}
	public String getReserveInterfaceFour() {
		return ReserveInterfaceFour;
	}
	public String getReserveInterfaceFifth() {
		return ReserveInterfaceFifth;
	}
	
	
	
	
	
	/**
	 * The setters mirror the getters above and none trims or validates, so the DAO receives
	 * exactly the text that was passed in.
	 */
	public void setConIdName(String conIdName) {
		ConIdName = conIdName;
	}
	public void setZhName(String zhName) {
		ZhName = zhName;
	}
	public void setEnName(String enName) {
		EnName = enName;
	}
	public void setJpName(String jpName) {
		JpName = jpName;
	}
	public void setVersion(String version) {
		Version = version;
	}
	public void setPresetFlag(String presetFlag) {
		PresetFlag = presetFlag;
	}
	public void setUxType(String uxType) {
		UxType = uxType;
	}
	public void setPackageName(String packageName) {
		PackageName = packageName;
	}
	public void setDiyShareUrl(String diyShareUrl) {
		DiyShareUrl = diyShareUrl;
	}
	public void setDiyProductName(String diyProductName) {
		DiyProductName = diyProductName;
	}
	public void setDiyCurrlockTaskid(String diyCurrlockTaskid) {
		DiyCurrlockTaskid = diyCurrlockTaskid;
	}
	public void setDownloadState(String downloadState) {
		DownloadState = downloadState;
	}
	public void setDownloadPercent(String downloadPercent) {
		DownloadPercent = downloadPercent;
	}
	public void setDownloadApkName(String downloadApkName) {
		DownloadApkName = downloadApkName;
	}
	public void setDownloadApkUrl(String downloadApkUrl) {
		DownloadApkUrl = downloadApkUrl;
	}
	public void setDownloadApkPath(String downloadApkPath) {
		DownloadApkPath = downloadApkPath;
	}
	public void setDownloadFileSize(String downloadFileSize) {
		DownloadFileSize = downloadFileSize;
	}
	public void setReserveInterfaceFir(String reserveInterfaceFir) {
		ReserveInterfaceFir = reserveInterfaceFir;
	}
	public void setReserveInterfaceSec(String reserveInterfaceSec) {
		ReserveInterfaceSec = reserveInterfaceSec;
	}
	public void setReserveInterfaceThird(String reserveInterfaceThird) {
		ReserveInterfaceThird = reserveInterfaceThird;
	}
	public void setReserveInterfaceFour(String reserveInterfaceFour) {
		ReserveInterfaceFour = reserveInterfaceFour;
	}
	public void setReserveInterfaceFifth(String reserveInterfaceFifth) {
		ReserveInterfaceFifth = reserveInterfaceFifth;
	}
	/**
	 * Used by the debug logging in SqliteDataManaUtils. It prints the id, names, version, flags,
	 * package, DIY fields and the five spare columns, but none of the seven Download fields, so
	 * download progress does not appear in those logs.
	 */
	@Override
	public String toString() {
		return "BasicInformationObj [id=" +Id + ",ConIdName="+ ConIdName + ",ZhName=" + ZhName
				+ ",EnName=" + EnName + ",JpName=" + JpName + ",Version="
				+ Version + ",PresetFlag=" + PresetFlag + ",UxType="
				+ UxType + ",PackageName=" + PackageName + ",DiyShareUrl="
				+ DiyShareUrl + ",DiyProductName=" + DiyProductName
				+ ",DiyCurrlockTaskid=" + DiyCurrlockTaskid
				+ ",ReserveInterfaceFir=" + ReserveInterfaceFir
				+ ",ReserveInterfaceSec=" + ReserveInterfaceSec
				+ ",ReserveInterfaceThird=" + ReserveInterfaceThird
				+ ",ReserveInterfaceFour=" + ReserveInterfaceFour
				+ ",ReserveInterfaceFifth=" + ReserveInterfaceFifth + ","
				+ "]";
	}
	
}
