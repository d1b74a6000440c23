package com.zallevel.huilian.bean;

/**
 * One row of the search history screen. SouSuoLiShiFragment declares a list of these but shows
 * SearchBean entries from SearchDao, so the class carries no members of its own.
 */
public class LiShiJiLuBean {
}
