package com.zallevel.huilian.bean;

/**
 * A home banner item. The home tab only declares a list of these; the banner itself shows
 * PostJson_Index.Info.BannerList.
 */
public class ShouyeBannerBean {
}
