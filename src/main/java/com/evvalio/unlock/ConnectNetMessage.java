package com.evvalio.unlock;

/**
 * The device and client facts that the log and statistics requests send, gathered by
 * RecordLog.getAllMessageConnectNet.
 */
public class ConnectNetMessage {
	private String version;
	private String imei;
	private String imsi;
	private String language;
	private String desty;
	private String mobileType;
	private String mac;
	private String networkType;
	private String fmPkgName;
	private int downloadMethod;
	private String vistorStoreSource;
	private String storeType;
	private String autoSwitch;
	private String safetySwitch;
	private String clientType;
	private String phoneModel;
	private String gender;
	private String isNew;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getDesty() {
		return desty;
	}

	public void setDesty(String desty) {
		this.desty = desty;
	}

	public String getMobileType() {
		return mobileType;
	}

	public void setMobileType(String mobileType) {
		this.mobileType = mobileType;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getNetworkType() {
		return networkType;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public String getFmPkgName() {
		return fmPkgName;
	}

	public void setFmPkgName(String fmPkgName) {
		this.fmPkgName = fmPkgName;
	}

	public int getDownloadMethod() {
		return downloadMethod;
	}

	public void setDownloadMethod(int downloadMethod) {
		this.downloadMethod = downloadMethod;
	}

	public String getVistorStoreSource() {
		return vistorStoreSource;
	}

	public void setVistorStoreSource(String vistorStoreSource) {
		this.vistorStoreSource = vistorStoreSource;
	}

	public String getStoreType() {
		return storeType;
	}

	public void setStoreType(String storeType) {
		this.storeType = storeType;
	}

	public String getAutoSwitch() {
		return autoSwitch;
	}

	public void setAutoSwitch(String autoSwitch) {
		this.autoSwitch = autoSwitch;
	}

	public String getSafetySwitch() {
		return safetySwitch;
	}

	public void setSafetySwitch(String safetySwitch) {
		this.safetySwitch = safetySwitch;
	}

	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public String getPhoneModel() {
		return phoneModel;
	}

	public void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}
}
