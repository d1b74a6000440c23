/*
 * Stand-in for the WeChat open SDK (not served here): the base of a request sent to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;
}
