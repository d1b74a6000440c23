package com.zallevel.huilian.bean;

/**
 * A row of the filtered list (TravelingAdapter): a shop, or with noDataHeight above 0 an empty
 * row of that height that stands for "nothing found".
 */
public class TravelingEntity {
	public String shopid;
	public String title;
	public String isshoudan;
	public String iszhekou;
	public String isjian;
	public int noDataHeight;

	public boolean isNoData() {
		// 0, the default, and any negative height count as a shop row.
		return noDataHeight > 0;
	}
}
