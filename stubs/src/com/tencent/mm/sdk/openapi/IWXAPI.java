/*
 * Stand-in for the WeChat open SDK (not served here): the app's handle on WeChat.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	/** Sends the request to WeChat; true when it was handed over. */
	boolean sendReq(BaseReq req);

	/** Hands WeChat's answers, brought back to the app, to the handler. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
