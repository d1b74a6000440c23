package com.zallevel.huilian.bean;

/**
 * A home category item. The home tab only declares a list of these; the carousel itself shows
 * PostJson_Index.Info.TypeList.
 */
public class ShouyeTypeBean {
}
