package com.zallevel.huilian.bean;

/**
 * One dish in a shop's cart: its id, title, price, category, share and count.
 */
public class MenuItemBean {
	public String id;
	public String title;
	public String salesprice;
	public String classid;
	public String classname;
	public String fenrun;
	public String shopids;
	public int nums;
}
