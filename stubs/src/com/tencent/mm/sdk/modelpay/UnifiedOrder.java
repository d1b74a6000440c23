/*
 * Stand-in for WeChat pay's unified-order request (an HTTPS call to WeChat's pay server, which cannot be reached
 * here): it gives a prepay id for the signed order parameters without charging anything.
 */
package com.tencent.mm.sdk.modelpay;

import java.util.Map;

public class UnifiedOrder {

	/** The prepay id for an order, or null when the parameters lack the order number or the sign. */
	public static String prepayId(Map<String, String> params) {
		String tradeNo = params.get("out_trade_no");
		// Unlike WeChat's pay server, this does not verify the sign.
		if (tradeNo == null || tradeNo.isEmpty() || params.get("sign") == null) {
			return null;
		}
		return "wx" + tradeNo;
	}
}
