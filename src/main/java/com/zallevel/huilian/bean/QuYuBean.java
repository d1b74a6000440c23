package com.zallevel.huilian.bean;

/**
 * An area of the city. The home tab only declares a list of these; the area popup shows
 * PostJson_Getarea.Info.AreaList.
 */
public class QuYuBean {
}
