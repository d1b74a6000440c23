/*
 * Stand-in for the WeChat open SDK (not served here). There is no WeChat to pay with: a payment request is answered
 * unpaid (ERR_COMM) unless a test has set another answer with setPayResult. The answer waits until the app reads
 * it with handleIntent, as when WeChat returns to the app.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

	private static int payResult = BaseResp.ErrCode.ERR_COMM;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandIn();
	}

	/** For tests only: the errCode that the next payments answer (0 = paid). */
	public static void setPayResult(int errCode) {
		payResult = errCode;
	}

	private static class StandIn implements IWXAPI {
		private final List<BaseResp> answers = new ArrayList<>();

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!(req instanceof PayReq)) {
				return false;
			}
			PayReq pay = (PayReq) req;
			PayResp resp = new PayResp();
			resp.errCode = payResult;
			resp.prepayId = pay.prepayId;
			resp.extData = pay.extData;
			resp.transaction = pay.transaction;
			answers.add(resp);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (answers.isEmpty()) {
				return false;
			}
			List<BaseResp> list = new ArrayList<>(answers);
			answers.clear();
			for (BaseResp resp : list) {
				handler.onResp(resp);
			}
			return true;
		}
	}
}
