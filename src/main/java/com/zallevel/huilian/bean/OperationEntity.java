package com.zallevel.huilian.bean;

/**
 * An advert of the home header: title, picture and what a tap opens (type).
 */
public class OperationEntity {
	public String title;
	public String picurl;
	public String type;

	/**
	 * All three values are stored as given. type is kept as text.
	 */
	public OperationEntity(String title, String picurl, String type) {
		this.title = title;
		this.picurl = picurl;
		this.type = type;
	}
}
