/*
 * Holds one key/value attribute pair as plain strings; both stay null until set.
 */
package com.evvalio.unlock.mysqlite;

public class ClientAtrStruct {
private	String atr_key = null;
private	String atr_value = null;
public String getAtrKey() {
	return atr_key;
}
public String getAtrValue() {
	return atr_value;
}
public void setAtrKey(String atr_key) {
	this.atr_key = atr_key;
}
public void setAtrValue(String atr_value) {
	this.atr_value = atr_value;
}

}
