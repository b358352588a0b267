/*
 * Shared base for both row classes, holding the integer id column marked as the primary key.
 */
package com.evvalio.unlock.sqlite;

import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;

public abstract class BaseSuperObj {
	@Id
	@Column(name = "id")
	public int Id;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}
	
}
