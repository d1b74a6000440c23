package com.zallevel.huilian.bean;

/**
 * One picture of a dish's banner.
 */
public class WaiMaiShangPinXiangQingBannerViewBean {
	/**
	 * PostJson_api_goodinfo fills this from the picurl of each piclist entry.
	 */
	public String picurl;
}
