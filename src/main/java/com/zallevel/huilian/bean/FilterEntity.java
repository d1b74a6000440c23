package com.zallevel.huilian.bean;

/**
 * One option of the filter panel: the shown text and the key of the shop flag it keeps
 * (isshoudan, iszhekou or isjian).
 */
public class FilterEntity {
	public String key;
	public String value;

	/**
	 * The flag key comes first, then the text that is shown.
	 */
	public FilterEntity(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
