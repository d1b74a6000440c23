package com.zallevel.huilian.bean;

/**
 * A channel of the home header: category name, its id and icon.
 */
public class ChannelEntity {
	public String title;
	public String typeid;
	public String picurl;

	/**
	 * All three values are stored as given, null included.
	 */
	public ChannelEntity(String title, String typeid, String picurl) {
		this.title = title;
		this.typeid = typeid;
		this.picurl = picurl;
	}
}
