package com.evvalio.unlock.obj;

import java.io.Serializable;

/**
 * A deep task: an app task with one of its broadcast steps (install, register or a serial open).
 */
public class SerialOpenCPABean implements Serializable {
	private static final long serialVersionUID = 1L;
	private Broadcast broadcast;
	private TaskData taskData;

	public SerialOpenCPABean(Broadcast broadcast, TaskData taskData) {
		this.broadcast = broadcast;
		this.taskData = taskData;
	}

	public Broadcast getBroadcast() {
		return broadcast;
	}

	public TaskData getTaskData() {
		return taskData;
	}
}
