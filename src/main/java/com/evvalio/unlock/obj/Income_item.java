package com.evvalio.unlock.obj;

/**
 * One source of income and what it paid.
 */
public class Income_item {
	private String name;
	private int inCome;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getInCome() {
		return inCome;
	}

	public void setInCome(int inCome) {
		this.inCome = inCome;
	}
}
