/*
 * One key/value row of the attribute table: the column annotations map Key and Value, and the
 * integer id comes from BaseSuperObj.
 */
package com.evvalio.unlock.sqlite;

import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Table;

@Table(name = "tpad_funlocker_attrinfo")
public class AttributeStructureObj extends BaseSuperObj {
	
	@Column(name = "Key")
	private String Key;
	@Column(name = "Value")
	private String Value;
	
	public AttributeStructureObj(){}

	public String getKey() {
		return Key;
	}
	public String getValue() {
		return Value;
	}
	

	public void setKey(String key) {
		Key = key;
	}
	public void setValue(String value) {
		Value = value;
	}
	@Override
	public String toString() {
		// Prints the id, key and value with a trailing comma before the bracket; the debug logging
		// in SqliteDataManaUtils uses it when it concatenates a row.
		return "AttributeStructureObj [Id=" + Id + ",Key=" + Key + ",Value=" + Value + ","
			   + "]";
	}
	
}
