package com.evvalio.unlock.obj;

/**
 * A profile read from a third-party sign-in (QZone, Sina Weibo, Tencent Weibo).
 */
public class UserData {
	private String userId;
	private String avatarLocation;
	private String avatarName;
	private String avatarDesc;
	private String avatarShowImageUrl;
	private String avatarSex;
	private String realName;
	private String currLoginType;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setAvatarLocation(String avatarLocation) {
		this.avatarLocation = avatarLocation;
	}

	public String getAvatarName() {
		return avatarName;
	}

	public void setAvatarName(String avatarName) {
		this.avatarName = avatarName;
	}

	public void setAvatarDesc(String avatarDesc) {
		this.avatarDesc = avatarDesc;
	}

	public String getAvatarShowImageUrl() {
		return avatarShowImageUrl;
	}

	public void setAvatarShowImageUrl(String avatarShowImageUrl) {
		this.avatarShowImageUrl = avatarShowImageUrl;
	}

	public void setAvatarSex(String avatarSex) {
		this.avatarSex = avatarSex;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setCurrLoginType(String currLoginType) {
		this.currLoginType = currLoginType;
	}
}
