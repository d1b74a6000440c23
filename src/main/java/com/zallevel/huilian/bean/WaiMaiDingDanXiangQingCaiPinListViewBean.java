package com.zallevel.huilian.bean;

/**
 * A dish row of an order's details; its adapter reads no field of it.
 */
public class WaiMaiDingDanXiangQingCaiPinListViewBean {
}
