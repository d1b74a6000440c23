package com.zallevel.huilian.bean;

/**
 * A fan row of the fans screens (they hold a list of these but show PostJson_Fans.Info.Json rows).
 */
public class WodeJinFenYongHuListViewBean {
}
