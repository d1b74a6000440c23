package com.zallevel.huilian.bean;

/**
 * A dish of the order being confirmed; the confirm screen declares a list of these but shows the
 * server's goods list instead, so it carries nothing.
 */
public class QueRenDingDanCaiPinListViewBean {
}
