package com.evvalio.unlock.obj;

import java.io.Serializable;

/**
 * The account the server sends as "user" (Gson); kept on the device as JSON in sp_key_obj_user.
 * Gender, birth year, month and day are null until the user gives them.
 */
public class User implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String token;
	private String loginName;
	private String mobile;
	private String nickname;
	private String iconUrl;
	private String descr;
	private String legalName;
	private String address;
	private String label;
	private Integer gender;
	private Integer birthyear;
	private Integer birthmonth;
	private Integer birthday;
	/** 1 when the user uses unlock-to-earn, 0 when not */
	private Integer mode2;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getDescr() {
		return descr;
	}

	public String getLegalName() {
		return legalName;
	}

	public void setLegalName(String legalName) {
		this.legalName = legalName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Integer getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public Integer getBirthyear() {
		return birthyear;
	}

	public void setBirthyear(int birthyear) {
		this.birthyear = birthyear;
	}

	public Integer getBirthmonth() {
		return birthmonth;
	}

	public void setBirthmonth(int birthmonth) {
		this.birthmonth = birthmonth;
	}

	public Integer getBirthday() {
		return birthday;
	}

	public void setBirthday(int birthday) {
		this.birthday = birthday;
	}

	public void setMode2(int mode2) {
		this.mode2 = mode2;
	}
}
