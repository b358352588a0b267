package com.evvalio.unlock.obj;

/**
 * The client versions an app task is shown to: from min to max.
 */
public class CpaAdaptVersion {
	private String max;
	private String min;

	public String getMax() {
		return max;
	}

	public void setMax(String max) {
		this.max = max;
	}

	public String getMin() {
		return min;
	}

	public void setMin(String min) {
		this.min = min;
	}
}
