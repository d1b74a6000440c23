package com.zallevel.huilian.bean;

/**
 * One goods item of a list: prices, sales and commission (profit); cid is its collection entry
 * in the favourites lists.
 */
public class ShangPinBean {
	public String id;
	public String cid;
	public String picurl;
	public String title;
	public String service;
	/**
	 * Both prices are text. Compare them only after parsing, because as text "9.5" sorts above
	 * "10".
	 */
	public String markprice;
	public String saleprice;
	public String salenumber;
	public String content;
	public String profit;
}
