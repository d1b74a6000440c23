package com.zallevel.huilian.bean;

/**
 * One phone top-up record: the number topped up, the amount, its state, the share earned and the
 * time.
 */
public class ChongZhiJiLuBean {
	/**
	 * Every value is kept as text; none is parsed here.
	 */
	public String mobile;
	public String acount;
	public String checkinfo;
	public String profit;
	public String posttime;
}
