/*
 * Stand-in for the Alipay mobile payment SDK (com.alipay.sdk.app.PayTask), which cannot be had here and would pay
 * through Alipay's servers. It pays nothing: every payment answers unpaid (resultStatus 4000) unless a test has set
 * another answer with setResultStatus.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static String resultStatus = "4000";

	public PayTask(Activity activity) {
	}

	/** Answers as the SDK does: resultStatus={..};memo={..};result={..}. */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		// isShowPayLoading is ignored here; the real SDK uses it to show a loading view.
		String status = resultStatus;
		String memo = "9000".equals(status) ? "" : "订单支付失败";
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + ("9000".equals(status) ? orderInfo : "") + "}";
	}

	/** For tests only: the resultStatus that the next payments answer ("9000" = paid, "4000" = unpaid). */
	public static void setResultStatus(String status) {
		resultStatus = status;
	}
}
