/*
 * Plain holder for a search history entry, filled through setters and read through getters; all
 * three fields are null until their setters run.
 */
package com.zallevel.huilian.bean;

/**
 * One search history entry: the keyword and its type.
 */
public class SearchBean {
	private String s_id;
	private String s_name;
	private String type;

	public String getS_id() {
		return s_id;
	}

	public void setS_id(String s_id) {
		this.s_id = s_id;
	}

	public String getS_name() {
		return s_name;
	}

	public void setS_name(String s_name) {
		this.s_name = s_name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
