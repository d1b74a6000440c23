package com.zallevel.huilian.bean;

/**
 * One row of the sort popup: the label of a sort order (智能排序, 好评优先, ...).
 */
public class ZhiNengPaiXuPopupWindowListViewBean {
	/**
	 * Starts null until set. The label is the only field, so it carries no separate sort key.
	 */
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
