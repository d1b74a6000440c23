package com.zallevel.huilian.bean;

/**
 * One picture of a merchant's album: its address, its title and its id.
 */
public class ShangJiaXiangCeBean {
	/**
	 * All values start null until filled, and all are kept as text.
	 */
	public String picurl;
	public String title;
	public String pid;
}
