package com.zallevel.huilian.bean;

/**
 * One dish in a shop's cart: its id, title, price, category, share and count.
 * In the menu list it also carries the count in the cart as text (num) and its category as the
 * menu section (numbered from 0 in the order of the categories) with the category's name as tag.
 */
public class MenuItemBean {
	public String id;
	public String title;
	public String salesprice;
	public String classid;
	public String classname;
	public String fenrun;
	public String shopids;
	/**
	 * nums and num are separate fields, and nothing here keeps them equal.
	 */
	public int nums;
	public String num = "0";
	public String salenumber;
	/**
	 * The section defaults to 0 and the tag to null until set; the goods-list parser sets both for
	 * each dish.
	 */
	private int menuSection;
	private String menuTag;

	public int getMenuSection() {
		return menuSection;
	}

	public void setMenuSection(int menuSection) {
		this.menuSection = menuSection;
	}

	public String getMenuTag() {
		return menuTag;
	}

	public void setMenuTag(String menuTag) {
		this.menuTag = menuTag;
	}
}
