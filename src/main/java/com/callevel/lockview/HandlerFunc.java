/*
 * Abstract action tagged with a fixed string; subclasses implement handlerMethod.
 */
package com.callevel.lockview;

public abstract class HandlerFunc {
	
	private String ret;
	
	public HandlerFunc(String ret)
	{
		this.ret = ret;
	}
	
	public String getRet() {
		return ret;
	}
	
	public abstract void handlerMethod(String val);

}
