/*
 * Posts a delete request for one order, identified by userid and ordernumber, and reads back only
 * the message code. parser returns an empty Info for "1" and null for any other code, with "0"
 * setting a failure toast.
 */
package com.zallevel.huilian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("json_orderdelete.php")
public class PostJson_Orderdelete extends MyAsyPost<PostJson_Orderdelete.Info> {
	public String userid;
	public String ordernumber;

	public PostJson_Orderdelete(String userid, String ordernumber,
			AsyCallBack<PostJson_Orderdelete.Info> back) {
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
			TOAST = "删除成功";
		} else if (message.equals("0")) {
			TOAST = "删除失败";
		}

		return info;
	}

	/**
	 * Carries no data; a non-null instance alone signals success.
	 */
	public static class Info {

	}

}
