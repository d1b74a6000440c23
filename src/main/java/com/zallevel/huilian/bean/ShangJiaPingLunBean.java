package com.zallevel.huilian.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One review of a merchant: the reviewer, the rating (start), the text, the merchant's reply and
 * the review's pictures.
 */
public class ShangJiaPingLunBean {
	public String userpic;
	public String username;
	public String userlevel;
	public String start;
	public String posttime;
	public String info;
	public String recontent;
	/**
	 * Starts empty, never null, so a review without pictures needs no null check.
	 */
	public List<PicList> picLists = new ArrayList<PicList>();

	public static class PicList {
		public String pic;
	}
}
