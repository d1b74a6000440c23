package com.zallevel.huilian.bean;

/**
 * One review of a dish: the reviewer's name, avatar and level, the time, the stars and the text.
 */
public class WaiMaiShangPinPingJiaBean {
	/**
	 * The goods-info parser fills name from the answer's "username" key, not "name".
	 */
	public String name;
	public String avatar;
	public String userlevel;
	public String posttime;
	public String star;
	public String content;
}
