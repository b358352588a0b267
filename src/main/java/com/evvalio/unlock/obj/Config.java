package com.evvalio.unlock.obj;

import java.io.Serializable;
import java.util.List;

/**
 * A task's time rules (Gson).
 */
public class Config implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<ConfigPeriods> periods;

	public List<ConfigPeriods> getPeriods() {
		return periods;
	}

	public void setPeriods(List<ConfigPeriods> periods) {
		this.periods = periods;
	}
}
