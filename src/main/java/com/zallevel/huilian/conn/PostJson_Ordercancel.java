/*
 * Posts a cancel request for one order, identified by userid and ordernumber, and reads back only
 * the message code. parser returns an empty Info as the success marker for "1" and null for any
 * other code, so callers test for null rather than reading fields.
 */
package com.zallevel.huilian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("json_ordercancel.php")
public class PostJson_Ordercancel extends MyAsyPost<PostJson_Ordercancel.Info> {
	public String userid;
	public String ordernumber;

	public PostJson_Ordercancel(String userid, String ordernumber,
			AsyCallBack<PostJson_Ordercancel.Info> back) {
		super(back);
		this.userid = userid;
		this.ordernumber = ordernumber;
	}

	@Override
	protected Info parser(JSONObject jsonParent) {
		Info info = null;
		String message = jsonParent.optString("message");

		if (message.equals("1")) {
			info = new Info();
			TOAST = "取消订单成功";
		} else if (message.equals("0")) {
			TOAST = "取消订单失败";
		}

		return info;
	}

	/**
	 * Carries no data; a non-null instance alone signals success.
	 */
	public static class Info {

	}

}
