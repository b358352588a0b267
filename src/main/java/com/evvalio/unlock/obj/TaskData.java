package com.evvalio.unlock.obj;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * An app of a reward task (Gson).
 */
public class TaskData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String pkg;
	private String detail;
	private String cv;
	private String version;
	private String download;
	private String iconUrl;
	private String checkid;
	private Integer price;
	private Integer dtype;
	private Integer status;
	private int limitOfShow;
	private float size;
	private List<String> thumbnails;
	private Map<String, Broadcast> broadcastMap;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPkg() {
		return pkg;
	}

	public void setPkg(String pkg) {
		this.pkg = pkg;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getCv() {
		return cv;
	}

	public void setCv(String cv) {
		this.cv = cv;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDownload() {
		return download;
	}

	public void setDownload(String download) {
		this.download = download;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getCheckid() {
		return checkid;
	}

	public void setCheckid(String checkid) {
		this.checkid = checkid;
	}

	public Integer getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public Integer getDtype() {
		return dtype;
	}

	public void setDtype(int dtype) {
		this.dtype = dtype;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getLimitOfShow() {
		return limitOfShow;
	}

	public void setLimitOfShow(int limitOfShow) {
		this.limitOfShow = limitOfShow;
	}

	public float getSize() {
		return size;
	}

	public void setSize(float size) {
		this.size = size;
	}

	public List<String> getThumbnails() {
		return thumbnails;
	}

	public void setThumbnails(List<String> thumbnails) {
		this.thumbnails = thumbnails;
	}

	public Map<String, Broadcast> getBroadcastMap() {
		return broadcastMap;
	}

	public void setBroadcastMap(Map<String, Broadcast> broadcastMap) {
		this.broadcastMap = broadcastMap;
	}
}
