package com.zallevel.huilian.bean;

/**
 * One banner of the WaiMai home. type says what a tap opens: "1" a dish (shopid, goodid),
 * "2" a shop (shopid, title), "3" a category (shoptype, title), "4" a shop group (shopzx),
 * "5" a web page (wailian).
 */
public class WaiMaiShouyeBannerBean {
	public String id;
	public String picurl;
	/**
	 * type is compared as text. Each value reads only its own fields, so the others can be
	 * ignored.
	 */
	public String type;
	public String shopid;
	public String goodid;
	public String shoptype;
	public String shopzx;
	public String wailian;
	public String title;
}
