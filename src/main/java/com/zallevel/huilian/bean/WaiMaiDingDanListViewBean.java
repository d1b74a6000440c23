package com.zallevel.huilian.bean;

/**
 * One WaiMai order in the order list.
 */
public class WaiMaiDingDanListViewBean {
	/**
	 * Every value is kept as text; orderid and idordernumber are separate fields.
	 */
	public String orderid;
	public String idordernumber;
	public String ordertime;
	public String checkinfo;
	public String avatar;
	public String title;
	public String keywords;
	public String number;
	public String account;
	public String fenrun;
}
