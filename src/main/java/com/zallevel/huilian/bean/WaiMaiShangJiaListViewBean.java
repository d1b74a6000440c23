package com.zallevel.huilian.bean;

/**
 * One delivery shop row of the WaiMai lists, as the server sends it (every value as text).
 * istianchong marks a blank filler row that the home screen adds so a short list still fills
 * the screen.
 */
public class WaiMaiShangJiaListViewBean {
	public String id;
	public String shopid;
	public String avatar;
	public String title;
	public String star;
	public String salenumber;
	public String startprice;
	public String disprice;
	public String deliverytimes;
	public String juli;
	public String isshoudan;
	public String iszhekou;
	public String isjian;
	public String jianinfo;
	public String isopen;
	/**
	 * Defaults to false, so every row built from an answer counts as a real shop unless it is
	 * explicitly marked.
	 */
	public boolean istianchong = false;
}
