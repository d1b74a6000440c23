package com.zallevel.huilian.bean;

/**
 * One WaiMai search history row. The history screen lists WaiMaiSearchBean rows of the
 * wsearch table; this type only names its unused list.
 */
public class WaiMaiLiShiJiLuBean {
}
