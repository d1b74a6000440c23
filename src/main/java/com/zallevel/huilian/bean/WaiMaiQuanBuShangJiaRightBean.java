package com.zallevel.huilian.bean;

/**
 * One second-level shop category: its id, name and number of shops.
 */
public class WaiMaiQuanBuShangJiaRightBean {
	public String typeid2;
	public String classname;
	/**
	 * The shop count is kept as text, for example "12", and is not parsed here.
	 */
	public String number;
}
