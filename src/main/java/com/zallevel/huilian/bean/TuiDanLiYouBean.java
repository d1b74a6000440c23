package com.zallevel.huilian.bean;

/**
 * One refund reason and whether it is the chosen one.
 */
public class TuiDanLiYouBean {
	public String id;
	public String title;
	/**
	 * Starts false, so no reason is chosen until one is set.
	 */
	public boolean ischeck;
}
