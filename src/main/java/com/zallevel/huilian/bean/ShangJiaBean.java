package com.zallevel.huilian.bean;

/**
 * One shop of a shop list (home lists, merchant list, search, favourites), as the server sends it.
 * start is the star rating as text, zhekou the discount ("10" for none), juli the distance text;
 * cid is the favourite record's id in the favourites list.
 */
public class ShangJiaBean {
	public String picurl;
	public String shopid;
	public String shopname;
	public String salenumber;
	public String start;
	public String typeinfo;
	public String address;
	public String shop_x;
	public String shop_y;
	public String isappoint;
	/**
	 * zhekou is text, so "10" (no discount) has to be checked before a discount is shown.
	 */
	public String zhekou;
	public String juli;
	public String cid;

	public String getPicurl() {
		return picurl;
	}

	public String getIsappoint() {
		return isappoint;
	}

	/**
	 * The rating is text and must be parsed before any arithmetic; an empty value is not zero.
	 */
	public String getStart() {
		return start;
	}
}
