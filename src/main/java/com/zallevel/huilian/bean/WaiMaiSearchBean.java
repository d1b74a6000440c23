package com.zallevel.huilian.bean;

/**
 * One WaiMai search history entry: the keyword and its type.
 */
public class WaiMaiSearchBean {
	/**
	 * Same shape as SearchBean with w-prefixed names. The values are stored as given, null
	 * included.
	 */
	private String wid;
	private String ws_name;
	private String wtype;

	public String getWid() {
		return wid;
	}

	public void setWid(String wid) {
		this.wid = wid;
	}

	public String getWs_name() {
		return ws_name;
	}

	public void setWs_name(String ws_name) {
		this.ws_name = ws_name;
	}

	public String getWtype() {
		return wtype;
	}

	public void setWtype(String wtype) {
		this.wtype = wtype;
	}
}
