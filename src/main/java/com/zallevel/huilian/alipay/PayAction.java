package com.zallevel.huilian.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;

/**
 * Pays through Alipay. The screen gives what follows a payment: onSuccess once Alipay reports the
 * order paid, and onEnd after every answer, paid or not.
 */
public abstract class PayAction {

	private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	private static final String SELLER = "YOUR_ALIPAY_SELLER";

	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public PayAction(Activity activity) {
		this.activity = activity;
	}

	protected abstract void onSuccess();

	protected abstract void onEnd();

	/**
	 * Starts the payment of ordernumber for price (yuan, two decimals); Alipay's own screen runs
	 * off the main thread and its answer comes back on it. notifyUrl is where Alipay tells the
	 * server.
	 */
	public void pay(String subject, String body, String ordernumber, String price, String notifyUrl) throws Exception {
		// Every value goes into quotes as given. Only notifyUrl is URL-encoded, so price must
		// already be text such as "0.01".
		final String orderInfo = "partner=\"" + PARTNER + "\""
				+ "&seller_id=\"" + SELLER + "\""
				+ "&out_trade_no=\"" + ordernumber + "\""
				+ "&subject=\"" + subject + "\""
				+ "&body=\"" + body + "\""
				+ "&total_fee=\"" + price + "\""
				+ "&notify_url=\"" + URLEncoder.encode(notifyUrl, "UTF-8") + "\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\""
				+ "&it_b_pay=\"30m\"";
		// PayTask.pay blocks until the user leaves Alipay, so it runs on its own thread. The
		// answer is posted to the main looper so that Toasts and the callbacks run on the UI
		// thread.
		new Thread() {
			@Override
			public void run() {
				final String result = new PayTask(activity).pay(orderInfo, true);
				handler.post(new Runnable() {
					@Override
					public void run() {
						answer(result);
					}
				});
			}
		}.start();
	}

	private void answer(String result) {
		String status = "";
		// "resultStatus={" is 14 characters long, so the status is the text up to the next "}".
		// For example, "resultStatus={9000};memo={}" gives "9000". Without that key, status stays
		// "" and counts as failed.
		int at = result.indexOf("resultStatus={");
		if (at >= 0) {
			status = result.substring(at + 14, result.indexOf("}", at));
		}
		if ("9000".equals(status)) {
			Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
			onSuccess();
		} else if ("8000".equals(status)) {
			// The payment is still being confirmed; the server learns the outcome from Alipay.
			Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
		} else if ("6001".equals(status)) {
			Toast.makeText(activity, "支付已取消", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
		}
		// Runs for every status, and after onSuccess when the order is paid.
		onEnd();
	}
}
