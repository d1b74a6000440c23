/*
 * Builds and sends a WeChat app payment. pay() fills a key-sorted order with the subclass's ids,
 * signs it with the merchant key, and turns it into a prepay id. It then signs a second set of
 * client parameters, sends them as a PayReq, and posts a read of WeChat's answer to the main
 * thread. onResp turns the answer's code into a toast. sign() and nonce() serve both stages, so
 * every signed map must hold the key names exactly as WeChat expects.
 */
package com.module.weixin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.UnifiedOrder;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * Pays through WeChat. The subclass gives the merchant's ids and key, the notify url and the
 * client ip; pay() orders the payment and shows WeChat's answer.
 */
public abstract class WXPay implements IWXAPIEventHandler {

	protected final Context context;
	/**
	 * Created in the constructor without an app id; pay() registers the id before each request.
	 */
	private final IWXAPI api;
	/**
	 * Bound to the main looper, so the answer is read on the UI thread even if pay() runs on
	 * another.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public WXPay(Context context) {
		this.context = context;
		this.api = WXAPIFactory.createWXAPI(context, null);
	}

	protected abstract String appId();

	protected abstract String mchId();

	protected abstract String apiKey();

	protected abstract String notifyUrl();

	protected abstract String spbillCreateIp();

	/**
	 * Pays totalFee (in fen) for the order outTradeNo, described by body.
	 */
	public void pay(String body, String outTradeNo, String totalFee) {
		// Registering on every call makes sure the subclass's app id is in place before sendReq,
		// whatever the subclass returns at that moment.
		api.registerApp(appId());
		// A TreeMap keeps keys in ascending order, which is the order sign() concatenates them in.
		Map<String, String> order = new TreeMap<String, String>();
		order.put("appid", appId());
		order.put("mch_id", mchId());
		order.put("nonce_str", nonce());
		order.put("body", body);
		order.put("out_trade_no", outTradeNo);
		order.put("total_fee", totalFee);
		order.put("spbill_create_ip", spbillCreateIp());
		order.put("notify_url", notifyUrl());
		order.put("trade_type", "APP");
		// sign(order) runs before "sign" is put, and sign() skips that key anyway, so the
		// signature never covers itself.
		order.put("sign", sign(order));
		String prepayId = UnifiedOrder.prepayId(order);
		// Without a prepay id nothing is sent to WeChat; the user sees only the failure toast.
		if (prepayId == null) {
			Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, String> request = new TreeMap<String, String>();
		request.put("appid", appId());
		request.put("partnerid", mchId());
		request.put("prepayid", prepayId);
		// A fresh nonce, different from the one in the order.
		request.put("noncestr", nonce());
		// Seconds, not milliseconds: 1500000000123 ms becomes "1500000000".
		request.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		request.put("package", "Sign=WXPay");
		PayReq req = new PayReq();
		req.appId = request.get("appid");
		req.partnerId = request.get("partnerid");
		req.prepayId = request.get("prepayid");
		req.nonceStr = request.get("noncestr");
		req.timeStamp = request.get("timestamp");
		req.packageValue = request.get("package");
		// The signature covers the six client parameters above; extData is set afterwards and is
		// not part of it.
		req.sign = sign(request);
		req.extData = outTradeNo;
		// sendReq returns false when the request cannot be handed to WeChat; the order number is
		// then left unpaid.
		if (!api.sendReq(req)) {
			Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// WeChat's answer comes back when it returns to the app; the app declares no WeChat
		// entry activity, so it is read here.
		handler.post(new Runnable() {
			@Override
			public void run() {
				api.handleIntent(new Intent(), WXPay.this);
			}
		});
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Success, user cancel and every other code each get their own toast.
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
		} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			Toast.makeText(context, "支付已取消", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
		}
	}

	/** WeChat's sign: MD5 of the sorted non-empty parameters and the key, in capitals. */
	private String sign(Map<String, String> params) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Null and empty values are left out, as is any existing "sign" entry.
			if (entry.getValue() != null && entry.getValue().length() > 0 && !"sign".equals(entry.getKey())) {
				text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
			}
		}
		// The key comes last with no trailing '&', because each pair already ends with one:
		// {appid=a, body=b} gives "appid=a&body=b&key=K".
		text.append("key=").append(apiKey());
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// "b & 0xff" makes the byte unsigned before formatting, so byte -1 prints "FF".
				// The 16 digest bytes give 32 capital hex digits.
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// Wraps the checked exceptions of getInstance and getBytes so callers need no try
			// block.
			throw new IllegalStateException(e);
		}
	}

	private String nonce() {
		// Decimal digits of a new random long, drawn on each call.
		return String.valueOf(Math.abs(new Random().nextLong()));
	}
}
