package com.zallevel.huilian.bean;

/**
 * One dish being reviewed: its id and title, liked ("1") or not ("0"), and the comment.
 */
public class WaiMaiPingJiaBean {
	public String goodid;
	public String title;
	/**
	 * iswell is text, so compare it with "1" or "0", not as a boolean.
	 */
	public String iswell;
	public String content;
}
