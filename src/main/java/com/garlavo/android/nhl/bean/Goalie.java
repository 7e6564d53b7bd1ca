/*
 * Holds a goalie's int id, name and record text as they are set, plus a description, which is the
 * one field with a getter.
 */
package com.garlavo.android.nhl.bean;

public class Goalie {
	private int id;
	private String name;
	private String record;
	private String desc;

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRecord(String record) {
		this.record = record;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
