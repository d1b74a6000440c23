package com.zallevel.huilian.bean;

/**
 * One picture of the goods detail banner.
 */
public class ShangPinXiangQingBannerBean {
}
