package com.zallevel.huilian.bean;

/**
 * One hot search term of the WaiMai search.
 */
public class WaiMaiReMenSousuoBean {
	/**
	 * PostJson_api_hot fills this from the title of each hotlist entry.
	 */
	public String title;
}
