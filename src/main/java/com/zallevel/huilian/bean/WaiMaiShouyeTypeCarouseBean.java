package com.zallevel.huilian.bean;

/**
 * One channel (first-level shop category) of the WaiMai home: its id, name and icon.
 */
public class WaiMaiShouyeTypeCarouseBean {
	/**
	 * The category id is kept as text, unparsed.
	 */
	public String id;
	public String classname;
	public String picurl;
}
