package com.zallevel.huilian.bean;

/**
 * One phone top-up amount: its face value, the share earned, the price paid and whether it is the
 * chosen one.
 */
public class ChongZhiJineGridViewBean {
	public String money;
	public String profit;
	public String tomoney;
	/**
	 * Starts false, so no amount is chosen until setIschecked is called.
	 */
	public boolean ischecked;

	public String getMoney() {
		return money;
	}

	public String getProfit() {
		return profit;
	}

	public String getTomoney() {
		return tomoney;
	}

	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
	}
}
