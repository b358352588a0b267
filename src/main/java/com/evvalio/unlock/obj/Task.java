package com.evvalio.unlock.obj;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A reward task of the day (Gson, from /task/view).
 */
public class Task implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String type;
	private String name;
	private String descr;
	private String iconUrl;
	private int gain;
	private TaskData taskExec;
	private List<Map<String, String>> data;
	private List<TaskData> taskdata;
	private Config config;
	private int comsume;
	private String displayTime;
	private long startTime;
	private long endTime;
	private int limitOfShow;
	private Boolean repeated;
	private int times;
	private int prize;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getGain() {
		return gain;
	}

	public void setGain(int gain) {
		this.gain = gain;
	}

	public TaskData getTaskExec() {
		return taskExec;
	}

	public void setTaskExec(TaskData taskExec) {
		this.taskExec = taskExec;
	}

	public List<Map<String, String>> getData() {
		return data;
	}

	public void setData(List<Map<String, String>> data) {
		this.data = data;
	}

	public List<TaskData> getTaskdata() {
		return taskdata;
	}

	public void setTaskdata(List<TaskData> taskdata) {
		this.taskdata = taskdata;
	}

	public Config getConfig() {
		return config;
	}

	public void setConfig(Config config) {
		this.config = config;
	}

	public int getComsume() {
		return comsume;
	}

	public String getDisplayTime() {
		return displayTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public int getLimitOfShow() {
		return limitOfShow;
	}

	public Boolean getRepeated() {
		return repeated;
	}

	public int getTimes() {
		return times;
	}

	public int getPrize() {
		return prize;
	}
}
