/*
 * Requests an order for a quantity of one good by GET and returns the order number the server
 * assigns. On message "1", parser returns an Info carrying ordernumber; on any other code it
 * returns null, and code "0" also sets a failure toast.
 */
package com.zallevel.huilian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("json_pay.php")
public class PostJson_Pay extends MyAsyGet<PostJson_Pay.Info> {
	public String userid;
	public String goodid;
	public String number;

	public PostJson_Pay(String userid, String goodid, String number,
			AsyCallBack<PostJson_Pay.Info> back) {
		super(back);
		this.userid = userid;
		this.goodid = goodid;
		this.number = number;
	}

	@Override
	protected Info parser(JSONObject jsonParent) {
		Info info = null;
		String message = jsonParent.optString("message");

		if (message.equals("1")) {
			TOAST = "获取成功";
			info = new Info();
			info.ordernumber = jsonParent.optString("ordernumber");

		} else if (message.equals("0")) {
			TOAST = "获取失败";
		}

		return info;
	}

	public static class Info {
		public String ordernumber;
	}

}
